/*
 * Holds the level's pickups. spawnObjects builds them from a byte list and paints each one into
 * the renderer's drawTarget; checkHits scores and removes the ones the player touches; draw
 * repaints only the last one. The last pickup in the list is the target, worth a bonus based on
 * the player's level.
 */
import javax.microedition.lcdui.Graphics;

public class SpriteLayer extends SpriteGroup {
    public SpriteLayer(GameScreen world) {
        super(world);
    }

    /**
     * data holds (column, row) pairs on a 6-pixel grid, stored as 10-bit fixed point. x lands 3
     * pixels into the cell, and the +3 - 3 leaves y on the cell's top edge. Example: the pair (4,
     * 2) gives x = 27 << 10 = 27648 and y = 12 << 10 = 12288. A trailing odd byte is ignored.
     */
    public void spawnObjects(byte[] data) {
        this.clear();
        Graphics g = this.world.renderer.drawTarget.getGraphics();
        int count = data.length >> 1;

        for(int i = 0; i < count; ++i) {
            Pickup pickup = new Pickup((data[i * 2] * 6 + 3 << 10), (data[i * 2 + 1] * 6 + 3 - 3 << 10));
            this.add(pickup);
            pickup.paint(g);
        }

    }

    public boolean checkHits(Player2 player) {
        // Only the last pickup counts as the target. It is worth a bonus and increments targetsTaken,
        // while the others score 100 each.
        Pickup target = this.topObject();
        int i;
        if (target != null) {
            Rect bounds = player.hitBox2;

            i = 0;
            // i advances only when there is no hit, because remove shifts the next pickup into
            // slot i.
            while (i < this.sprites.size()) {
                Pickup pickup = (Pickup)this.sprites.elementAt(i);
                if (pickup.hitBox.intersects(bounds)) {
                    int x = pickup.x - (pickup.halfWidth << 10);
                    int y = pickup.y - (pickup.halfHeight << 10);
                    // The dirty rectangle runs from the pickup's top-left corner, converted from
                    // fixed point to pixels, across its full width and height.
                    this.world.renderer.addDirtyRect(new Rect(x >> 10, y >> 10, (x >> 10) + pickup.width, (y >> 10) + pickup.height));
                    this.world.effects.add(new Effect(pickup.x, pickup.y, 0, GameData.fiveFrameSeq, Resources.getImage(40), 13, 13, 0, 0, 1));
                    if (pickup == target) {
                        this.world.effects.add(new Effect(pickup.x, pickup.y, 1 + player.level, GameData.scoreFrames, Resources.getImage(38), 21, 7, 0, -1024, 4));
                        // At player level 2 a target is worth (1 + 2) * 200 = 600.
                        player.addScore((1 + player.level) * 200);
                        ++player.targetsTaken;
                    } else {
                        player.addScore(100);
                    }

                    this.remove(i);
                    continue;
                }
                ++i;
            }
        }

        // Returns whether any pickups remain.
        return this.sprites.size() > 0;
    }

    public void updateObjects() {
        for(int i = 0; i < this.sprites.size(); ++i) {
            ((Pickup)this.sprites.elementAt(i)).release();
        }

        this.clear();
    }

    public void draw(Graphics g) {
        synchronized(this.sprites) {
            Pickup target = this.topObject();
            if (target != null) {
                target.paint(g);
            }

        }
    }

    protected Pickup topObject() {
        return this.sprites.size() > 0 ? (Pickup)this.sprites.lastElement() : null;
    }
}
