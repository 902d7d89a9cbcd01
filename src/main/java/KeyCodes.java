/**
 * Holds short constants shared by name: key codes named for keys (negative values plus the star
 * and pound codes 42 and 35), a 240 by 320 screen size matching the literal sizes in the drawing
 * code, and numbered constants whose names carry only their value. Several values appear under two
 * names (12, 10, 0, 11, 13, 8), so either name gives the same result. The screens here compare key
 * codes against literals such as 6 and 7 rather than these names.
 */
public class KeyCodes {
	public static final short KEY_DOWN = -2;

	public static final short CONST_7 = 7;

	public static final short KEY_FIRE = -5;

	public static final short CONST_12 = 12;

	public static final short CONST_12_B = 12;

	public static final short CONST_15 = 15;

	public static final short CONST_0 = 0;

	public static final short KEY_POUND = 35;

	public static final short CONST_14 = 14;

	public static final short CONST_101 = 101;

	public static final short CONST_102 = 102;

	public static final short CONST_103 = 103;

	public static final short CONST_104 = 104;

	public static final short CONST_105 = 105;

	public static final short CONST_106 = 106;

	public static final short CONST_107 = 107;

	public static final short CONST_108 = 108;

	public static final short CONST_109 = 109;

	public static final short KEY_LEFT = -3;

	public static final short CONST_8 = 8;

	public static final short KEY_SOFT_LEFT = -6;

	public static final short CONST_10 = 10;

	public static final short CONST_17 = 17;

	public static final short CONST_18 = 18;

	public static final short CONST_10_B = 10;

	public static final short CONST_0_B = 0;

	public static final short CONST_11 = 11;

	public static final short KEY_RIGHT = -4;

	public static final short CONST_9 = 9;

	public static final short KEY_SOFT_RIGHT = -7;

	public static final short CONST_11_B = 11;

	public static final short SCREEN_HEIGHT = 320;

	public static final short SCREEN_WIDTH = 240;

	public static final short CONST_13 = 13;

	public static final short KEY_STAR = 42;

	public static final short CONST_13_B = 13;

	public static final short CONST_16 = 16;

	public static final short KEY_UP = -1;

	public static final short CONST_6 = 6;

	public static final short CONST_8_B = 8;
}
