import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SoundPlayer extends ToggleState {
    MIDlet midlet;
    Player current;
    Player[] clips;

    public SoundPlayer(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Builds one player per clip, in the same order as names, so indices match play.
     */
    public void load(String basePath, String[] names) {
        // Initialize state
        int count = names.length;
        clips = new Player[count];

        // Load multimedia clips
        for (int i = 0; i < count; i++) {
            try {
                // The extension match ignores case; an unknown extension leaves the slot null.
                String fileExtension = names[i].toLowerCase().substring(names[i].lastIndexOf('.') + 1);
                InputStream stream = midlet.getClass().getResourceAsStream(basePath + names[i]);

                if (fileExtension.compareTo("wav") == 0)
                    clips[i] = Manager.createPlayer(stream, "audio/x-wav");
                else if (fileExtension.compareTo("mid") == 0 || fileExtension.compareTo("midi") == 0)
                    clips[i] = Manager.createPlayer(stream, "audio/midi");
                else if (fileExtension.compareTo("mp3") == 0)
                    clips[i] = Manager.createPlayer(stream, "audio/mpeg");
                else if (fileExtension.compareTo("amr") == 0)
                    clips[i] = Manager.createPlayer(stream, "audio/amr");

                // Realizing and prefetching now avoids a delay on first play; a clip the host
                // cannot make (createPlayer gives null) stays null.
                if (clips[i] != null) {
                    clips[i].realize();
                    clips[i].prefetch();
                }
            } catch (IOException ioe) {
            } catch (MediaException me) {
            }
        }
    }

    public void onDeactivate() {
        try {
            if (super.toggled && current != null)
                current.stop();
        } catch (MediaException me) {
        }
    }

    public void onActivate() {
        try {
            if (super.toggled && current != null)
                current.start();
        } catch (MediaException me) {
        }
    }

    public void play(int index, int repeatCount) {
        // Play new sound and repeat num times
        if (super.toggled && index >= 0 && index < clips.length) {
            stop();
            // A clip that could not be made is skipped.
            current = clips[index];
            if (current == null)
                return;
            // In the media API a loop count of -1 means play without end.
            if (repeatCount == 0) // repeat until stopped
                repeatCount = -1;

            current.setLoopCount(repeatCount);
            onActivate();
        }
    }

    /**
     * With sound toggled off nothing is stopped and current is kept.
     */
    public void stop() {
        // Stop and clear sound
        if (super.toggled) {
            onDeactivate();
            current = null;
        }
    }
}
