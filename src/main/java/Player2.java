/**
 * The player: flies with the held keys, is stopped by walls and platforms, takes the stars and
 * falls out of the play area when an enemy catches it.
 */
public class Player2 extends BoxSprite {
    static final int START = 64 << 10; // centre of the play area, clear in every layout
    static final int SIDE_SPEED = 2048;
    static final int LIFT = 512; // upward acceleration while up is held
    static final int GRAVITY = 256;
    static final int MAX_SPEED = 3072;

    public Rect hitBox2; // boundsWide at the current position, tested against stars and enemies
    int score;
    int lives = 3;
    int targetsTaken; // last stars taken this level
    int level = -1; // stage counted from 0, held at 9
    boolean scoreDirty;
    boolean topScoreDirty;
    boolean livesDirty;
    int velocityX;
    int velocityY;
    boolean alive;
    boolean cleared; // no stars left
    boolean facingLeft;

    public Player2() {
        // Init superclass
        super(START, START, 5, GameData.spriteGroups, Resources.getImage(29), 11, 16, GameData.boundsHuge);
    }

    public void restart() {
        // Level starts at -1, so the first restart gives 0.
        level = Math.min(level + 1, 9);
        targetsTaken = 0;
        cleared = false;
        respawn();
    }

    private void respawn() {
        x = START;
        y = START;
        velocityX = 0;
        velocityY = 0;
        alive = true;
        layer = 5;
        frame = 4;
        hitBox2 = new Rect(x, y, GameData.boundsWide);
    }

    public void update() {
        if (alive) {
            // Steer
            if (GameScreen.leftLatched) {
                velocityX = -SIDE_SPEED;
                facingLeft = true;
            } else if (GameScreen.rightLatched) {
                velocityX = SIDE_SPEED;
                facingLeft = false;
            } else
                velocityX = 0;
            // From rest, holding up reaches full climb in six ticks (6 × 512 = 3072). Gravity
            // takes twelve ticks to reach full fall.
            if (GameScreen.upLatched)
                velocityY = Math.max(velocityY - LIFT, -MAX_SPEED);
            else
                velocityY = Math.min(velocityY + GRAVITY, MAX_SPEED);

            // Move horizontally and keep out of walls
            x += velocityX;
            // Only the wall in the direction of travel is checked. The check comes after the move,
            // and the gap pushes the box back out.
            if (velocityX > 0)
                x += GameScreen.collisionMap.rightGap(new Rect(x, y, hitBox));
            else if (velocityX < 0)
                x += GameScreen.collisionMap.leftGap(new Rect(x, y, hitBox));

            // Move vertically and stop on floors and ceilings
            y += velocityY;
            int gap;
            // When vertical speed is 0, the ceiling is the side checked.
            if (velocityY > 0)
                gap = GameScreen.collisionMap.floorGap(new Rect(x, y, hitBox));
            else
                gap = GameScreen.collisionMap.ceilingGap(new Rect(x, y, hitBox));
            // A landing or a bump zeroes vertical speed, so gravity builds again from 0.
            if (gap != 0) {
                y += gap;
                velocityY = 0;
            }
            hitBox2 = new Rect(x, y, GameData.boundsWide);

            // Row by facing, frame by motion: 1 rising, 7 falling, 4 at rest
            layer = facingLeft ? 3 : 5;
            frame = velocityY < 0 ? 1 : (velocityY > 0 ? 7 : 4);

            // Take stars, then meet the enemies
            cleared = !GameScreen.objectLayer.checkHits(this);
            if (!GameScreen.enemies.checkHits(this)) {
                alive = false;
                velocityY = 0;
                layer = 9;
                frame = 0;
                GameScreen.soundToggle.play(8, 1);
            }
        } else {
            // Caught: fall through everything until out of the play area
            velocityY = Math.min(velocityY + GRAVITY, MAX_SPEED);
            y += velocityY;
            hitBox2 = new Rect(x, y, GameData.boundsWide);
            // The fall animation steps every other frame.
            if ((GameScreen.frameCount & 1) == 0)
                nextFrame();
        }
    }

    public int checkState() {
        return cleared ? 1 : 0;
    }

    /**
     * Takes a life; true when none was left.
     */
    public boolean die() {
        lives--;
        livesDirty = true;
        // Lives reach -1 on the losing call, and no respawn follows. With 3 lives, the fourth call
        // returns true.
        if (lives < 0)
            return true;
        respawn();
        return false;
    }

    public void addScore(int points) {
        score += points;
        scoreDirty = true;
        // The top score follows the running score at once, not at game over.
        if (score > HighScores.topScore) {
            HighScores.topScore = score;
            topScoreDirty = true;
        }
    }

    public void release() {
        hitBox2 = null;
        super.release();
    }
}
