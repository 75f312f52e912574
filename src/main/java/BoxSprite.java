/*
 * Abstract animated sprite that also holds a collision rectangle, set from the constructor
 * argument and cleared on release.
 */
import javax.microedition.lcdui.Image;

public abstract class BoxSprite extends AnimatedSprite {
    public Rect hitBox;

    public BoxSprite(int x, int y, int layer, int[][] pattern, Image img, int frameWidth, int frameHeight, Rect initialHitBox) {
        // Init superclass
        super(x, y, layer, pattern, img, frameWidth, frameHeight);

        // Set hit box
        this.hitBox = initialHitBox;
    }

    /**
     * Drops the hit box before the superclass releases its own data.
     */
    public void release() {
        // Clear data
        hitBox = null;

        // Clear superclass
        super.release();
    }
}
