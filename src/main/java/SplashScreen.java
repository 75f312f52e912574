import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The first screen: the studio's name centred on black, shown while the scores load.
 */
public class SplashScreen {
    static int width;
    static int height;
    static String studio;

    public static void init(int screenWidth, int screenHeight) {
        width = screenWidth;
        height = screenHeight;
        // init must run before paint.
        studio = GameData.creditLines[0];
    }

    public static void paint(Graphics g) {
        // Clear screen
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        // Draw the name in the middle
        Font font = GameData.largeFont;
        g.setFont(font);
        g.setColor(16777215);
        // This centres vertically with a TOP anchor. A 208 px screen and a 16 px font put the top
        // of the text at 96.
        g.drawString(studio, width >> 1, (height - font.getHeight()) >> 1, Graphics.TOP | Graphics.HCENTER);
    }

    public static void release() {
        studio = null;
    }
}
