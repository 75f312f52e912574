import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite centred on its position (fixed point, 1024 per pixel) that draws one cell of its image,
 * picked by the frame index into one row of an animation pattern.
 */
public class AnimatedSprite {
    public int x;
    public int y;
    public boolean visible = true;
    int layer; // row of the pattern
    int frame; // index into the row
    int[][] pattern;
    Image img;
    int width;
    int height;
    int halfWidth;
    int halfHeight;
    int columns; // cells per row of the image
    boolean mirrored;

    public AnimatedSprite(int x, int y, int layer, int[][] pattern, Image img, int frameWidth, int frameHeight) {
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.pattern = pattern;
        this.img = img;
        width = frameWidth;
        height = frameHeight;
        halfWidth = frameWidth >> 1;
        halfHeight = frameHeight >> 1;
        // Integer division, so spare pixels at the right edge are never drawn. An image 64 px wide
        // with 11 px frames has 5 columns.
        columns = img.getWidth() / frameWidth;
    }

    public void paint(Graphics g) {
        if (visible) {
            // Cells are numbered left to right, then top to bottom
            int cell = pattern[layer][frame];
            // Cell 7 of a 5-column image at 11×16 is read from (22, 16). The position is shifted
            // from fixed point to pixels and moved back by half a frame.
            g.drawRegion(img, (cell % columns) * width, (cell / columns) * height, width, height,
                    mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                    (x >> 10) - halfWidth, (y >> 10) - halfHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Steps to the next frame of the row; true when it wraps back to the first.
     */
    public boolean nextFrame() {
        if (++frame >= pattern[layer].length) {
            frame = 0;
            return true;
        }
        return false;
    }

    public void prevFrame() {
        if (--frame < 0)
            frame = pattern[layer].length - 1;
    }

    public void faceLeft() {
        mirrored = true;
    }

    public void faceRight() {
        mirrored = false;
    }

    /**
     * Painting or stepping frames throws after this.
     */
    public void release() {
        img = null;
        pattern = null;
    }
}
