/**
 * The short effects of a level: scores, sparkles and appearances, each dropped once it has run.
 */
public class ProjectileManager extends SpriteGroup {

    public ProjectileManager(GameScreen world) {
        super(world);
    }

    public void update() {
        // The vector's lock is held for the whole pass, so code synchronizing on it never sees the
        // list mid-removal.
        synchronized (sprites) {
            int i = 0;
            while (i < sprites.size()) {
                Effect effect = (Effect) sprites.elementAt(i);
                effect.update();
                // Removal without advancing i keeps the next effect from being skipped
                if (!effect.visible)
                    remove(i);
                else
                    i++;
            }
        }
    }

    /**
     * Effects are dropped here without being released.
     */
    public void reset() {
        clear();
    }

    public void release() {
        for (int i = 0; i < sprites.size(); i++)
            ((Effect) sprites.elementAt(i)).release();
        clear();
    }
}
