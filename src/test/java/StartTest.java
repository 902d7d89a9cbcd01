import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void leftSoftKeyOnTitleOpensMainMenuWithMusic() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(10);
        assertTrue(TitleScreen.musicOn);
        assertNotNull(Phone.get(Phone.canvas, "menuPanel"));
        assertEquals("Music_Menu", Phone.track());
    }

    @Test
    public void rightSoftKeyOnTitleOpensMainMenuWithoutMusic() throws Exception {
        Phone.start();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(10);
        assertFalse(TitleScreen.musicOn);
        assertNotNull(Phone.get(Phone.canvas, "menuPanel"));
        assertNull(Phone.musicPlayer());
    }
}
