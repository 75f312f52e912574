import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Creates the game on the first start and resumes it when restarted after a pause.
 */
public class midlet extends MIDlet {

    Display display; // main display
    GameScreen game; // gameplay screen

    /** Default constructor **/
    public midlet() {
    }

    protected void destroyApp(boolean unconditional) {
        if (game != null)
            game.pause();
    }

    public void quit() {
        // Calls destroyApp itself because notifyDestroyed does not call it.
        destroyApp(false);
        notifyDestroyed();
    }

    protected void pauseApp() {
        // Stop sound
        if (game != null)
            game.stopMusic();
    }

    // Entry point
    protected void startApp() throws MIDletStateChangeException {
        // Set display
        display = Display.getDisplay(this);

        // Get current display
        Displayable temp = display.getCurrent();
        // No current screen means a first launch; otherwise the game already exists.
        if (temp == null) { // first visit
            // Load resources
            game = new GameScreen(this);

            // Start running the game
            display.setCurrent(game);
            game.startThread();
        } else if (temp == game) { // unpause from resume
            // Unsuspend
            game.resumeGame();
        }
    }
}
