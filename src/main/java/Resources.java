/*
 * Static image registry. init must run first to record the base path and name list and to size the
 * cache. After that, getImage loads each image on first request and then returns the cached one,
 * while releaseImage empties a slot so the next request reloads it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Resources {
    static String[] soundNames;
    static int[] indices;
    static String[] imageNames;
    static String basePath;
    static Image[] images;
    static MIDlet midlet;
    static byte[][] byteCache;

    public static Image getImage(int index) {
        // Check cache
        if (images[index] == null) {
            try {
                // An IOException leaves the slot null, so null is returned and the load is tried
                // again on the next call.
                images[index] = Image.createImage(basePath + imageNames[index]);
            } catch (IOException e) {
            }
        }

        // Return image
        return images[index];
    }

    public static void init(MIDlet midlet, String basePath, String[] imageNames, String[] soundNames, int[] byteIndices) {
        // Setup state
        Resources.midlet = midlet;
        Resources.basePath = basePath;

        // Setup name lists
        Resources.imageNames = imageNames;
        Resources.soundNames = soundNames;

        // Setup image cache
        images = new Image[imageNames.length];

        // Setup byte cache
        if (byteIndices != null) {

            byteCache = new byte[byteIndices.length][];
            indices = byteIndices;
        }
    }

    public static void releaseImage(int index) {
        images[index] = null;
    }
}
