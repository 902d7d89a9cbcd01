/*
 * Checks how leaving the title sets music: the left soft key opens the main menu with its track
 * playing, and the right soft key opens it with music off and no player.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    private static void leaveTitle(int key) throws Exception {
        Phone.start();
        Phone.press(key);
        Phone.waitForScreen(10);
        assertNotNull(Phone.get(Phone.canvas, "menuPanel"));
    }

    @Test
    public void leftSoftKeyOnTitleOpensMainMenuWithMusic() throws Exception {
        leaveTitle(Phone.LEFT_SOFT);
        assertTrue(TitleScreen.musicOn);
        assertEquals("Music_Menu", Phone.track());
    }

    @Test
    public void rightSoftKeyOnTitleOpensMainMenuWithoutMusic() throws Exception {
        leaveTitle(Phone.RIGHT_SOFT);
        assertFalse(TitleScreen.musicOn);
        assertNull(Phone.musicPlayer());
    }
}
