/*
 * Draws every screen of the game into a MIDP Graphics. render picks a drawing routine from
 * game.phase, and each routine reads this renderer's animation state together with GameData,
 * Resources and the GameScreen statics, advancing its own counters once per call. Backgrounds come
 * from drawTarget, which setImage, setBuffer or initConstellation point at an image. During play,
 * rectangles queued with addDirtyRect are repainted from offscreenImage before the view is copied
 * out. The story screen is a tick-driven sequence that needs initBubbles first, and the banner
 * wipe set up by startWipe is shared by the story and the game-over overlay through drawMessage.
 * Smoothly animated values are kept in 10-bit fixed point, with 1024 standing for one pixel or
 * 1.0.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameRenderer {
  /**
   * Full-screen surface that holds the story's sky gradient from initBubbles or the constellation
   * template from initConstellation; drawStory copies it to the screen every frame.
   */
  Image backBuffer;
  Image drawTarget;          // current background surface
  int sequenceIndex;          // position in the intro flash sequence, -1 when idle
  Image frontBuffer; // 128x128 blitting surface shown in the game view
  static boolean paused = false;
  Image[] bubbleImages;
  Image[] cloudImages;
  /**
   * Untouched copy of the last image passed to setBuffer; flushDirtyRects copies regions of it
   * back over drawTarget to erase what was drawn there.
   */
  Image offscreenImage;
  
  GameScreen game;
  /**
   * Parallel bubble arrays indexed 0..bubbleCount-1. bubbleType picks a row of bubbleFrameMap,
   * bubbleFrame (0–3) picks a column, and bubblePeriod (1–5) is how many frames each animation
   * image lasts.
   */
  int[] bubbleType;
  int[] bubbleFrame;
  int[] bubblePeriod;
  int[] bubbleX;
  int[] bubbleY;
  public boolean showGameOver;
  /**
   * Index of the first help line shown; the two scroll methods keep it within
   * 0..instructionCount-visibleRows.
   */
  int scrollOffset;
  /**
   * Index into GameData.cursorDownSteps or cursorUpSteps while the menu cursor glides, or -1 when
   * the cursor is still.
   */
  int cursorDownStep;
  int cursorUpStep;
  
  /**
   * Stage of the story sequence (0–3), advanced by drawStory when tick reaches fixed values.
   */
  int state;
  int tick;
  int bubbleStep;
  
  public static boolean needsRedraw;
  /**
   * Maps bubble type (row) and animation frame (column) to an index in bubbleImages: type 0 cycles
   * 0,1,2,1, type 1 alternates 0,1, and type 2 stays on 0.
   */
  static final int[][] bubbleFrameMap;
  public Image overlayImage;
  
  /**
   * Resting y of the game-over title; titleY moves down 12 pixels a frame until it equals this
   * value.
   */
  int titleTargetY;
  int titleY;
  public AnimatedSprite scrollUpSprite;
  public AnimatedSprite scrollDownSprite;
  public AnimatedSprite cursorSprite;
  int rowHeight;
  public static boolean levelDirty;
  int visibleRows;
  int bubbleCount;
  static int scrollLimit;
  /**
   * Distances from the screen centre within which the flash star may appear, set by initBubbles;
   * both must be non-zero for the modulus in randomizeStar.
   */
  int spawnRangeX;
  int spawnRangeY;
  /**
   * Rects queued by addDirtyRect since the last flush; flushDirtyRects empties the queue.
   */
  Vector dirtyRects = new Vector(20, 20);
  int waveAngle;
  int[] cloudSpeeds;
  /**
   * Fixed-point length of the cloud track, screen width plus 100 pixels; cloudX values wrap within
   * 0..cloudWrap.
   */
  int cloudWrap;
  int[] cloudX;
  int[] cloudY;
  int flashTimer;
  int starX;
  int starY;
  /**
   * Fixed-point amplitude that barHeight eases toward in drawWaves; barGrowing selects which
   * direction it moves.
   */
  int barTarget;
  int barHeight;
  /**
   * baseY is the wave image's resting top edge; waveY is its top edge in the current frame.
   */
  int baseY;
  int waveY;
  
  boolean scrollDirty; // forces a full menu redraw on the next frame
  
  boolean waveStopped; // freezes the wave position during the intro

  boolean barGrowing;
  
  boolean triangleVisible;
  int triangleAngle;
  int zoomFactor;
  /**
   * Two corner triples that together fill the four rotating corners as one quad.
   */
  static final int[][] triangleIndices;
  int triangleSize;
  int[] triangleXs;
  int[] triangleYs;
  Image popupImage; // image id 26
  Image popupImageAlt;
  int popupTimer;
  /**
   * Constellation currently shown and the index of the point being revealed; after resetFrame,
   * frameIndex -1 means no point yet.
   */
  int layerIndex;
  int frameIndex;
  /**
   * Banner wipe state: wipeRow counts fully shown rows, and wipeOffset is how far across the
   * current band of wipeBandHeight rows the reveal has reached, growing by wipeStep each frame.
   */
  int wipeStep;
  boolean messageVisible;
  boolean wipeDone;
  int wipeRow;
  int wipeOffset;
  /**
   * While this is true, render draws nothing; reset and releasePopups set it before freeing
   * images.
   */
  public static boolean loading;
  
  int instructionCount;
  
  static int scrollSpeed;
  
  static int cycleCount;
  static int cycleStep;
  
  int messageX;
  int wipeBandHeight;
  public static boolean drawn;
  int messageY;
  Image currentImage;
  /**
   * Resources id currently held as drawTarget through setImage, or -1 when none, so the next
   * setImage knows what to release.
   */
  int imageId;
  
  static {
    scrollSpeed = 128;
    cycleCount = 0;
    cycleStep = 0;
    scrollLimit = 128;
    loading = true;
    bubbleFrameMap = new int[][]{{0, 1, 2, 1}, {0, 1, 0, 1}, {0, 0, 0, 0}};
    triangleIndices = new int[][]{{0, 1, 2}, {2, 3, 0}};
  }
  
  /**
   * Allocates the two 128×128 game-view surfaces and a full-screen backBuffer; drawTarget stays
   * null until setImage, setBuffer or initConstellation assigns it.
   */
  public GameRenderer(GameScreen game) {
    imageId = -1;
    frontBuffer = Image.createImage(128, 128);
    offscreenImage = Image.createImage(128, 128);
    backBuffer = Image.createImage(GameData.screenWidth, GameData.screenHeight);
    triangleXs = new int[4];
    triangleYs = new int[4];
    this.game = game;
  }
  
  public void addDirtyRect(Rect rect) {
    dirtyRects.addElement(rect);
  }
  
  /**
   * Moves the reveal to the next point, rolling over to the next constellation and back to the
   * first after the last. For example, with paths of lengths 3 and 5, frameIndex 2 on layer 0
   * becomes frameIndex 0 on layer 1. Starting from resetFrame's -1, the first call shows point 0.
   */
  public void advanceFrame() {
    frameIndex++;
    if (frameIndex >= GameData.constellationPaths[layerIndex].length) {
      frameIndex = 0;
      layerIndex++;
      if (layerIndex >= GameData.constellationPaths.length) {
        layerIndex = 0;
      }
    }
  }
  
  public void decrementScroll() {
    if (scrollOffset > 0) {
      scrollOffset--;
    }
  }
  
  /**
   * Scrolls only while lines remain below the visible window; for example, 20 lines with 8 visible
   * stop at offset 12.
   */
  public void scrollDown() {
    if (scrollOffset + visibleRows < instructionCount) {
      scrollOffset++;
    }
  }
  
  /**
   * Restores each queued rectangle on drawTarget by clipping to it (width right-left, height
   * bottom-top) and drawing the whole of offscreenImage at the origin. The queue is cleared only
   * when drawing took place.
   */
  public void flushDirtyRects() {
    int size = dirtyRects.size();
    if (size > 0 && offscreenImage != null) {
      Graphics graphics = drawTarget.getGraphics();
      if (graphics != null) {
        for (int i = 0; i < size; i++) {
          Rect rect = (Rect) dirtyRects.elementAt(i);
          graphics.setClip(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
          graphics.drawImage(offscreenImage, 0, 0, 20);
        }
        dirtyRects.removeAllElements();
      }
    }
  }
  
  private void drawBackground(Graphics graphics) {
    graphics.drawImage(drawTarget, 0, 0, 20);
  }
  
  /**
   * Draws a black copy 2 pixels down and right first so the coloured text lands on top of it; the
   * graphics colour is left set to color.
   */
  public void drawShadowedText(String text, int x, int y, int color, int anchor, Graphics graphics) {
    graphics.setColor(0);
    graphics.drawString(text, x + 2, y + 2, anchor);
    graphics.setColor(color);
    graphics.drawString(text, x, y, anchor);
  }
  
  /**
   * Each character is drawn (height*cos(phase*15/10))>>10 pixels off y and coloured 127 plus a
   * scaled cos or sin of phase, with blue's phase shifted by 1300. phase grows by step per
   * character, so the wave runs along the text. Callers pass frameCount times a constant, which
   * also moves it over time.
   */
  public void drawWaveText(String text, int x, int y,
  Font font,
  Graphics graphics,
  int height, int phase, int step)
  {
    // Draw each character with sine-wave vertical offset and cycling rainbow color.
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      int ys = y + ((height * Trig.cos(((phase) * ((1) * (15)) / (10)))) >> 10);
      int r = (127) + (((127) * Trig.cos(phase)) >> (10));
      int g = (127) + (((127) * Trig.sin(phase)) >> (10));
      int b = (127) + (((127) * Trig.cos(((phase) + (1) * (1300)))) >> (10));
      graphics.setColor(r, g, b);
      graphics.drawChar(ch, x, ys, 20);
      phase += step;
      x += font.charWidth(ch);
    }
  }
  
  /**
   * Anchor 33 is BOTTOM|HCENTER, so scaleHeight(200) is the bottom edge of the yellow (0xFFFF00)
   * title.
   */
  private void drawTitle(String title, Graphics graphics) {
    graphics.setFont(GameData.largeFont);
    drawShadowedText(title, GameData.halfWidth, GameData.scaleHeight(200), 16776960, 33, graphics);
  }
  
  /**
   * Drops the story arrays and releases the images initBubbles loads (bubbles 16–18, clouds 4–15,
   * story images 19–24) plus the banner. loading is set first so render returns early instead of
   * drawing with the freed references.
   */
  public synchronized void reset() {
    loading = true;
    bubbleType = null;
    bubbleX = null;
    bubblePeriod = null;
    bubbleFrame = null;
    bubbleY = null;
    bubbleImages = null;
    cloudSpeeds = null;
    cloudY = null;
    cloudX = null;
    cloudImages = null;
    clearCurrentImage();
    Resources.releaseImage(16);
    Resources.releaseImage(17);
    Resources.releaseImage(18);
    for (int i = 0; i < 12; i++) {
      Resources.releaseImage(4 + i);
    }
    Resources.releaseImage(22);
    Resources.releaseImage(21);
    Resources.releaseImage(19);
    Resources.releaseImage(20);
    Resources.releaseImage(24);
    Resources.releaseImage(23);
  }
  
  public synchronized void releasePopups() {
    loading = true;
    popupImageAlt = null;
    popupImage = null;
    Resources.releaseImage(26);
    Resources.releaseImage(27);
  }
  
  public void clearCurrentImage() {
    messageVisible = false;
    currentImage = null;
  }
  
  /**
   * nextInt() % range keeps its sign, so the star lands anywhere within ±spawnRangeX and
   * ±spawnRangeY of the screen centre; drawStory draws it centred with anchor 3.
   */
  private void randomizeStar() {
    starX = GameData.halfWidth + GameScreen.random.nextInt() % spawnRangeX;
    starY = GameData.halfHeight + GameScreen.random.nextInt() % spawnRangeY;
  }
  
  public void resetFrame() {
    layerIndex = 0;
    frameIndex = -1;
  }
  
  /**
   * Worked case: with target 44 and a 40-pixel title image, ((44+20)/12+1)*12 = 72. titleY
   * therefore starts at -28 and reaches 44 after six 12-pixel steps.
   */
  public void startGameOver() {
    showGameOver = true;
    messageVisible = false;
    titleTargetY = 44;
    // Starts the title above its target by a whole number of 12-pixel steps, so the slide in
    // drawGameOver lands exactly on titleTargetY and the equality test there fires.
    titleY = titleTargetY - (((titleTargetY + (Resources.getImage(48).getHeight() >> 1)) / 12) + 1) * 12;
  }
  
  /**
   * visibleRows is how many rowHeight rows fit in scaleHeight(680). The arrow sprites take
   * fixed-point positions, centred horizontally above and below the list.
   */
  public void initInstructions() {
    scrollOffset = 0;
    instructionCount = GameData.helpLines.length;
    rowHeight = GameData.fontHeight + 2;
    visibleRows = GameData.scaleHeight(680) / rowHeight;
    scrollUpSprite = new AnimatedSprite(0, 0, 2, GameData.gridPairs, Resources.getImage(3), 9, 9);
    scrollDownSprite = new AnimatedSprite(0, 0, 3, GameData.gridPairs, Resources.getImage(3), 9, 9);
    scrollUpSprite.x = GameData.halfWidth << 10;
    scrollUpSprite.y = GameData.scaleHeight(230) << 10;
    scrollDownSprite.x = GameData.halfWidth << 10;
    // The + operator binds tighter than <<, so the whole sum is converted to fixed point.
    scrollDownSprite.y = GameData.scaleHeight(295) + visibleRows * rowHeight << 10;
  }
  
  /**
   * Paints the story sky into backBuffer and seeds the bubble, cloud, star and triangle state that
   * drawStory animates. It also resets state, tick and sequenceIndex so the sequence restarts from
   * the beginning.
   */
  public void initBubbles() {
    // The top 80% of the screen is a vertical gradient stepped in 10-bit fixed point. For example,
    // with screenHeight 160 there are 128 rows, and red climbs by (46080-28672)/128 = 136 per row,
    // from 28 to about 45 after the shift.
    int totalRows = GameData.screenHeight * 80 / 100;
    int[] gradientRgb = { 28672, 24576, 68608 }; // top gradient RGB, fixed point
    int[] skyTopRgb = { 46080, 34816, 159744 }; // bottom gradient RGB, fixed point
    int rStep = (skyTopRgb[0] - gradientRgb[0]) / totalRows; // Step for Red gradient
    int gStep = (skyTopRgb[1] - gradientRgb[1]) / totalRows; // Step for Green gradient
    int bStep = (skyTopRgb[2] - gradientRgb[2]) / totalRows; // Step for Blue gradient

    Graphics backGraphics = backBuffer.getGraphics();
    int i;
    for (i = 0; i < totalRows; i++) {
      final int shift = 10;
      backGraphics.setColor(
        gradientRgb[0] >> shift,
        gradientRgb[1] >> shift,
        gradientRgb[2] >> shift
      );
      backGraphics.fillRect(0, i, GameData.screenWidth, 1);
      gradientRgb[0] += rStep; // Increment RGB components
      gradientRgb[1] += gStep;
      gradientRgb[2] += bStep;
    }
    // Rows below the gradient are filled with the colour set on the last gradient row.
    backGraphics.fillRect(0, i, GameData.screenWidth, GameData.screenHeight - i);
    bubbleImages = new Image[3];
    bubbleImages[0] = Resources.getImage(16);
    bubbleImages[1] = Resources.getImage(17);
    bubbleImages[2] = Resources.getImage(18);
    bubbleCount = 60;
    bubbleStep = 0;
    bubbleType = new int[bubbleCount];
    bubbleFrame = new int[bubbleCount];
    bubblePeriod = new int[bubbleCount];
    bubbleX = new int[bubbleCount];
    bubbleY = new int[bubbleCount];
    // Each later bubble gets a y range 2 pixels smaller and fewer possible types. At height 160
    // the step is 54, so the first bubble picks type 0–2 (160/54+1 = 3); types drop to 0–1 once
    // the range falls below 108, and to 0 below 54. Over 60 bubbles the range falls by 118, so
    // screenHeight must exceed 118 to keep the modulus non-zero.
    int bubbleSpawnRegionHeight = GameData.screenHeight;
    int bubbleTypeStep = (bubbleSpawnRegionHeight + 2) / 3;
    // The fixed seed gives the same bubble and cloud layout on every run; the clock reseed
    // afterwards keeps later random picks varied.
    GameScreen.random.setSeed(290L);
    for (int k = 0; k < bubbleCount; k++) {
      bubbleX[k] = Math.abs(GameScreen.random.nextInt() % GameData.screenWidth);
      bubbleY[k] = Math.abs(GameScreen.random.nextInt() % bubbleSpawnRegionHeight);
      bubbleFrame[k] = Math.abs(GameScreen.random.nextInt() % 4);
      bubblePeriod[k] = Math.abs(GameScreen.random.nextInt() % 5) + 1;
      bubbleType[k] = Math.abs(GameScreen.random.nextInt() % (bubbleSpawnRegionHeight / bubbleTypeStep + 1));
      bubbleSpawnRegionHeight -= 2;
    }
    cloudX = new int[12];
    cloudY = new int[12];
    cloudSpeeds = new int[12];
    cloudImages = new Image[12];
    // Cloud x is fixed point within 0..cloudWrap and is drawn 100 pixels to the left, so clouds
    // enter and leave fully offscreen.
    cloudWrap = (GameData.screenWidth + 100) << 10;
    int cloudStartY = GameData.screenHeight * 20 / 100;
    int cloudYSpacing = GameData.screenHeight * 65 / 100 / 12;
    int cloudSpeedMax = 128;
    for (int k = 0; k < 12; k++) {
      cloudX[k] = Math.abs(GameScreen.random.nextInt() % cloudWrap);
      cloudY[k] = cloudStartY;
      // The signed modulus lets speeds be negative, so clouds drift either way. The cap grows by
      // 1300/1024 per cloud (128, 162, 205, ...), so lower clouds may move faster.
      cloudSpeeds[k] = GameScreen.random.nextInt() % cloudSpeedMax;
      cloudImages[k] = Resources.getImage(4 + k);
      cloudStartY += cloudYSpacing;
      cloudSpeedMax = cloudSpeedMax * 1300 >> 10;
    }
    GameScreen.random.setSeed(System.currentTimeMillis());
    state = 0;
    tick = 0;
    sequenceIndex = -1;
    Resources.getImage(22);
    Resources.getImage(21);
    Resources.getImage(19);
    Resources.getImage(20);
    Resources.getImage(24);
    // The - operator binds tighter than >>, so spawnRangeX is half the free width and spawnRangeY
    // a quarter of the free height around the star image.
    spawnRangeX = GameData.screenWidth - Resources.getImage(23).getWidth() >> 1;
    spawnRangeY = GameData.screenHeight - Resources.getImage(23).getHeight() >> 2;
    randomizeStar();
    triangleVisible = false;
    // The triangle starts at 2 pixels (2048 in fixed point) and is scaled by zoomFactor, 1165/1024
    // or about 1.14, each frame.
    triangleSize = 2048;
    zoomFactor = 1165;
    triangleAngle = 0;
  }
  
  /**
   * The cursor starts still, with both step counters at -1, at a fixed x; drawMainMenu sets its y
   * every frame.
   */
  public void initCursor() {
    cursorSprite = new AnimatedSprite(0, 0, 5, GameData.spriteGroups, Resources.getImage(29), 11, 16);
    cursorSprite.x = GameData.scaleWidth(250) << 10;
    cursorDownStep = -1;
    cursorUpStep = -1;
  }
  
  /**
   * Starts the bobbing wave image with its full height as amplitude, easing toward 4 pixels (4096)
   * while barGrowing is set. baseY puts the image's bottom on the screen's bottom edge.
   */
  private void initBar() {
    barGrowing = true;
    waveAngle = 0;
    int barHeightPixels = Resources.getImage(21).getHeight(); // The desired height in pixels
    // bar height in fixed point
    barHeight = barHeightPixels << 10; 
    barTarget = 4096;
    baseY = GameData.screenHeight - barHeightPixels;
    waveStopped = false;
  }
  
  /**
   * Builds a dim template in backBuffer: background image 25 (released once drawn), every line of
   * the current layer and every point as popupImage, centred. It uses layerIndex at the time of
   * the call. drawConstellation then draws the revealed part over it with popupImageAlt, and
   * resetting popupTimer restarts the blink.
   */
  public void initConstellation() {
    popupImage = Resources.getImage(26);
    popupImageAlt = Resources.getImage(27);
    drawTarget = backBuffer;
    Graphics g = drawTarget.getGraphics();
    g.drawImage(Resources.getImage(25), 0, 0, 20);
    Resources.releaseImage(25);
    int[] pathIndexArray = GameData.constellationPaths[layerIndex];
    int[] lineIndexArray = GameData.constellationLines[layerIndex];
    int[] xArray = GameData.constellationStarX[layerIndex];
    int[] yArray = GameData.constellationStarY[layerIndex];
    int halfWidth = popupImage.getWidth() >> 1;
    int halfHeight = popupImage.getHeight() >> 1;
    g.setColor(3692916);
    for (int i = 0; i < lineIndexArray.length; i += 2) {
      g.drawLine(xArray[lineIndexArray[i]], yArray[lineIndexArray[i]], xArray[lineIndexArray[i + 1]], yArray[lineIndexArray[i + 1]]);
    }
    for (int i = 0; i < pathIndexArray.length; i++) {
      g.drawImage(popupImage, xArray[pathIndexArray[i]] - halfWidth, yArray[pathIndexArray[i]] - halfHeight, 20);
    }
    popupTimer = 0;
  }
  
  /**
   * Starts the flash sequence that drawStory steps through, freezes the wave, and makes
   * updateBubbles remove 2 bubbles a frame, so all 60 are gone in 30 frames. flashTimer gives the
   * star 12 flash frames.
   */
  private void startCountdown() {
    sequenceIndex = 0;
    waveStopped = true;
    bubbleStep = 2;
    flashTimer = 12;
  }
  
  /**
   * Centres the image horizontally (plus 2 pixels) at the given y and restarts the reveal, which
   * drawMessage then animates.
   */
  private void startWipe(Image image, int y, int bandHeight, int step) {
    currentImage = image;
    messageX = (GameData.screenWidth - currentImage.getWidth() >> 1) + 2;
    messageY = y;
    wipeRow = 0;
    wipeOffset = 0;
    wipeBandHeight = bandHeight;
    wipeStep = step;
    messageVisible = true;
    wipeDone = false;
  }
  
  /**
   * Dispatches on game.phase; any other phase value draws only the spinner. drawn is cleared only
   * for frames that were actually drawn.
   */
  public void render(Graphics graphics) {
    if (loading) {
      return;
    }
    switch (game.phase) {
      case 0:
      SplashScreen.paint(graphics);
      break;
      
      case 1:
      drawMainMenu(graphics);
      break;
      
      case 2:
      draw(graphics);
      break;
      
      case 3:
      drawBonus(graphics);
      break;
      
      case 4:
      drawInstructions(graphics);
      break;
      
      case 5:
      drawPressStart(graphics);
      break;
      
      case 6:
      drawBackground(graphics);
      drawHallOfFame(graphics);
      break;
      
      case 7:
      drawCredits(graphics);
      break;
      
      case 8:
      drawStory(graphics);
      break;
      
      case 9:
      drawConstellation(graphics);
      break;
    }
    Spinner.draw(graphics);
    drawn = false;
  }
  
  /**
   * Draws into the 128×128 view below the HUD.
   */
  public void drawBonus(Graphics g) {
    drawCounters(g);
    g.translate(0, GameData.hudHeight);
    g.setClip(0, 0, 128, 128);
    g.drawImage(Resources.getImage(42), 0, 0, 20);
    g.setFont(GameData.smallFont);
    String starCountStr = String.valueOf(game.player.targetsTaken);
    // The 'x' in bonusLabel becomes the character 48 + targetsTaken - 21, with 48 being '0'; for
    // example, 24 stars give '3'.
    String bonusText = GameData.bonusLabel.replace('x', (char) (48 + game.player.targetsTaken - 21));
    // Alternates between two palette entries on successive frames, so the text flickers.
    int colorIndex = GameScreen.frameCount & 1;
    int y = 40;
    int lineSpacing = GameData.scaleHeight(70);
    g.setColor(GameData.palette[colorIndex]);
    g.drawString("You have taken", GameData.halfWidth, y, 17);
    y += lineSpacing;
    // The - operator binds before >>, which centres the combined string in the 128-pixel view. The
    // number is drawn at disX and the rest of the text right after it, each in its own colour.
    int disX = 128 - GameData.smallFont.stringWidth(starCountStr + " shining stars!") >> 1;
    g.drawString(" shining stars!", disX + GameData.smallFont.stringWidth(starCountStr), y, 20);
    g.setColor(GameData.palette[2 + colorIndex]);
    g.drawString(starCountStr, disX, y, 20);
    disX = 128 - GameData.smallFont.stringWidth(bonusText) >> 1;
    y += lineSpacing + 8;
    drawWaveText(bonusText, disX, y, GameData.smallFont, g, 8, GameScreen.frameCount * 101, 70);
  }
  
  public void drawCredits(Graphics graphics) {
    drawBackground(graphics);
    // Centres a block vertically made of one medium-font line, a 2-pixel gap, two small-font line
    // heights and a bold-font height.
    int y = GameData.screenHeight - (GameData.mediumFont.getHeight() + 2 + (GameData.fontHeight << 1) + GameData.boldFont.getHeight()) >> 1;
    graphics.setFont(GameData.mediumFont);
    drawShadowedText(GameData.creditLines[0], GameData.halfWidth, y, 16776960, 17, graphics);
    y += GameData.mediumFont.getHeight() + 2;
    graphics.setFont(GameData.smallFont);
    drawShadowedText(GameData.creditLines[1], GameData.halfWidth, y, 16777215, 17, graphics);
    y += GameData.fontHeight << 1;
    drawShadowedText(GameData.creditLines[2], GameData.halfWidth, y, 16777215, 17, graphics);
  }
  
  /**
   * Bubbles are drawn from index 0 up to bubbleCount, so reducing bubbleCount removes the last
   * ones first; with bubbleStep 0 all 60 stay. Each bubble advances its frame only on frames
   * divisible by its period; for example, period 3 holds each image for 3 frames.
   */
  private void updateBubbles(Graphics g) {
    bubbleCount -= bubbleStep; // Gradually dissolve
    if (bubbleCount < 0) {
      bubbleCount = 0;
    }
    for (int i = 0; i < bubbleCount; i++) {
      // Draw the current frame of the bubble animation
      g.drawImage(bubbleImages[bubbleFrameMap[bubbleType[i]][bubbleFrame[i]]], bubbleX[i], bubbleY[i], 20);
      // Advance frame based on the bubble's own period
      if (GameScreen.frameCount % bubblePeriod[i] == 0) {
        bubbleFrame[i] = (bubbleFrame[i] + 1) % 4;
      }
    }
  }
  
  /**
   * Once titleY reaches the target, one of images 49–52 is wiped in below it with a sound;
   * nextInt()&3 is always 0–3. The full-screen clip lifts the 128×128 clip set by draw for the
   * title.
   */
  private void drawGameOver(Graphics g) {
    if (titleY < titleTargetY) {
      titleY += 12; // Slide down by one step
      if (titleY == titleTargetY) {
        // Start revealing a random banner message
        startWipe(Resources.getImage(49 + (GameScreen.random.nextInt() & 3)), 89, 11, 11);
        GameScreen.soundToggle.play(5, 0); // Sound cue
      }
    }
    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
    // Draw the title image at the current scroll position
    g.drawImage(Resources.getImage(48), GameData.halfWidth, titleY, 3);
  }
  
  /**
   * Each line's colour lags the previous line by 60 phase units, so the colour wave moves down the
   * list; the min calls cap every channel at 255.
   */
  public void drawInstructions(Graphics g) {
    drawBackground(g);
    drawTitle("Instructions", g);
    g.setFont(GameData.smallFont);
    // Phase offset for color animation
    int phaseOffset = GameScreen.frameCount * 25;
    int y = GameData.scaleHeight(260);
    // Loop through the visible lines
    for (int i = scrollOffset; i < instructionCount && i < scrollOffset + visibleRows; i++) {
      // Adjust phase based on line number to create a moving color wave
      int linePhase = phaseOffset - (i - scrollOffset) * 60;
      // Calculate RGB colors based on trigonometric functions
      int r = Math.min(200 + (((55) * Trig.cos(linePhase)) >> (10)), 255);
      int gColor = Math.min(200 + (((55) * Trig.cos(((linePhase) * (6) / (10)))) >> (10)), 255);
      int b = Math.min(200 + (((55) * Trig.cos(((linePhase) * (13) / (10)))) >> (10)), 255);
      g.setColor(r, gColor, b);
      g.drawString(GameData.helpLines[i], GameData.halfWidth, y, 17);
      y += rowHeight;
    }
    // Draw the scroll indicators
    if (scrollOffset > 0) {
      if (GameScreen.frameCount % 8 == 0) {
        scrollUpSprite.nextFrame();
      }
      scrollUpSprite.paint(g);
    }
    if (scrollOffset + visibleRows < instructionCount) {
      if (GameScreen.frameCount % 8 == 0) {
        scrollDownSprite.nextFrame();
      }
      scrollDownSprite.paint(g);
    }
  }
  
  
  /**
   * Advances tick once per call, including on flash frames, and changes stage only when tick
   * equals fixed values, so each event fires exactly once. initBubbles must run first to supply
   * the arrays, the backBuffer sky and tick 0.
   */
  public void drawStory(Graphics g) {
    tick++;
    boolean playWave = false;
    // While the flash sequence runs, each call consumes one entry. A true enabledFlags entry
    // paints a white frame and returns before the background, animations and banner are drawn. The
    // matching specialFlags entry decides whether drawWaves shows image 22 this frame.
    if (sequenceIndex >= 0) {
      // enabledFlags and specialFlags are indexed together, so specialFlags must be at least as
      // long as enabledFlags.
      boolean flash = GameData.enabledFlags[sequenceIndex];
      playWave = GameData.specialFlags[sequenceIndex];
      sequenceIndex++;
      if (sequenceIndex >= GameData.enabledFlags.length) {
        sequenceIndex = -1;
        waveStopped = false; // Let the wave move again when the sequence ends
      }
      if (flash) {
        g.setColor(16777215);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
        // The star is shown on the first 12 white frames and moved when flashTimer reaches 9, 6, 3
        // and 0.
        if (flashTimer > 0) {
          --flashTimer;
          if (flashTimer % 3 == 0) {
            randomizeStar();
          }
          g.drawImage(Resources.getImage(23), starX, starY, 3);
        }
        return;
      }
    }
    g.drawImage(backBuffer, 0, 0, 20);
    switch (state) {
      case 0:
      updateBubbles(g);
      animateClouds(g);
      // Tick 20 starts the first banner wipe; tick 140 hides it and starts the wave bar for stage
      // 1.
      if (tick == 20) {
        startWipe(Resources.getImage(19), 11, 11, 11);
      } else if (tick == 140) {
        messageVisible = false;
        initBar();
        state++;
        GameScreen.soundToggle.play(3, 1);
      }
      break;
      
      case 1:
      updateBubbles(g);
      animateClouds(g);
      drawWaves(g, playWave);
      
      // Tick 230 starts the flash countdown and tick 270 a second banner. Tick 350 reverses the
      // bar so its amplitude grows toward half the screen height (barTarget in fixed point), and
      // tick 400 moves on to the triangle stage.
      if (tick == 230) {
        GameScreen.soundToggle.play(4, 1);
        startCountdown();
      } else if (tick == 270) {
        startWipe(Resources.getImage(20), 11, 11, 11);
        GameScreen.soundToggle.play(5, 0);
      } else if (tick == 350) {
        barGrowing = false;
        barTarget = GameData.screenHeight >> 1 << 10;
      } else if (tick == 400) {
        state++;
      }
      break;
      
      case 2:
      animateClouds(g);
      drawTriangles(g);
      
      // The triangle zooms from tick 410 to 451. At tick 452, image 24 is painted into backBuffer,
      // so it becomes the background for the rest of the sequence.
      if (tick == 410) {
        triangleVisible = true;
      } else if (tick == 420) {
        messageVisible = false;
        GameScreen.soundToggle.play(6, 1);
      } else if (tick == 452) {
        triangleVisible = false;
        Graphics backGraphics = backBuffer.getGraphics();
        backGraphics.drawImage(Resources.getImage(24), 0, 0, 20);
        ++state;
      }
      break;
      
      case 3:
      if (tick == 552) {
        // Setting tick to Integer.MIN_VALUE keeps it from meeting any stage value again for about
        // 2^31 frames, so nothing in this switch fires twice.
        tick = Integer.MIN_VALUE;
      }
      break;
    }
    drawMessage(g);
  }
  
  /**
   * The order of steps matters. flushDirtyRects erases last frame's marks on drawTarget, the HUD
   * is updated, and then drawTarget is copied into the translated 128×128 view. objectLayer draws
   * into drawTarget itself after that copy, so its output shows on the next frame; enemies,
   * player, effects and spawner draw straight to the screen.
   */
  public void draw(Graphics graphics) {
    Graphics g = drawTarget.getGraphics();
    if (g != null) {
      flushDirtyRects();
      drawCounters(graphics);
      graphics.translate(0, GameData.hudHeight);
      graphics.setClip(0, 0, 128, 128);
      graphics.drawImage(drawTarget, 0, 0, 20);
      game.objectLayer.draw(g);
      game.enemies.draw(graphics);
      game.player.paint(graphics);
      game.effects.draw(graphics);
      game.enemySpawner.paint(graphics);
      if (showGameOver) {
        drawGameOver(graphics);
        drawMessage(graphics);
      }
    }
  }
  
  /**
   * (frameCount & 0x10) flips every 16 frames, so the prompt blinks 16 frames on and 16 off.
   */
  public void drawPressStart(Graphics graphics) {
    drawBackground(graphics);
    if (game.toggleIndex == 1) {
      drawHallOfFame(graphics);
    }
    if (((GameScreen.frameCount & 0x10)) != 0) {
      graphics.setFont(GameData.smallFont);
      drawShadowedText("Press fire to start", GameData.halfWidth, GameData.scaleHeight(850), 16777215, 17, graphics);
    }
  }
  
  /**
   * Repaints only the HUD fields whose dirty flag is set. Each one clips to its field, covers it
   * with the matching part of overlayImage, writes the new value centred vertically on y 7 or 20,
   * and clears its flag. needsRedraw paints the whole overlay first, and the clip is left at the
   * last field drawn.
   */
  public void drawCounters(Graphics graphics) {
    graphics.setColor(16777215);
    graphics.setFont(GameData.smallFont);
    int fontHeight = GameData.fontHeight;
    int yOffset = fontHeight >> 1;
    int smallYOffset = GameData.smallFont.getHeight() >> 1;
    if (needsRedraw) {
      graphics.drawImage(overlayImage, 0, 0, 20);
      needsRedraw = false;
    }
    if (game.player.scoreDirty) {
      graphics.setClip(36, 7 - yOffset, 48, fontHeight);
      graphics.drawImage(overlayImage, 0, 0, 20);
      graphics.drawString(new StringBuffer().append("").append(game.player.score).toString(), 36, 7 - smallYOffset, 20);
      game.player.scoreDirty = false;
    }
    if (game.player.topScoreDirty) {
      graphics.setClip(36, 20 - yOffset, 48, fontHeight);
      graphics.drawImage(overlayImage, 0, 0, 20);
      graphics.drawString(new StringBuffer().append("").append(HighScores.topScore).toString(), 36, 20 - smallYOffset, 20);
      game.player.topScoreDirty = false;
    }
    if (levelDirty) {
      graphics.setClip(109, 7 - yOffset, 16, fontHeight);
      graphics.drawImage(overlayImage, 0, 0, 20);
      graphics.drawString(new StringBuffer().append("").append(game.currentLevel + 1).toString(), 109, 7 - smallYOffset, 20);
      levelDirty = false;
    }
    if (game.player.livesDirty) {
      graphics.setClip(103, 20 - yOffset, 16, fontHeight);
      graphics.drawImage(overlayImage, 0, 0, 20);
      // Negative lives are shown as 0.
      graphics.drawString(new StringBuffer().append("").append(Math.max(game.player.lives, 0)).toString(), 103, 20 - smallYOffset, 20);
      game.player.livesDirty = false;
    }
  }
  
  /**
   * width is the row spacing, and the items are centred vertically as a block. Unless scrollDirty
   * is set, drawing is clipped to a band reaching from one row above the selection to just below
   * it, which covers the wave text and the cursor.
   */
  public void drawMainMenu(Graphics graphics) {
    int itemCount = GameData.menuItems.length;
    int width = GameData.scaleHeight(100);
    int itemX = GameData.scaleWidth(350);
    int y = GameData.screenHeight - width * itemCount >> 1;
    int clipBottom = GameData.scaleHeight(35);
    int selectedY = y + width * GameScreen.menuIndex;
    // Only the area around the selection is redrawn unless a full redraw is pending
    if (!scrollDirty) {
      graphics.setClip(GameData.scaleWidth(180), selectedY - width - clipBottom, GameData.scaleWidth(750), GameData.mediumFont.getHeight() + width + clipBottom + clipBottom);
    }
    scrollDirty = false;
    
    drawBackground(graphics); 
    graphics.setFont(GameData.boldFont);
    
    for (int i = 0; i < itemCount; y += width) {
      if (i == GameScreen.menuIndex) {
        graphics.setFont(GameData.mediumFont);
        drawWaveText(GameData.menuItems[i], itemX, y, GameData.mediumFont, graphics, clipBottom, GameScreen.frameCount * 141, 90);
        graphics.setFont(GameData.boldFont);
      } else {
        graphics.setColor(16777215);
        graphics.drawString(GameData.menuItems[i], itemX, y, 20);
      }
      ++i;
    }

    // Cursor y in fixed point, 8 pixels below the selected row; while a glide is running, the
    // current cursorUpSteps or cursorDownSteps entry times the row spacing is added to it.
    int triPos = selectedY + 8 << 10;
    int restPos = triPos;
    if (cursorUpStep >= 0) {
      // While cursorUpStep is running, menuIndex is only updated once the animation ends, so
      // the cursor moves from the old row and lands on the new one.
      triPos += GameData.cursorUpSteps[cursorUpStep++] * width;
      if (cursorUpStep >= GameData.cursorUpSteps.length) {
        cursorUpStep = -1;
        --GameScreen.menuIndex;
        scrollDirty = true;
      }
    } else if (cursorDownStep >= 0) {
      triPos += GameData.cursorDownSteps[cursorDownStep++] * width;
      if (cursorDownStep >= GameData.cursorDownSteps.length) {
        cursorDownStep = -1;
        ++GameScreen.menuIndex;
        scrollDirty = true;
      }
    }

    // Cursor frame follows the direction of movement
    cursorSprite.frame = 4;
    if (triPos - restPos < 0) {
      cursorSprite.frame = 1;
    } else if (triPos - restPos > 0) {
      cursorSprite.frame = 7;
    }

    cursorSprite.y = triPos;
    cursorSprite.paint(graphics);
    scrollDirty |= Spinner.enabled;
  }
  
  /**
   * Moves each cloud by its signed fixed-point speed every frame; for example, speed 128 is 1/8
   * pixel. The two checks keep cloudX inside 0..cloudWrap whichever way the cloud drifts.
   */
  private void animateClouds(Graphics g) {
    for (int i = 0; i < 12; i++) {
      // Draw the cloud image at its current X position, offset 100 pixels to the left.
      g.drawImage(cloudImages[i], (cloudX[i] >> 10) - 100, cloudY[i], 20);
      // Update position
      cloudX[i] += cloudSpeeds[i];
      if (cloudX[i] > cloudWrap) {
        cloudX[i] -= cloudWrap; // Wrap around past the right edge
      }
      if (cloudX[i] < 0) {
        cloudX[i] += cloudWrap; // Wrap around past the left edge
      }
    }
  }
  
  
    /**
     * The bar image bobs by cos(waveAngle) scaled by the current amplitude; with a 32-pixel
     * amplitude its top swings between baseY and baseY+64 if Trig peaks at ±1024. While
     * waveStopped is set, waveY keeps its last value.
     */
    private void drawWaves(Graphics graphics, boolean playWaveSound) {
     
      final int ANIM_SPEED = 24; // phase step of the bobbing per frame
      // Both rates reduce to plain 10-bit factors, 950 and 1100. barHeight shrinks by 950/1024 per
      // frame while barGrowing is set and grows by 1100/1024 once it is cleared, and each stops
      // once it passes barTarget.
      final int BAR_GROWTH_RATE = (950 << 10) / 1024; // scale factor while barGrowing is set
      final int BAR_SHRINK_RATE = (1100 << 10) / 1024; // scale factor while barGrowing is cleared
      if (!waveStopped) {
        // Update wave phase and calculate the vertical wave offset
        waveAngle += ANIM_SPEED;
        int currentBarHeight = (barHeight >> 10);
        int waveOffset = (Trig.cos(waveAngle) * currentBarHeight) >> 10;
        // The base Y position is adjusted by the wave offset to create the bobbing effect.
        waveY = baseY - waveOffset + (currentBarHeight);
      }
      // Draw wave image (id 21) at the current wave Y
      graphics.drawImage(Resources.getImage(21), 0, waveY, 20);
      // Move bar height towards barTarget
      if (barGrowing) {
        if (barHeight > barTarget) {
          barHeight = (barHeight * BAR_GROWTH_RATE) >> 10;
        }
      } else {
        if (barHeight < barTarget) {
          barHeight = (barHeight * BAR_SHRINK_RATE) >> 10;
        }
      }
      // Draw image 22 above the water line when the sequence flag is set
      if (playWaveSound) {
        graphics.drawImage(Resources.getImage(22), 16, waveY - 39, 20);
      }
    
  }
  
  /**
   * Places four corners 512 angle units apart around the screen centre, at a radius of
   * triangleSize/1024 pixels if Trig is 10-bit, and fills them as the two triangles in
   * triangleIndices. Each frame the shape turns by 128 and grows by about 1.14, doubling in 5–6
   * frames; the grey level follows the radius, capped at 208.
   */
  public void drawTriangles(Graphics graphics) {
    if (!triangleVisible) {
      return;
    }
    int angle = triangleAngle;
    int pointIndex = 512;
    for (int i = 0; i < 4; i++) {
      triangleXs[i] = GameData.halfWidth + (((Trig.sin(angle) * triangleSize) >> 20));
      triangleYs[i] = GameData.halfHeight - (((Trig.cos(angle) * triangleSize) >> 20));
      angle += pointIndex;
    }
    int brightness = Math.min(triangleSize >> 10, 208);
    graphics.setColor(brightness, brightness, brightness);
    for (int t = 0; t < triangleIndices.length; t++) {
      int ai = triangleIndices[t][0];
      int bi = triangleIndices[t][1];
      int ci = triangleIndices[t][2];
      graphics.fillTriangle(triangleXs[ai], triangleYs[ai], triangleXs[bi], triangleYs[bi], triangleXs[ci], triangleYs[ci]);
    }
    triangleAngle += 128;
    triangleSize = ((triangleSize) * (zoomFactor)) >> (10);
  }
  
  /**
   * Reveals the current constellation point by point over initConstellation's template. Points
   * before frameIndex and lines before frameIndex-1 are steady, while the current ones blink for
   * the first 41 frames (popupTimer 0–40, with frameCount & 4 toggling every 4 frames) and then
   * stay on. On the last point everything blinks together and then stays lit.
   */
  public void drawConstellation(Graphics graphics) {
    drawBackground(graphics);
    graphics.setFont(GameData.largeFont);
    drawShadowedText(GameData.constellationNames[layerIndex], GameData.screenWidth - 10, 5, 16777215, 24, graphics);
    int halfWidth = popupImageAlt.getWidth() >> 1;
    int halfHeight = popupImageAlt.getHeight() >> 1;
    // For the first 40 frames after initConstellation the current point blinks; after that flash
    // stays true.
    boolean flash = popupTimer++ <= 40 ? (GameScreen.frameCount & 4) != 0 : true;
    boolean isLast = isLastStar();
    int[] pathIndexArray = GameData.constellationPaths[layerIndex];
    int[] lineIndexArray = GameData.constellationLines[layerIndex];
    int[] xArray = GameData.constellationStarX[layerIndex];
    int[] yArray = GameData.constellationStarY[layerIndex];
    graphics.setColor(16760832); // Main Line Color (Orange/Yellow)
    // i >> 1 is the line's number, since lineIndexArray holds two point indices per line.
    for (int i = 0; i < lineIndexArray.length; i += 2) {
      // Logic to decide if the line should be drawn based on animation state
      if ((isLast && flash) || (i >> 1) < (frameIndex - 1) && !isLast || (i >> 1) == (frameIndex - 1) && flash) {
        graphics.drawLine(xArray[lineIndexArray[i]], yArray[lineIndexArray[i]], xArray[lineIndexArray[i + 1]], yArray[lineIndexArray[i + 1]]);
      }
    }
    for (int i = 0; i < pathIndexArray.length; i++) {
      // Logic to decide if the point should be drawn based on animation state
      if ((isLast && flash) || i < frameIndex && !isLast || i == frameIndex && flash) {
        graphics.drawImage(popupImageAlt, xArray[pathIndexArray[i]] - halfWidth, yArray[pathIndexArray[i]] - halfHeight, 20);
      }
    }
  }
  
  private boolean isLastStar() {
    return frameIndex == GameData.constellationPaths[layerIndex].length - 1;
  }
  
  /**
   * Lists GameData.scoreCount entries one font height apart, with names left-aligned at xLeft and
   * scores right-aligned (anchor 24) at the mirrored x. Each row's colour phase runs 40 ahead of
   * the row above and moves with frameCount.
   */
  public void drawHallOfFame(Graphics graphics) {
    drawTitle("Hall of fame", graphics);
    graphics.setFont(GameData.smallFont);
    int baseColorOffset = GameScreen.frameCount * 31;
    int xLeft = GameData.scaleWidth(100);
    int y = GameData.fontHeight;
    int startY = GameData.scaleHeight(260);
    for (int i = 0; i < GameData.scoreCount; i++) {
      baseColorOffset += 40;
      String scoreValue = Integer.toString(HighScores.scores[i].value);
      // --- Dynamic Color Calculation (Wave Effect) ---
      int r = 155 + (((100) * Trig.cos(((baseColorOffset) + (1100)))) >> (10));
      int gCol = 100 + (((80) * Trig.sin(((baseColorOffset) * (19) / (10)))) >> (10));
      int b = 195 + (((60) * Trig.cos(baseColorOffset)) >> (10));
      graphics.setColor(r, gCol, b);
      // --- Draw Name (Left) ---
      // Format: NN. [Name]
      String nameText = new StringBuffer().append(i + 1).append(". ").append(HighScores.scores[i].label).toString();
      graphics.drawString(nameText, xLeft, startY, 20);
      // --- Draw Score (Right) ---
      graphics.drawString(scoreValue, GameData.screenWidth - xLeft, startY, 24);
      startY += y;
      }
    }
    
    /**
     * Reveals currentImage band by band: rows above wipeRow are drawn whole, and the band below is
     * drawn up to wipeOffset columns. For example, a 100×22 image with band and step 11 takes 10
     * frames per band and 20 frames in all. After that it is drawn whole every frame until
     * messageVisible is cleared.
     */
    private void drawMessage(Graphics graphics) {
      if (!messageVisible) {
        return;
      }
      if (wipeDone) {
        // Fully revealed: Draw the entire image instantly
        graphics.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        graphics.drawImage(currentImage, messageX, messageY, 20);
      } else {
        // Draw Top Portion: Rows revealed so far (wipeRow counter)
        graphics.setClip(messageX, messageY, currentImage.getWidth(), wipeRow);
        graphics.drawImage(currentImage, messageX, messageY, 20);
        // Draw Bottom Wiping Band: Revealing the current row band (wipeOffset is column counter)
        graphics.setClip(messageX, messageY + wipeRow, wipeOffset, wipeBandHeight);
        graphics.drawImage(currentImage, messageX, messageY, 20);
        // Update wipe progress (Column by column, advancing by wipeStep)
        wipeOffset += wipeStep;
        // If the current row is fully wiped
        if (wipeOffset >= currentImage.getWidth()) {
          wipeOffset = 0; // Reset column counter for the new row
          wipeRow += wipeBandHeight; // Advance to the next row block
          // If the entire image is revealed
          if (wipeRow >= currentImage.getHeight()) {
            wipeDone = true;
          }
        }
      }
    }
    
    /**
     * Makes frontBuffer the background and copies image into both it and offscreenImage, so
     * flushDirtyRects can later restore any part of frontBuffer from the untouched copy.
     */
    public void setBuffer(Image image) {
      drawTarget = frontBuffer;
      drawTarget.getGraphics().drawImage(image, 0, 0, 20);
      offscreenImage.getGraphics().drawImage(image, 0, 0, 20);
    }
    
    /**
     * Releases the previously loaded background id before loading the new one; the first call
     * finds -1 and releases nothing.
     */
    public synchronized void setImage(int imageId) {
      drawTarget = null;
      if (this.imageId >= 0) {
        Resources.releaseImage(this.imageId);
      }
      this.imageId = imageId;
      drawTarget = Resources.getImage(this.imageId);
    }
}
