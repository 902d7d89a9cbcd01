import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Track;

import org.microemu.app.Headless;

/**
 * Starts SudokuMIDlet in headless MicroEmulator, as the phone would, and presses keys on its
 * GameCanvas. Every start is a fresh MIDlet with an empty in-memory record store.
 */
public class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, POUND = 35;

    static GameCanvas canvas;

    /** Starts the MIDlet and waits until the title is shown, after the logo's two seconds. */
    static GameCanvas start() throws Exception {
        if (canvas != null) {
            set(canvas, "threadStopped", Boolean.TRUE);
            Player old = musicPlayer();
            if (old != null)
                old.close();
            set(GameCanvas.class, "instance", null);
        }
        TitleScreen.musicOn = true;
        for (int i = 0; i < 4; i++) {
            java.util.Arrays.fill(SudokuGame.scores[i], "A");
            SudokuGame.bigPassed[i] = 0;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SudokuMIDlet"});
        canvas = (GameCanvas) GameCanvas.getInstance();
        waitFor("the title", new Check() { public boolean ok() throws Exception {
            TitleScreen title = (TitleScreen) get(canvas, "titleScreen");
            return title != null && !title.pendingDraw;
        }});
        return canvas;
    }

    /** Starts the MIDlet and leaves the title with the left soft key: the main menu with music. */
    static GameCanvas mainMenu() throws Exception {
        start();
        press(LEFT_SOFT);
        waitForScreen(10);
        return canvas;
    }

    /** Main menu item 0, then fire on the level select: chapter 1 level 1, once the board is drawn. */
    static SudokuGame newGame() throws Exception {
        mainMenu();
        press(FIRE);
        waitForScreen(17);
        press(FIRE);
        waitForScreen(16);
        waitForStep(111);
        return game();
    }

    static SudokuGame game() throws Exception {
        return (SudokuGame) get(canvas, "gameBoard");
    }

    static void waitForStep(final int subState) throws Exception {
        waitFor("step " + subState, new Check() { public boolean ok() throws Exception {
            return ((Integer) get(canvas, "subState")).intValue() == subState;
        }});
    }

    static void press(int key) throws Exception {
        canvas.keyPressed(key);
        Thread.sleep(300);
        canvas.keyReleased(key);
    }

    /** Holds a key until the check passes, as a player lets go when the cursor has moved. */
    static void hold(int key, Check moved) throws Exception {
        canvas.keyPressed(key);
        try {
            waitFor("the key to act", moved);
        } finally {
            canvas.keyReleased(key);
        }
        Thread.sleep(100);
    }

    /**
     * Waits until the screen takes keys: its loop thread runs, or, for the guide, options and
     * records screens, which run none, its object is built.
     */
    static void waitForScreen(final int screenState) throws Exception {
        final String field = screenState == 12 ? "guideScreen" : screenState == 13 ? "optionScreen"
                : screenState == 15 ? "recordScreen" : null;
        waitFor("screen " + screenState, new Check() { public boolean ok() throws Exception {
            return ((Integer) get(canvas, "screenState")).intValue() == screenState
                    && (field == null ? !((Boolean) get(canvas, "threadStopped")).booleanValue()
                        : get(canvas, field) != null);
        }});
    }

    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    static Player musicPlayer() throws Exception {
        return ((SoundPlayer) get(canvas, "sound")).musicPlayer;
    }

    static boolean musicPlaying() throws Exception {
        Player p = musicPlayer();
        return p != null && p.getState() == Player.STARTED && ((Sequencer) get(p, "sequencer")).isRunning();
    }

    /** The name of the playing track, from its MIDI track-name event. */
    static String track() throws Exception {
        if (!musicPlaying())
            throw new AssertionError("no music playing");
        Track track = ((Sequence) get(musicPlayer(), "sequence")).getTracks()[0];
        for (int i = 0; i < track.size(); i++)
            if (track.get(i).getMessage() instanceof MetaMessage && ((MetaMessage) track.get(i).getMessage()).getType() == 3)
                return new String(((MetaMessage) track.get(i).getMessage()).getData());
        return null;
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Field f = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    interface Check {
        boolean ok() throws Exception;
    }
}
