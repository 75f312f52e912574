/*
 * Draws a flash effect in place of the entity during its first 30 ticks, blinking faster as it
 * ages. Once it is frozen or older, drawing falls back to Entity's freeze-aware paint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class FlashingEntity 
  extends Entity
{
  AnimatedSprite effect;
  static int[] blinkMasks = {2, 2, 2, 1, 1, 0};
	
  public FlashingEntity(int x, int y, int z, int[][] frames, Image spriteSheet, int tileWidth, int tileHeight, Rect hit, AnimatedSprite effect)
  {
    super(x, y, z, frames, spriteSheet, tileWidth, tileHeight, hit);
    this.effect = effect;
  }
  public void release(){
    this.effect = null;
    super.release();
  }
  public void paint(Graphics g)
  {
    if(visible) {
      if((GameScreen.enemySpawner.freezeTicks == 0 && this.age < 30) &&
	 ((GameScreen.frameCount & FlashingEntity.blinkMasks[this.age / 5]) != 0)) {
	effect.x = this.x;
	effect.y = this.y;
	effect.paint(g);
      } else
	super.paint(g);
    }
  }
}
