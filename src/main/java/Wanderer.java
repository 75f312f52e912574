/**
 * Moves toward the player on one axis with damped motion, switching axis on a bounce or once it
 * lines up.
 */
public class Wanderer extends FlashingEntity {
    int velocityX;
    int velocityY;
    boolean vertical = true;
    int damping;
    int range;
    int maxSpeed;

    public Wanderer(int x, int y, int layer, int speed, int maxRange, AnimatedSprite effect) {
        // Init superclass
        super(x, y, layer, GameData.thirteenFrameSeq, Resources.getImage(33), 15, 12,
                GameData.boundsLow, effect);

        // Init state
        velocityY = 0;
        velocityX = 0;

        // Set initial damping
        damping = 963 + Math.abs(GameScreen.random.nextInt() % 31);

        // Set speed
        maxSpeed = Math.min((speed << 10) / GameScreen.ballSpeed, 6144);

        // Set range
        range = Math.max(maxRange * GameScreen.ballSpeed >> 10, 100);
    }

    public void onUpdate() {
        if (age > 30) { // Delayed activation
            // Increase speed
            int ratio = (age << 10) / range;
            if (ratio > maxSpeed && ratio < 12)
                maxSpeed = ratio;

            // Get player
            AnimatedSprite player = GameScreen.player;
            int playerDelta;
            int moveX, moveY;
            int maxAngle;

            // Horizontal speed limit
            maxAngle = maxSpeed * 4;

            // Move and add gravity towards player plane
            if (vertical) {
                playerDelta = (player.y - y); // delta to player

                // The pull toward the player grows with the distance: 1000 units away adds 2 per
                // tick.
                moveY = velocityY = (velocityY * damping >> 10) + (playerDelta / 500);
                // The axis not being tracked decays by 922/1024, about 10% per tick.
                moveX = velocityX = (velocityX * 922) >> 10;
            } else {
                playerDelta = (player.x - x); // delta to player

                moveX = velocityX = ((velocityX * 993) >> 10) + (playerDelta / 300);
                moveY = velocityY = (velocityY * 922) >> 10;
            }

            // Limit speed
            if (moveY > maxSpeed)
                moveY = maxSpeed;
            if (moveY < -maxSpeed)
                moveY = -maxSpeed;
            if (moveX > maxAngle)
                moveX = maxAngle;
            if (moveX < -maxAngle)
                moveX = -maxAngle;

            // Move vertically
            y += moveY;

            // Check for collisions
            int gap;
            if (moveY > 0)
                gap = GameScreen.collisionMap.floorGap(new Rect(x, y, hitBox));
            else
                gap = GameScreen.collisionMap.ceilingGap(new Rect(x, y, hitBox));

            // Hitting a ceiling or floor flips vertical speed and switches to horizontal tracking.
            if (gap != 0) {
                // Snap to ceiling or floor
                y += gap;

                // Bounce off ceiling or floor
                velocityY = -velocityY;
                vertical = false;
            }

            // Move horizontally
            x += moveX;

            // Check for collisions
            if (moveX > 0)
                gap = GameScreen.collisionMap.rightGap(new Rect(x, y, hitBox));
            else
                gap = GameScreen.collisionMap.leftGap(new Rect(x, y, hitBox));

            if (gap != 0) {
                // Snap to wall
                x += gap;

                // Bounce off wall
                velocityX = -velocityX;
                vertical = true;
            }

            // Maintain plane
            if (playerDelta < 5 && playerDelta > -5)
                vertical = !vertical;

            // Update animation
            if ((GameScreen.frameCount & 1) == 0 || !vertical) {
                // Update by half for vertical plane
                if (velocityX > 0)
                    prevFrame();
                else
                    nextFrame();
            }
        }
    }
}
