/*
 * Shows the GameCanvas singleton when started and offers a static shutdown that ends the app
 * through the instance kept at construction.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SudokuMIDlet extends MIDlet {
    private Display display;
    private static SudokuMIDlet instance;
    public SudokuMIDlet() {
        instance = this;

        display = Display.getDisplay(this);
    }
    protected void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        System.gc();
    }
    static void shutdown() {
        try {
            // Runs cleanup first; notifyDestroyed then tells the platform the app has ended, and
            // instance is cleared.
            instance.destroyApp(false);
            instance.notifyDestroyed();
            instance = null;
        } catch (MIDletStateChangeException ex) {
        }
    }
    protected void pauseApp() {
    }
    protected void startApp() throws MIDletStateChangeException {
        display.setCurrent(GameCanvas.getInstance());
    }
}
