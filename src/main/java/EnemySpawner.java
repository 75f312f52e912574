import javax.microedition.lcdui.Graphics;

/**
 * Launches the bouncing bonus Flyer now and then and runs the freeze that catching one gives.
 */
public class EnemySpawner {
    Flyer flyer;
    int freezeTicks; // ticks left of the freeze

    public EnemySpawner(GameScreen game) {
    }

    /**
     * Spawn points are 20 or 108 px on each axis, because the addition binds before the shift. No
     * Flyer is launched during a freeze or while one is out.
     */
    public void trySpawn() {
        // About once in every 300 ticks, from one of the four seeker spawn points
        if (flyer == null && freezeTicks == 0 && GameScreen.random.nextInt() % 300 == 0)
            flyer = new Flyer((GameScreen.random.nextInt() & 1) * 88 + 20 << 10,
                    (GameScreen.random.nextInt() & 1) * 88 + 20 << 10,
                    Math.abs(GameScreen.random.nextInt() % GameData.pairGrid.length));
    }

    public void tick() {
        if (flyer != null) {
            flyer.update();
            if (flyer.hitPlayer(GameScreen.player)) {
                flyer.release();
                flyer = null;
                // The freeze must run down to 0 before trySpawn launches another Flyer.
                freezeTicks = 150;
            }
        }
        if (freezeTicks > 0)
            freezeTicks--;
    }

    public void paint(Graphics g) {
        if (flyer != null)
            flyer.paint(g);
    }

    public void reset() {
        flyer = null;
        freezeTicks = 0;
    }

    public void release() {
        if (flyer != null)
            flyer.release();
        reset();
    }
}
