/*
 * Walks the main menu and each screen it opens, checking wrapping, unlocking by chapter passes,
 * scrolling and paging through private fields read by Phone. Main menu items 0 to 4 open the
 * screens listed in SCREENS, and item 5 exits. back() returns to the main menu and slides right,
 * wrapping at six items, until item 0 is selected, so each open() counts its presses from item 0.
 * Chapter passes and scores are set on SudokuGame's statics and saved before a screen is opened.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class MenuTest {
    /**
     * Screen states for main menu items 0 to 4: level select, guide, photos, records, options.
     */
    private static final int[] SCREENS = {17, 12, 11, 15, 13};

    private static Object screen(String name) throws Exception {
        return Phone.get(Phone.canvas, name);
    }

    private static int intField(Object target, String name) throws Exception {
        return ((Integer) Phone.get(target, name)).intValue();
    }

    private static void slideTo(int key, final int item) throws Exception {
        Phone.press(key);
        Phone.waitFor("menu item " + item, new Phone.Check() { public boolean ok() throws Exception {
            // sliderIndex is the main menu's selected item.
            return ((MenuScreen2) screen("menuPanel")).sliderIndex == item;
        }});
    }

    /** Presses up or down on a screen that handles it on its next frame, then back at step 0. */
    private static void scroll(int key) throws Exception {
        Phone.press(key);
        Phone.waitForStep(0);
    }

    /** From the main menu, moves right to the item and opens it with fire. */
    private static void open(int item) throws Exception {
        for (int i = 1; i <= item; i++)
            slideTo(Phone.RIGHT, i);
        Phone.press(Phone.FIRE);
        Phone.waitForScreen(SCREENS[item]);
    }

    /** Presses the key and waits for the main menu, back at its first item. */
    private static void back(int key) throws Exception {
        Phone.press(key);
        Phone.waitForScreen(10);
        while (((MenuScreen2) screen("menuPanel")).sliderIndex != 0)
            slideTo(Phone.RIGHT, (((MenuScreen2) screen("menuPanel")).sliderIndex + 1) % 6);
    }

    @Test
    public void mainMenuWrapsAndOpensEveryItem() throws Exception {
        Phone.mainMenu();
        // LEFT from item 0 wraps to 5, and RIGHT from 5 goes back to 0.
        slideTo(Phone.LEFT, 5);
        slideTo(Phone.RIGHT, 0);
        open(0);
        // The level select is left with the right soft key, every other screen with fire.
        back(Phone.RIGHT_SOFT);
        for (int item = 1; item < 5; item++) {
            open(item);
            back(Phone.FIRE);
        }
    }

    @Test
    public void levelSelectOffersChapterTwoOnceChapterOneIsPassed() throws Exception {
        Phone.mainMenu();
        open(0);
        scroll(Phone.DOWN);
        // With no chapter passed, DOWN keeps the selection at 0.
        assertEquals(0, ((LevelSelectScreen) screen("levelScreen")).selectedIndex);
        back(Phone.RIGHT_SOFT);
        SudokuGame.bigPassed[0] = 1;
        SudokuGame.saveGame();
        open(0);
        scroll(Phone.DOWN);
        // Once chapter 1 is passed, DOWN reaches index 1 and a second DOWN wraps to 0.
        assertEquals(1, ((LevelSelectScreen) screen("levelScreen")).selectedIndex);
        scroll(Phone.DOWN);
        assertEquals(0, ((LevelSelectScreen) screen("levelScreen")).selectedIndex);
    }

    @Test
    public void guideWrapsItsTextAndScrollsByThreeLines() throws Exception {
        Phone.mainMenu();
        open(1);
        GameMenu guide = (GameMenu) screen("guideScreen");
        String[] lines = (String[]) Phone.get(guide, "descriptionLines");
        assertTrue(lines.length > 20);
        for (int i = 0; i < lines.length; i++)
            assertTrue(lines[i], Font.getDefaultFont().stringWidth(lines[i]) <= 140);
        int step = 3 * intField(guide, "lineHeight");
        Phone.press(Phone.DOWN);
        // One DOWN scrolls up by three line heights; UP returns to 0 and stops there.
        assertEquals(-step, intField(guide, "scrollOffset"));
        Phone.press(Phone.UP);
        assertEquals(0, intField(guide, "scrollOffset"));
        Phone.press(Phone.UP);
        assertEquals(0, intField(guide, "scrollOffset"));
        back(Phone.FIRE);
    }

    @Test
    public void photosCycleOverThePassedChapters() throws Exception {
        Phone.mainMenu();
        open(2);
        scroll(Phone.DOWN);
        // With no chapter passed there are no photos, and the index stays at 1 after DOWN.
        assertEquals(0, intField(screen("photoScreen"), "photoCount"));
        assertEquals(1, intField(screen("photoScreen"), "photoIndex"));
        back(Phone.FIRE);
        SudokuGame.bigPassed[0] = 1;
        SudokuGame.bigPassed[1] = 1;
        SudokuGame.bigPassed[2] = 1;
        SudokuGame.saveGame();
        open(2);
        HelpScreen photos = (HelpScreen) screen("photoScreen");
        assertEquals(3, intField(photos, "photoCount"));
        assertEquals(1, intField(photos, "photoIndex"));
        scroll(Phone.UP);
        // Three passes give three photos: UP from 1 wraps to 3, DOWN from 3 wraps to 1, then goes
        // from 1 to 2.
        assertEquals(3, intField(photos, "photoIndex"));
        scroll(Phone.DOWN);
        assertEquals(1, intField(photos, "photoIndex"));
        scroll(Phone.DOWN);
        assertEquals(2, intField(photos, "photoIndex"));
        back(Phone.FIRE);
    }

    @Test
    public void recordsListEverySavedTimeOnTwoPages() throws Exception {
        Phone.mainMenu();
        for (int level = 0; level < 5; level++)
            SudokuGame.scores[0][level] = "0" + level + ":1" + level;
        SudokuGame.saveGame();
        open(3);
        assertEquals(5, intField(screen("recordScreen"), "totalCount"));
        scroll(Phone.DOWN);
        // Five times fit on one page, so DOWN stays on page 0.
        assertEquals(0, intField(screen("recordScreen"), "pageIndex"));
        back(Phone.FIRE);
        for (int level = 0; level < 5; level++)
            SudokuGame.scores[1][level] = "1" + level + ":2" + level;
        SudokuGame.scores[2][0] = "59:59";
        SudokuGame.saveGame();
        open(3);
        RecordScreen records = (RecordScreen) screen("recordScreen");
        // 5 + 5 + 1 = 11 times, enough for a second page.
        assertEquals(11, intField(records, "totalCount"));
        scroll(Phone.DOWN);
        assertEquals(1, intField(records, "pageIndex"));
        scroll(Phone.UP);
        assertEquals(0, intField(records, "pageIndex"));
        back(Phone.FIRE);
    }

    @Test
    public void optionsTurnMusicOffAndOn() throws Exception {
        Phone.mainMenu();
        open(4);
        // The right soft key on options turns music off and leaves no player; the left soft key
        // turns it back on with the menu track.
        back(Phone.RIGHT_SOFT);
        assertFalse(TitleScreen.musicOn);
        assertNull(Phone.musicPlayer());
        open(4);
        back(Phone.LEFT_SOFT);
        assertTrue(TitleScreen.musicOn);
        assertEquals("Music_Menu", Phone.track());
    }

    @Test
    public void exitDestroysTheMidletAndShowsTheLauncher() throws Exception {
        Phone.mainMenu();
        slideTo(Phone.LEFT, 5);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the launcher", new Phone.Check() { public boolean ok() {
            return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
        }});
        // Exit destroys the MIDlet: the launcher becomes current and SudokuMIDlet's static
        // instance is cleared.
        assertNull(Phone.get(SudokuMIDlet.class, "instance"));
    }
}
