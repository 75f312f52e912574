/**
 * Enemy that drifts toward the player. Each frame its velocity decays by driftFactor and gains
 * 1/1000 of the distance to the player. The step it takes is clamped to maxSpeed, and on contact
 * with the tile map it is pushed back and the matching velocity reverses. Speed and delay scale
 * with GameScreen.ballSpeed, which shrinks each level, so later enemies move faster.
 */
public class WanderingEnemy extends FlashingEntity {
    int velocityX = 0;
    int velocityY = 0;
    /**
     * 983 plus 0 to 35, out of 1024, so velocity keeps about 96% to 99% of itself each frame.
     */
    int driftFactor = 983 + Math.abs(GameScreen.random.nextInt() % 36);
    int moveDelay;
    int maxSpeed;

    public WanderingEnemy(int x, int y, int type, int speed, int delay, AnimatedSprite group) {
        super(x, y, type, GameData.fifteenFrameSeq, Resources.getImage(32), 17, 13, GameData.boundsSquareMid, group);
        // With speed 7 and ballSpeed 3500, (7 << 10) / 3500 = 2; the result is capped at 8192.
        this.maxSpeed = Math.min((speed << 10) / GameScreen.ballSpeed, 8192);
        // With delay 100 and ballSpeed 3500, 100 * 3500 >> 10 = 341; the result is never below
        // 100.
        this.moveDelay = Math.max(delay * GameScreen.ballSpeed >> 10, 100);
    }

    public void onUpdate() {
        if (this.age > 30) {
            // maxSpeed rises to this ratio only while it stays under 14. For example, with
            // moveDelay 5000 at age 40 the ratio is 40960 / 5000 = 8.
            int ratio = (this.age << 10) / this.moveDelay;
            if (ratio > this.maxSpeed && ratio < 14) {
                this.maxSpeed = ratio;
            }

            Player2 player = GameScreen.player;
            this.velocityY = this.velocityY * this.driftFactor >> 10;
            this.velocityY += (player.y - this.y) / 1000;
            this.velocityX = this.velocityX * this.driftFactor >> 10;
            this.velocityX += (player.x - this.x) / 1000;
            // Only the step taken this frame is clamped; the stored velocities are not
            int stepX = this.velocityX;
            int stepY = this.velocityY;
            if (stepX > this.maxSpeed) {
                stepX = this.maxSpeed;
            }

            if (stepX < -this.maxSpeed) {
                stepX = -this.maxSpeed;
            }

            if (stepY > this.maxSpeed) {
                stepY = this.maxSpeed;
            }

            if (stepY < -this.maxSpeed) {
                stepY = -this.maxSpeed;
            }

            this.x += stepX;
            int correction;
            // A zero step takes the left branch.
            if (stepX > 0) {
                this.faceRight();
                correction = GameScreen.collisionMap.rightGap(new Rect(this.x, this.y, this.hitBox));
            } else {
                this.faceLeft();
                correction = GameScreen.collisionMap.leftGap(new Rect(this.x, this.y, this.hitBox));
            }

            if (correction != 0) {
                this.x += correction;
                this.velocityX = -this.velocityX;
            }

            this.y += stepY;
            if (stepY > 0) {
                correction = GameScreen.collisionMap.floorGap(new Rect(this.x, this.y, this.hitBox));
            } else {
                correction = GameScreen.collisionMap.ceilingGap(new Rect(this.x, this.y, this.hitBox));
            }

            if (correction != 0) {
                this.y += correction;
                this.velocityY = -this.velocityY;
            }

        }
    }
}
