public class GameConstants
{
	/**
	 * Screen codes and step codes share values (0, 10 to 13) because they live in separate fields.
	 * The state switches match literal numbers, so editing a state constant won't move them.
	 */
	public static final short IDLE_STATE = 0, INIT_STATE = 0, OPEN_STATE = 10, MENU_SCREEN = 10, ACTIVATE_STATE = 12,
			SELECT_STATE = 12, SKIP_STATE = 11, PHOTO_SCREEN = 11, GAMEPLAY_SCREEN = 16, TITLE_SCREEN = 18,
			LEVEL_SCREEN = 17, RECORD_SCREEN = 15, WAIT_STATE = 14, SCORE_ACTION = 13;
	public static final short OPTION_SCREEN = 13;
	public static final short UP_STATE = 6, DOWN_STATE = 7, LEFT_STATE = 8, RIGHT_STATE = 9;
	public static final short RIGHT_SOFT_KEY = -7, LEFT_SOFT_KEY = -6, UP_KEY = -1, DOWN_KEY = -2, LEFT_KEY = -3,
			RIGHT_KEY = -4, FIRE_KEY = -5;
	public static final short STAR_KEY = 42, SHARP_KEY = 35;
	public static final short SCREEN_WIDTH = 128, SCREEN_HEIGHT = 160;
	/**
	 * Each digit state is 100 plus the digit.
	 */
	public static final short DIGIT_1_STATE = 101, DIGIT_2_STATE = 102, DIGIT_3_STATE = 103, DIGIT_4_STATE = 104,
			DIGIT_5_STATE = 105, DIGIT_6_STATE = 106, DIGIT_7_STATE = 107, DIGIT_8_STATE = 108, DIGIT_9_STATE = 109;
}
