/*
 * Chasing enemy that is neither drawn nor updated until age exceeds 10; its constructor adds a
 * spawn effect at its start point. Once active it moves along one axis toward the player. When
 * that axis is blocked, it also takes a step on the other axis. When it is heading away from the
 * player, it pauses for reverseTimer ticks, then switches axis and aims the new velocity at the
 * player.
 */
import javax.microedition.lcdui.Graphics;

public class Seeker extends Entity {
    int velocityX;
    int velocityY;
    int reverseTimer = 1;
    boolean chaseX = true;
    int range;
    int maxSpeed;

    public Seeker(int x, int y, int layer, int speed, int maxRange) {
        // Init superclass
        super(x, y, layer, GameData.sixFrameSeq, Resources.getImage(30), 15, 12, GameData.boundsMid);

        // Init state
        velocityY = 0;
        velocityX = 0;

        // Set speed
        maxSpeed = Math.min((speed << 10) / GameScreen.ballSpeed, 6144);

        // Set range
        range = Math.max(maxRange * GameScreen.ballSpeed >> 10, 100);

        // Add initial effect
        GameScreen.effects.add(new Effect(x, y, 0, GameData.pingPongFrames, Resources.getImage(39), 14, 14, 0, 0, 1));
    }

    /**
     * Steps x by velocityX, then pushes back by the gap the collision map reports. It returns that
     * gap so callers can tell the move was blocked; a zero velocity is checked against the left
     * side.
     */
    protected int moveX() {
        x += velocityX;

        int gap;
        if (velocityX > 0)
            gap = GameScreen.collisionMap.rightGap(new Rect(x, y, hitBox));
        else
            gap = GameScreen.collisionMap.leftGap(new Rect(x, y, hitBox));

        x += gap;
        return gap;
    }

    protected int moveY() {
        y += velocityY;

        int gap;
        if (velocityY > 0)
            gap = GameScreen.collisionMap.floorGap(new Rect(x, y, hitBox));
        else
            gap = GameScreen.collisionMap.ceilingGap(new Rect(x, y, hitBox));

        y += gap;
        return gap;
    }

    public void paint(Graphics g) {
        // Delayed visibility
        if (age > 10)
            super.paint(g);
    }

    public void onUpdate() {
        if (age > 10) { // Delayed activation
            // Increase speed
            int ratio = (age << 10) / range;
            // Raises maxSpeed to age*1024/range only while that ratio stays below 12; for example,
            // age 11 and range 1024 give a ratio of 11.
            if (ratio > maxSpeed && ratio < 12)
                maxSpeed = ratio;

            // Get player position
            AnimatedSprite player = GameScreen.player;
            int playerDx = player.x - x;
            int playerDy = player.y - y;

            if (reverseTimer == 0) {
                if (chaseX) {
                    // Update movement
                    if (moveY() != 0) {
                        // Set speed
                        if (velocityX == 0)
                            velocityX = signedSpeed(playerDx);

                        // Move X
                        moveX();
                    }

                    // Change direction if moving away from player
                    if (playerDy * velocityY < 0)
                        reverseDirection();
                } else {
                    // Update movement
                    if (moveX() != 0) {
                        // Set speed
                        if (velocityY == 0)
                            velocityY = signedSpeed(playerDy);

                        // Move Y
                        moveY();
                    }

                    // Change direction if moving away from player
                    if (playerDx * velocityX < 0)
                        reverseDirection();
                }
            } else {
                // Check timer
                reverseTimer--;
                // The timer has just run out and chaseX was already flipped by reverseDirection,
                // so the new axis gets a velocity toward the player and the other axis is zeroed.
                // The first active tick also lands here, because reverseTimer starts at 1.
                if (reverseTimer == 0) {
                    // Reverse velocity
                    if (chaseX) {
                        velocityX = 0;
                        velocityY = signedSpeed(playerDy);
                    } else {
                        velocityX = signedSpeed(playerDx);
                        velocityY = 0;
                    }
                }
            }

            // Update animation
            prevFrame();
        }
    }

    protected void reverseDirection() {
        // The pause shrinks as maxSpeed grows: maxSpeed 1024 gives (11264-1024)>>9 = 20 ticks, and
        // 6144 gives 10.
        reverseTimer = (11264 - maxSpeed) >> 9;
        chaseX = !chaseX;
    }

    protected int signedSpeed(int dx) {
        // A zero distance yields -maxSpeed.
        return dx > 0 ? maxSpeed : -maxSpeed;
    }
}
