import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as the phone does: MicroEmulator's headless host starts the MIDlet in this JVM,
 * keys go in through the host's display, and the tests read the game's own state.
 */
class Phone {
    static midlet app;
    static GameScreen game;
    /**
     * Far enough back that the first press need not wait.
     */
    static int released = -100; // frame of the last key release

    /** Starts (or starts again) the MIDlet, with its record store in a folder of this run. */
    static void start() throws Exception {
        // One temporary home per JVM. A second start finds it by name and reuses it, so saved
        // records carry over.
        if (System.getProperty("user.home").indexOf("phone-home") < 0)
            System.setProperty("user.home", Files.createTempDirectory("phone-home").toString());
        final midlet before = app;
        // The record store goes to files, and the system class loader makes the statics of the
        // MIDlet the ones the tests read.
        Headless.main(new String[] {"--rms", "file", "--usesystemclassloader", "midlet"});
        // A restart must bring a new instance, not find the old one still current.
        await("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof midlet
                && MIDletBridge.getCurrentMIDlet() != before);
        app = (midlet) MIDletBridge.getCurrentMIDlet();
        game = app.game;
    }

    static void await(String what, BooleanSupplier condition) {
        // Fails after 30 s, polling every 2 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void frames(int count) {
        final int end = GameScreen.frameCount + count;
        await(count + " frames", () -> GameScreen.frameCount >= end);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void hold(int gameAction) {
        display().keyPressed(game.getKeyCode(gameAction));
    }

    static void release(int gameAction) {
        display().keyReleased(game.getKeyCode(gameAction));
        released = GameScreen.frameCount;
    }

    /** One tap, once the last key has run out its hold and no transition is running. */
    static void press(int gameAction) {
        await("the last key to run out", () -> GameScreen.frameCount > released + 9);
        await("the transition to end", () -> !Spinner.enabled);
        frames(1); // a transition that the last step started is under way by now
        await("the transition to end", () -> !Spinner.enabled);
        hold(gameAction);
        release(gameAction);
    }

    /** Runs a change while the game loop waits for its next frame. */
    static void paused(Runnable change) {
        synchronized (game) {
            // The loop thread is found by its GameScreen.run frame, and the change runs only once
            // that thread is blocked or waiting, with this lock held.
            await("the game loop to wait for its frame", () -> {
                for (Thread thread : Thread.getAllStackTraces().keySet())
                    for (StackTraceElement e : thread.getStackTrace())
                        if (e.getClassName().equals("GameScreen") && e.getMethodName().equals("run"))
                            return thread.getState() == Thread.State.BLOCKED || thread.getState() == Thread.State.WAITING;
                return false;
            });
            change.run();
        }
    }
}
