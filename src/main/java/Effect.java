import javax.microedition.lcdui.Image;

/**
 * A short animation that can drift and hides itself after its last frame.
 */
public class Effect extends AnimatedSprite {
    int frame2 = 0; // tick counter
    int velocityX; // horizontal velocity
    int velocityY; // vertical velocity
    int period; // ticks per animation frame

    public Effect(int x, int y, int layer, int[][] pattern, Image img, int frameWidth, int frameHeight, int xSpeed, int ySpeed, int ticksPerFrame) {
        // Init superclass
        super(x, y, layer, pattern, img, frameWidth, frameHeight);

        // Init state
        period = ticksPerFrame;
        velocityX = xSpeed;
        velocityY = ySpeed;
    }

    public void update() {
        // Move
        x += velocityX;
        y += velocityY;

        // Update frame, check if done
        if ((++frame2) % period == 0 && nextFrame())
            visible = false;
    }
}
