/**
 * Bouncing sprite that moves one axis at a time. After each step it asks the collision map for a
 * gap, pushes back by that gap and reverses that axis's velocity. hitPlayer tests its offset hit
 * box against the player's box, spawns a rising score effect and adds 1000 points. Its true result
 * leaves removal to the caller.
 */
public class Flyer extends BoxSprite {
    int velocityX;
    int velocityY;
    int layer;

    public Flyer(int x, int y, int layer) {
        // Init superclass
        super(x, y, layer, GameData.pairGrid, Resources.getImage(35), 12, 13, GameData.boundsBig);

        // Init state
        this.layer = layer;
        // nextInt() & 1024 is either 0 or 1024, so each axis gets (0-512)*10 or (1024-512)*10,
        // that is -5120 or 5120: a fixed speed in a random direction.
        velocityX = (((GameScreen.random.nextInt() & 1024) - 512) * 10);
        velocityY = (((GameScreen.random.nextInt() & 1024) - 512) * 10);
    }

    public boolean hitPlayer(Player2 player) {
        // Were we hit?
        if (new Rect(x, y, hitBox).intersects(player.hitBox2)) {
            // Let player collect points
            GameScreen.effects.add(new Effect(x - 1024, y + (4 * 1024), 10, GameData.scoreFrames, Resources.getImage(38), 21, 7, 0, -1024, 4));
            player.addScore(1000);

            return true;
        }

        return false;
    }

    public void update() {
        // Move horizontally
        x += velocityX;

        // Check for collisions
        int gap;
        // A zero velocity falls through to the left-side test.
        if (velocityX > 0)
            gap = GameScreen.collisionMap.rightGap(new Rect(x, y, hitBox));
        else
            gap = GameScreen.collisionMap.leftGap(new Rect(x, y, hitBox));

        if (gap != 0) {
            // Keep out of solid
            x += gap;

            // Bounce
            velocityX = -velocityX;
        }

        // Move vertically
        y += velocityY;

        // Check for collisions
        if (velocityY > 0)
            gap = GameScreen.collisionMap.floorGap(new Rect(x, y, hitBox));
        else
            gap = GameScreen.collisionMap.ceilingGap(new Rect(x, y, hitBox));

        if (gap != 0) {
            // Keep out of solid
            y += gap;

            // Bounce
            velocityY = -velocityY;
        }

        // Update animation
        if ((GameScreen.frameCount & 1) == 0)
            nextFrame();
    }
}
