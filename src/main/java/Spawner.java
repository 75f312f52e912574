/**
 * The hexagon an enemy appears from: it plays its sequence, then puts the enemy of its type into
 * its owner's slot of that type and hides itself.
 */
public class Spawner extends Entity {
    int ticksPerFrame;
    int type;
    int ticks = 0;

    public Spawner(int x, int y, int layer, int ticksPerFrame, int type) {
        // Init superclass
        super(x, y, layer, GameData.tenFrameSeq, Resources.getImage(44), 15, 15, GameData.boundsWideLow);

        // Init state
        this.ticksPerFrame = ticksPerFrame;
        this.type = type;
    }

    public void onUpdate() {
        // ticksPerFrame must be positive. A frame is stepped every ticksPerFrame ticks, and the
        // enemy comes on the step where nextFrame returns true.
        if (++ticks % ticksPerFrame == 0 && nextFrame()) {
            // Bring in the enemy, with the speed and range of the wave seeker
            Entity enemy;
            if (type == 1)
                enemy = new WanderingEnemy(x, y, 0, 3072, 900, this);
            else if (type == 2)
                enemy = new Wanderer(x, y, 0, 3072, 900, this);
            else
                enemy = new Seeker(x, y, 0, 3072, 900);
            // The type doubles as the owner's slot.
            owner.addEntity(type, enemy);
            visible = false;
        }
    }
}
