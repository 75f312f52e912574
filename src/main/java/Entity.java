/*
 * Base for game objects that freeze while the shared enemy spawner's freeze counter runs. Each
 * update raises age, but onUpdate runs only when unfrozen. Paint swaps in a frozen image, centered
 * on the fixed-point position, and blinks back near the freeze's end.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Entity extends BoxSprite
{
  int halfWidth2, halfHeight2; //half the width/height of the frozen sprite, used for centering it
  int age = 0;
  Image sprite;
  public SpawnManager owner;
  
  public Entity(int x, int y, int z, int[][] frames, Image spriteSheet, int tileWidth, int tileHeight, Rect hit)
  {
    super(x, y, z, frames, spriteSheet, tileWidth, tileHeight, hit);
    this.sprite = Resources.getImage(36);
    
    // Half sizes are computed once so paint can center the frozen image without redoing the shift.
    halfWidth2 = (sprite.getWidth()>>1);
    halfHeight2 = (sprite.getHeight()>>1);
  }
  public void release(){
    owner = null;
    sprite = null;
    super.release();
  }
  public void paint(Graphics g)
  {
    if(visible) {
      // Below 50 remaining ticks, bit 2 of frameCount flips the two looks every two frames,
      // signalling the thaw.
      if(GameScreen.enemySpawner.freezeTicks == 0)
	super.paint(g);
      else if(GameScreen.enemySpawner.freezeTicks < 50 && (GameScreen.frameCount & 2) == 0)
	super.paint(g);
      else
	g.drawImage(this.sprite, (this.x >> 10) - halfWidth2, 
		    (this.y >> 10) - halfHeight2, 20);
    }
  }
  public void onUpdate(){}
  public void update() {
    age++;
    if(GameScreen.enemySpawner.freezeTicks == 0)
      onUpdate();
  }
}
