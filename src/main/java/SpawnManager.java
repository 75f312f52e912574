/*
 * Holds enemies in several Vector lists and spawns them on timed waves. loadConfig reads a flat
 * int array into per-slot timers and type tables. spawnWaves then advances those timers each tick,
 * adding a Spawner entry to list 0. updateAll and checkHits prune invisible entities in place, and
 * draw paints every list. reset releases entities and nulls the tables, so loadConfig must run
 * again before spawnWaves.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpawnManager extends SpriteGroup
{
  int[] ages;
  int[] spawnIndex;
  int[][] spawnTable;
  int[] waveSize;
  int slotCount;
  int[] period;
  int[] interval;
  int[] spawnX;
  int[] spawnY;
  
  public SpawnManager(GameScreen game, int count)
  {
    super(game);
    for(int i = 0; i < count; i++){
      add(new Vector(20, 20));
    }
    
  }
  /**
   * Layout: slot count, then per slot: period, start age, x and y in 6-pixel cells, wave size,
   * interval, and that many entity types.
   */
  public void loadConfig(int[] cfg){
    int size = sprites.size();
    for(int i=0; i < size; i++){
      ((Vector)sprites.elementAt(i)).removeAllElements();
    }
    int c=0;
    slotCount = cfg[c++];
    period = new int[this.slotCount];
    ages = new int[this.slotCount];
    spawnX = new int[this.slotCount];
    spawnY = new int[this.slotCount];
    waveSize = new int[this.slotCount];
    interval = new int[this.slotCount];
    spawnIndex = new int[this.slotCount];
    spawnTable = new int[this.slotCount][6];
    for (int i = 0; i < this.slotCount; i++) {
      // Period scales with ballSpeed/1024 and is floored at 500. Example: 600 at ballSpeed 512
      // gives 300, raised to 500.
      period[i] = Math.max(cfg[(c++)] * GameScreen.ballSpeed >> 10, 500);
      ages[i] = cfg[(c++)];
      spawnX[i] = (cfg[(c++)] * 6 << 10);
      spawnY[i] = (cfg[(c++)] * 6 << 10);
      waveSize[i] = cfg[(c++)];
      interval[i] = cfg[(c++)];
      // Starting past the wave's end keeps a slot silent until its first period boundary resets
      // the index to 0.
      spawnIndex[i] = (interval[i] * waveSize[i] + 1);
      for (int j = 0; j < waveSize[i]; j++) {
        spawnTable[i][j] = cfg[(c++)];
      }
    }
  }
  public void addEntity(int idx, Entity e){
    e.owner = this;
    ((Vector)sprites.elementAt(idx)).addElement(e);
  }
  
  public boolean checkHits(Player2 p){
    Rect playerBox = p.hitBox2;
    
    int count = this.sprites.size();
		
    for(int i=0; i < count; i++){
      Vector list = (Vector)sprites.elementAt(i);
      int c = 0;
      while(c < list.size()){
	Entity entity = (Entity)list.elementAt(c);
	// Entities 10 ticks old or younger are skipped, giving new arrivals a grace window.
	if(entity.age > 10){
	  // The hit box is stored relative to the entity and is translated to its position here.
	  Rect entityBox = new Rect(entity.x,entity.y,entity.hitBox);
	  if(entityBox.intersects(playerBox)){
	    // Contact with no freeze running ends the check with false; during a freeze it is eaten.
	    if (GameScreen.enemySpawner.freezeTicks <= 0) {
      return false;
    }
	    GameScreen.effects.add(new Effect(entity.x,entity.y, 0, 
					GameData.fourFrameSeq, Resources.getImage(41), 17, 18, 0, 0, 2)); 
	    p.addScore(1000);
	    entity.visible = false;
	  }
	}
	if(!entity.visible){
	  list.removeElementAt(c);
	}
	else
	  c++;
      }
    }
    return true;
  }
  public void reset(){
    this.period = null;
    this.ages = null;
    this.spawnX = null;
    this.spawnY = null;
    this.waveSize = null;
    this.interval = null;
    this.spawnIndex = null;
    this.spawnTable = null;
    
    for(int i = 0; i < this.sprites.size(); i++) {
      Vector e = (Vector)this.sprites.elementAt(i);
      for(int j = 0; j < e.size(); j++) {
	Entity e1 = (Entity)e.elementAt(j);
	e1.release();
      }
      e.removeAllElements();
    }
  }
  
  public void draw(Graphics g){
    int cnt = this.sprites.size();
	  
    for(int i=0; i < cnt; ++i) {
      Vector list = (Vector)this.sprites.elementAt(i);
      synchronized(list){
	int cc = 0;
	while(cc < list.size()) {
	  Entity e = (Entity)list.elementAt(cc);
	  e.paint(g);
	  cc++;
	}	
      }
    }
  }
  /** Update all entities and kill off those that "die" */
  public void updateAll() {
    int cnt = this.sprites.size();
	  
    for(int i=0; i < cnt; ++i) {
      Vector list = (Vector)this.sprites.elementAt(i);
      int cc = 0;
      while(cc < list.size()) {
	Entity e = (Entity)list.elementAt(cc);
	e.update();
	if(!e.visible) {
	  list.removeElementAt(cc);
	  continue;
	}
	++cc;
      }	
    }
  }
  
  public int getCount(int index){
    return ((Vector)sprites.elementAt(index)).size();
  }
  public int getTotalCount(){
    int ct = 0;
    int cnt = sprites.size();
    for(int i=0; i < cnt; i++)
      ct+=getCount(i);	  
    return ct;
  }
  public void spawnWaves() {
    if(GameScreen.enemySpawner.freezeTicks == 0) {
      // List 4 holds at most one Seeker. When it is empty, one is placed at a random corner, 20 or
      // 108 pixels on each axis.
      if(getCount(4)==0)
	addEntity(4, new Seeker((GameScreen.random.nextInt()&1)*88+20<<10,
				(GameScreen.random.nextInt()&1)*88+20<<10, 0, 3072, 900));
      for (int i = 0; i < this.slotCount; i++) {
	ages[i] += 1;
	// A negative start age delays the slot until the counter reaches zero.
	if(ages[i] < 0)
	  continue;
	spawnIndex[i] += 1;
	if (ages[i] % period[i] == 0)
	  spawnIndex[i] = 0;
	// Spawns happen only at multiples of interval within the wave. Example: interval 10 and
	// waveSize 3 spawn at indices 0, 10 and 20, taking table entries 0, 1 and 2.
	if ((spawnIndex[i] >= interval[i] * waveSize[i]) || (spawnIndex[i] % interval[i] != 0))
	  continue;
			
	int spawnType = spawnTable[i][(spawnIndex[i] / interval[i])];
			
	// The total cap is 7 divided by (ballSpeed+1024)>>11. Example: ballSpeed 1024 allows 7, and
	// 3072 allows 3. The new Spawner goes in list 0, but the per-type limit of 6 counts list
	// spawnType.
	if ((getTotalCount() < 7 / (GameScreen.ballSpeed + 1024 >> 1 >> 10)) && (getCount(spawnType) < 6))
	  addEntity(0, new Spawner(spawnX[i], spawnY[i], 0, 1, spawnType));
      }
    }
  }
}
