/*
 * Stationary collectible on the two-frame sequence, with a hit box built from its start position;
 * each paint also advances the frame on even frame counts.
 */
import javax.microedition.lcdui.Graphics;

public class Pickup extends BoxSprite {

    public Pickup(int x, int y) {
        // Init superclass
        super(x, y, 0, GameData.twoFrameSeq, Resources.getImage(34), 11, 11, new Rect(x, y, GameData.boundsSquareSmall));
    }

    public void paint(Graphics g) {
        // Render pickup
        super.paint(g);

        // Animate every other frame
        if ((GameScreen.frameCount & 1) == 0)
            nextFrame();
    }
}
