/*
 * Level geometry built from a byte array. load stores four fixed edge rectangles, then turns each
 * entry into a collision rectangle and paints its 6-pixel tiles into both render buffers. The four
 * gap methods scan the rectangles in order. For the first one overlapping the given hit box, they
 * return the signed offset that puts that box edge flush with the rectangle, or 0 when none
 * overlaps; movers add that offset to their position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
    int segmentCount;
    Rect[] segments;
    GameScreen world;

    public TileMap(GameScreen world) {
        this.world = world;
    }

    public void load(byte[] bytes) {
        // Get buffer graphics
        Graphics frontGraphics = world.renderer.frontBuffer.getGraphics();
        Graphics reverseGraphics = world.renderer.backBuffer.getGraphics();

        // Get segment count
        segmentCount = bytes[0] + 4;
        // bytes[0] must be at least the number of entries that follow, because the array holds
        // exactly that many plus the four edges.
        segments = new Rect[segmentCount];

        // Get tiles image
        Image img = Resources.getImage(37);

        // Add edges
        int segment;
        for (segment = 0; segment < 4; segment++)
            segments[segment] = new Rect(GameData.edgeRects[segment][0], GameData.edgeRects[segment][1],  GameData.edgeRects[segment][2], GameData.edgeRects[segment][3]);

        // Load tilemap data
        int index = 1;
        // Each entry is length, direction, startX and startY, then one tile byte per length. A
        // length byte of zero or less ends the list, so the data must end with one.
        while (bytes[index] > 0) {
            // Read info
            byte length = bytes[index];
            byte direction = bytes[index + 1];
            int startX = bytes[index + 2];
            int startY = bytes[index + 3];
            int endX;
            int endY;
            // Direction 0 runs right and any other value runs down, always one tile thick.
            if (direction == 0) {
                // For example, length 3 from (2,5) ends at (5,6), giving a rectangle of 14336,
                // 30720, 28672, 36864: tile positions times 6, x inset by 2 at each end, scaled by
                // 1024 against the drawing pixels.
                endX = startX + length;
                endY = startY + 1;
            } else {
                endX = startX + 1;
                endY = startY + length;
            }

            // Add collision segment
            segments[segment] = new Rect((startX * 6 + 2) << 10, (startY * 6) << 10, (endX * 6 - 2) << 10, (endY * 6) << 10);

            // Step to tiles
            index += 4;

            // Draw tiles
            for (int tempStartX = startX, tempStartY = startY, i = 0; i < length; i++) {
                // Read tile image offset
                int seed = bytes[index++] * 6;

                // Draw tile
                int drawX = tempStartX * 6;
                int drawY = tempStartY * 6;
                if (frontGraphics != null) {
                    frontGraphics.setClip(drawX, drawY, 6, 6);
                    // The seed picks a 6-pixel column of the tile image. Tile byte 3 gives seed
                    // 18, so the image is drawn 18 pixels to the left and its columns 18 to 23
                    // fill the clip.
                    frontGraphics.drawImage(img, drawX - seed, drawY, Graphics.TOP | Graphics.LEFT);
                }
                if (reverseGraphics != null) {
                    reverseGraphics.setClip(drawX, drawY, 6, 6);
                    reverseGraphics.drawImage(img, drawX - seed, drawY, Graphics.TOP | Graphics.LEFT);
                }

                // Step to next position
                if (direction == 0)
                    tempStartX++;
                else
                    tempStartY++;
            }

            // Move to the next tilemap entry
            segment++;
        }
    }

    /**
     * For example, a hit box with bottom 31000 over a rectangle with top 30720 gives -280, lifting
     * the box to rest on it.
     */
    public int floorGap(Rect hitBox) {
        // Test for collision
        for (int i = 0; i < segmentCount; i++) {
            if (segments[i].intersects(hitBox))
                return segments[i].top - hitBox.bottom;
        }
        return 0;
    }

    public int ceilingGap(Rect hitBox) {
        // Test for collision
        for (int i = 0; i < segmentCount; i++) {
            if (segments[i].intersects(hitBox))
                return segments[i].bottom - hitBox.top;
        }
        return 0;
    }

    public int rightGap(Rect hitBox) {
        // Test for collision
        for (int i = 0; i < segmentCount; i++) {
            if (segments[i].intersects(hitBox))
                return segments[i].left - hitBox.right;
        }
        return 0;
    }

    public int leftGap(Rect hitBox) {
        // Test for collision
        for (int i = 0; i < segmentCount; i++) {
            if (segments[i].intersects(hitBox))
                return segments[i].right - hitBox.left;
        }
        return 0;
    }

    /**
     * segmentCount is kept, so load must run again before any gap method is used.
     */
    public void clear() {
        segments = null;
    }
}
