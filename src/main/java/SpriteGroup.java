/*
 * Base list of sprites held in a Vector that grows by eight. draw paints each sprite in insertion
 * order while holding the Vector's lock and casts every element to AnimatedSprite, so add must be
 * given only AnimatedSprite objects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SpriteGroup {
    Vector sprites;
    GameScreen world;

    public SpriteGroup(GameScreen world) {
        // Init state
        sprites = new Vector(8, 8);
        this.world = world;
    }

    public void add(Object sprite) {
        // Add to list
        sprites.addElement(sprite);
    }

    public void clear() {
        // Clear list
        sprites.removeAllElements();
    }

    public void draw(Graphics g) {
        // Render live sprites
        synchronized (sprites) {
            for (int i = 0; i < sprites.size(); i++) {
                ((AnimatedSprite)sprites.elementAt(i)).paint(g);
            }
        }
    }

    public void remove(int index) {
        // Remove from list
        sprites.removeElementAt(index);
    }
}
