/**
 * Shared key and screen codes held as constants. The key values are MIDP key codes: the negative
 * values for arrows, fire and soft keys, as GameCanvas compares them, and 35 and 42 for the # and
 * * characters. The STATE and ACTION values are screen and step numbers; several names share one
 * value, such as STATE_OPTIONS and STATE_INFO at 11, and the last two alias other constants.
 */
public class GameKeys
{
  public static final short KEY_DOWN = -2;
  public static final short KEY_FIRE = -5;
  public static final short KEY_LEFT = -3;
  public static final short KEY_POUND = 35;
  public static final short KEY_RIGHT = -4;
  public static final short KEY_SOFT_LEFT = -6;
  public static final short KEY_SOFT_RIGHT = -7;
  public static final short KEY_STAR = 42;
  public static final short KEY_UP = -1;
  /**
   * 176 matches the width that TitleScreen clears, 176 by 220.
   */
  public static final short SCREEN_WIDTH = 176;
  public static final short STATE_RIGHT = 9;
  public static final short STATE_DOWN = 7;
  public static final short STATE_UP = 6;
  public static final short STATE_LEFT = 8;
  public static final short STATE_MAIN = 10;
  public static final short STATE_OPTIONS = 11;
  public static final short STATE_INFO = 11;
  public static final short STATE_EXIT = 13;
  public static final short STATE_ENDING = 13;
  public static final short STATE_OPEN_MENU = 12;
  public static final short STATE_MENU = 12;
  public static final short STATE_GAME_OVER = 16;
  public static final short STATE_LEVEL = 15;
  public static final short STATE_PAUSE = 14;
  public static final short STATE_END_ANIM = 220;
  public static final short STATE_DEFAULT = 0;
  public static final short STATE_SETUP = 17;
  public static final short STATE_TITLE = 18;
  /**
   * ACTION_1 to ACTION_9 equal the 101 to 109 step codes that GameCanvas uses for keys 1 to 9.
   */
  public static final short ACTION_1 = 101;
  public static final short ACTION_2 = 102;
  public static final short ACTION_3 = 103;
  public static final short ACTION_4 = 104;
  public static final short ACTION_5 = 105;
  public static final short ACTION_6 = 106;
  public static final short ACTION_7 = 107;
  public static final short ACTION_8 = 108;
  public static final short ACTION_9 = 109;
  public static final short STATE_GAME = STATE_MAIN;
  public static final short STATE_NONE = STATE_DEFAULT;
}
