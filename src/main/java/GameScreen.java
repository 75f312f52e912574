/*
 * Runs the whole game on one thread: run moves through the intro, title, menu, story, help, info
 * and play screens, and each screen is a loop that calls frameTick once per frame until its exit
 * transition ends. frameTick repaints, waits out the rest of GameData.tickMillis and then calls
 * updateInput, which turns getKeyStates into per-key pressed and latched flags that the screen
 * loops read and clear. Input flags, the player, the level subsystems and ballSpeed are static, so
 * other classes reach them through GameScreen. Each screen opens with Spinner.shrink, calls
 * Spinner.grow once exit is requested, and keeps ticking while Spinner.enabled is true. paint is
 * synchronized, as are the setup blocks, so a paint cannot run while a setup block is midway.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas implements Runnable {
    /**
     * Reseeded from the start time in run, so enemy randomness differs between launches.
     */
    public static Random random = new Random();
    /**
     * Fire's latch: set on the first frame fire registers and cleared on release. Screen loops
     * also clear it when they act on it, so one press triggers one action.
     */
    public static boolean actionPending;
    int screenHeight;
    int screenWidth;
    public static ProjectileManager effects;
    public static SpriteLayer objectLayer;
    boolean needsClear;
    HighScores highScores;
    int backgroundImage;
    public static SpawnManager enemies;
    int currentLevel;
    boolean levelStarted;
    /**
     * Frames left in the game-over pause. While it is nonzero, runGame skips the fall check and
     * counts it down each frame.
     */
    int pauseTicks;

    public static int frameCount = 0;

    public static boolean downLatched;
    public static boolean gameBLatched;
    public static boolean gameALatched;
    /**
     * Base for enemy pacing: set to 3500 for each new game and scaled by 980/1024 after each
     * level. WanderingEnemy divides by it, so a smaller value gives faster enemies.
     */
    public static int ballSpeed;
    /**
     * Each xState holds the key's last two frames (0 idle, 1 just pressed, 3 held, 2 just
     * released). Each xTimer counts the frames the key still counts as down after it was last
     * seen.
     */
    public static int fireState;
    public static int fireTimer;
    public static int downState;
    public static int downTimer;
    public static int gameBState;
    public static int gameBTimer;
    public static int gameAState;
    public static int gameATimer;
    public static int leftState;
    public static int leftTimer;
    public static int rightState;
    public static int rightTimer;
    public static int upState;
    public static int upTimer;
    /**
     * xPressed is true only on the first frame of a press. xLatched stays true from that frame
     * until release, unless a reader clears it first.
     */
    public static boolean firePressed;
    public static boolean gameBPressed;
    public static boolean gameAPressed;
    public static boolean downPressed;
    public static boolean leftPressed;
    public static boolean leftLatched;
    public static boolean rightPressed;
    public static boolean rightLatched;
    public static boolean upPressed;
    public static boolean upLatched;
    private volatile Thread gameThread = null;
    int runState = 0;
    public static EnemySpawner enemySpawner;
    int toggleIndex;
    /**
     * Request for runGame's main loop: 0 none, 1 level done, 2 game over, 3 quit. sendCue keeps
     * only the first request after a reset.
     */
    int pendingCue;
    public static int menuIndex;
    public static Trig trig = new Trig();
    public static SoundPlayer soundToggle;
    public static Player2 player;
    public static TileMap collisionMap;
    GameRenderer renderer;
    /**
     * Frame length in milliseconds during play; runGame switches tickMillis back to 33 when play
     * ends.
     */
    public static int frameDelay = 50;
    /**
     * Taken just after each frame's sleep; the next frame's wait is measured from it.
     */
    long lastFrameTime;
    int phaseTimer;
    int phase;
    /**
     * centered is set when the screen has room beyond the design area. offsetX and offsetY are
     * half the spare width and height, and paint translates by them.
     */
    boolean centered;
    int offsetX;
    int offsetY;
    long startTime;
    int highScore; // total hi-score kept in the record store
    midlet midlet;

    public GameScreen(midlet jl) {
        // super(true) suppresses key events for the game keys, so input comes only from polling
        // getKeyStates in updateInput.
        super(true);
        phase = -1;
        this.needsClear = false;
        this.centered = false;

        setFullScreenMode(true);
        this.midlet = jl;
        // Comes after setFullScreenMode so getWidth and getHeight report the full-screen size.
        computeLayout();
        // Resources is initialised before the objects below are built; later code fetches images
        // from it by index.
        Resources.init(this.midlet, "/resources/", GameData.imageFiles, null, null);
        this.highScores = new HighScores(this);
        trig.loadTable();
        this.renderer = new GameRenderer(this);
        soundToggle = new SoundPlayer(this.midlet);
        soundToggle.load("/resources/", GameData.musicFiles);
        enemySpawner = new EnemySpawner(this);
        effects = new ProjectileManager(this);
        collisionMap = new TileMap(this);
        objectLayer = new SpriteLayer(this);
        enemies = new SpawnManager(this, 5);
    }

    /**
     * Builds the state for level index levelNumber. Pickups are spawned after the background
     * buffer is set, because spawnObjects paints into the renderer's drawTarget. The subsystems
     * reset after that, then the player restarts and every display is marked for redraw.
     */
    public void setLevel(int levelNumber) {
        currentLevel = levelNumber;
        levelStarted = true;
        // Stages repeat every 21 levels and backgrounds every 5, so level 23 uses stage 2 and
        // background entry 3.
        int stage = levelNumber % 21;
        int keyIndex = levelNumber % 5;
        backgroundImage = GameData.backgroundImageIndices[keyIndex];
        this.renderer.setBuffer(Resources.getImage(backgroundImage));
        collisionMap.load(GameData.levelTiles[stage]);
        objectLayer.spawnObjects(GameData.levelStars[stage]);
        enemies.loadConfig(GameData.levelWaves[stage]);
        effects.reset();
        enemySpawner.reset();
        // player must already exist; runGame creates it before calling here.
        player.restart();
        phase = 2;
        this.renderer.loading = false;
        setupLevelScene();
    }

    /**
     * Drops the thread reference, sets runState to 0 and stops sound. soundToggle is null-checked
     * before use.
     */
    public synchronized void pause() {
        this.gameThread = null;
        this.runState = 0;
        if (soundToggle != null) {
            soundToggle.stop();
        }
    }

    /**
     * Queues cue j and starts the Spinner growing with k, but only when no cue is pending. Repeats
     * are therefore ignored, such as the quit latch staying set over many frames, until runGame
     * clears pendingCue in the next level's setup.
     */
    private void sendCue(int j, int k) {
        if (this.pendingCue == 0) {
            Spinner.grow(k);
            this.pendingCue = j;
        }
    }

    /**
     * Runs once per frame from frameTick. For each key it ages the history and counts down the
     * timer. It then sets the timer to 7 for the highest-priority key down now, and sets bit 0 for
     * the highest-priority key whose timer is still running. Example: a one-frame tap on frame n
     * sets its timer to 7, which reads 6 down to 1 on frames n+1 to n+6 and 0 on n+7. The key's
     * state is therefore 1 on n, 3 through n+6 and 2 on n+7.
     */
    private void updateInput() {
        // Each state keeps a two-bit history: bit 0 is this frame, bit 1 the previous one
        gameBState = gameBState + gameBState & 3;
        gameAState = gameAState + gameAState & 3;
        fireState = fireState + fireState & 3;
        leftState = leftState + leftState & 3;
        rightState = rightState + rightState & 3;
        upState = upState + upState & 3;
        downState = downState + downState & 3;
        // Timers stop at 0, so an idle key's timer never goes negative.
        --downTimer;
        downTimer = downTimer < 0 ? 0 : downTimer;
        --leftTimer;
        leftTimer = leftTimer < 0 ? 0 : leftTimer;
        --rightTimer;
        rightTimer = rightTimer < 0 ? 0 : rightTimer;
        --upTimer;
        upTimer = upTimer < 0 ? 0 : upTimer;
        --fireTimer;
        fireTimer = fireTimer < 0 ? 0 : fireTimer;
        --gameBTimer;
        gameBTimer = gameBTimer < 0 ? 0 : gameBTimer;
        --gameATimer;
        gameATimer = gameATimer < 0 ? 0 : gameATimer;
        int i = getKeyStates();

        // Only one key is registered per frame, in this fixed priority order, so holding down
        // hides every other key.
        if ((i & DOWN_PRESSED) != 0) {
            downTimer = 7;
        } else if ((i & LEFT_PRESSED) != 0) {
            leftTimer = 7;
        } else if ((i & RIGHT_PRESSED) != 0) {
            rightTimer = 7;
        } else if ((i & UP_PRESSED) != 0) {
            upTimer = 7;
        } else if ((i & FIRE_PRESSED) != 0) {
            fireTimer = 7;
        } else if ((i & GAME_B_PRESSED) != 0) {
            gameBTimer = 7;
        } else if ((i & GAME_A_PRESSED) != 0) {
            gameATimer = 7;
        }

        // The same priority applies here: while the down timer is running, no other key can set
        // its bit.
        if (downTimer > 0) {
            downState |= 1;
        } else if (leftTimer > 0) {
            leftState |= 1;
        } else if (rightTimer > 0) {
            rightState |= 1;
        } else if (upTimer > 0) {
            upState |= 1;
        } else if (fireTimer > 0) {
            fireState |= 1;
        } else if (gameBTimer > 0) {
            gameBState |= 1;
        } else if (gameATimer > 0) {
            gameAState |= 1;
        }

        // Case 1 latches gameBLatched, which stays true until the key releases or another reader
        // clears it. The game loop reads it as the request to end the game.
        switch (gameBState) {
            case 1:
                gameBPressed = true;
                gameBLatched = true;
                break;
            case 2:
                gameBLatched = false;
                break;
            case 3:
                gameBPressed = false;
                break;
        }

        // Case 1 latches gameALatched, which the game loop reads as a sound toggle and clears once
        // handled.
        switch (gameAState) {
            case 1:
                gameAPressed = true;
                gameALatched = true;
                break;
            case 2:
                gameALatched = false;
                break;
            case 3:
                gameAPressed = false;
                break;
        }

        // Fire latches into actionPending instead of a latched flag of its own.
        switch (fireState) {
            case 1:
                firePressed = true;
                actionPending = true;
                break;
            case 2:
                actionPending = false;
                break;
            case 3:
                firePressed = false;
                break;
        }

        // The four direction keys follow the same pattern as the two game keys above.
        switch (leftState) {
            case 1:
                leftPressed = true;
                leftLatched = true;
                break;
            case 2:
                leftLatched = false;
                break;
            case 3:
                leftPressed = false;
                break;
        }

        switch (rightState) {
            case 1:
                rightPressed = true;
                rightLatched = true;
                break;
            case 2:
                rightLatched = false;
                break;
            case 3:
                rightPressed = false;
                break;
        }

        switch (upState) {
            case 1:
                upPressed = true;
                upLatched = true;
                break;
            case 2:
                upLatched = false;
                break;
            case 3:
                upPressed = false;
                break;
        }

        switch (downState) {
            case 1:
                downPressed = true;
                downLatched = true;
                break;
            case 2:
                downLatched = false;
                break;
            case 3:
                downPressed = false;
                break;
        }

    }

    /**
     * Shows the scrollable instructions until fire is pressed. Each press of up or down scrolls
     * once, because the latch is cleared after use and is set again only on a fresh press.
     */
    public void runHelp() {
        int k = 0;
        synchronized (this) {
            this.renderer.initInstructions();
            this.renderer.drawTarget = Resources.getImage(1);
            phase = 4;
            Spinner.shrink(192);
            k = 0;
        }

        while (Spinner.enabled || k == 0) {
            if (upLatched) {
                this.renderer.decrementScroll();
                upLatched = false;
            }

            if (downLatched) {
                this.renderer.scrollDown();
                downLatched = false;
            }

            // Fire is handled only once the Spinner is idle, so the opening transition always
            // finishes first. k then stays 1 while the closing transition runs.
            if (!Spinner.enabled && k == 0 && actionPending) {
                actionPending = false;
                k = 1;
                Spinner.grow(192);
            }

            frameTick();
        }

    }

    /**
     * Plays track 1 over the story bubbles until fire is pressed or renderer.tick goes below 0. It
     * then resets the renderer and stops the music.
     */
    public void runStory() {
        int j = 0;

        synchronized (this) {
            this.renderer.initBubbles();
            phase = 8;
            Spinner.shrink(192);
            soundToggle.play(1, 1);
            j = 0;
        }

        while (Spinner.enabled || j == 0) {
            if (!Spinner.enabled && j == 0 && (actionPending || this.renderer.tick < 0)) {
                actionPending = false;
                j = 1;
                Spinner.grow(192);
            }

            frameTick();
        }

        this.renderer.reset();
        soundToggle.stop();
    }

    /**
     * Clears every key flag, history and timer, so no press, latch or hold from before the call
     * carries over.
     */
    public void resetInputFlags() {
        upPressed = false;
        downPressed = false;
        leftLatched = false;
        upLatched = false;
        gameBLatched = false;
        rightLatched = false;
        leftPressed = false;
        rightPressed = false;
        firePressed = false;
        actionPending = false;
        gameBPressed = false;
        downLatched = false;
        gameAPressed = false;
        gameALatched = false;
        downState = 0;
        upState = 0;
        rightState = 0;
        leftState = 0;
        fireState = 0;
        gameAState = 0;
        gameBState = 0;
        downTimer = 0;
        upTimer = 0;
        rightTimer = 0;
        leftTimer = 0;
        fireTimer = 0;
        gameATimer = 0;
        gameBTimer = 0;
    }

    /**
     * Treats the screen as at least the design size and centres the design area in any extra
     * space. Example: a 240-wide screen with a 176-wide design gives offsetX = (240 - 176) >> 1 =
     * 32. A smaller screen gives offset 0.
     */
    private void computeLayout() {
        this.screenWidth = getWidth() < GameData.screenWidth ? GameData.screenWidth : getWidth();
        this.screenHeight = getHeight() < GameData.screenHeight ? GameData.screenHeight : getHeight();
        this.offsetX = this.screenWidth - GameData.screenWidth >> 1;
        this.offsetY = this.screenHeight - GameData.screenHeight >> 1;
        // Neither offset can be negative, so the sum is positive when either axis has spare room.
        // The border is then cleared in the first paint.
        if (this.offsetX + this.offsetY > 0) {
            this.centered = true;
            this.needsClear = true;
        }
    }

    /**
     * Shows the splash for 130 frames or until fire. High scores are loaded only after the first
     * frame has been painted.
     */
    public void runIntro() {
        synchronized (this) {
            phase = 0;
            SplashScreen.init(GameData.screenWidth, GameData.screenHeight);
            Spinner.centerOnScreen();
            this.phaseTimer = 130;
            this.renderer.loading = false;
        }

        repaint();
        serviceRepaints();
        this.highScores.loadScores();

        while (true) {
            // phaseTimer counts down only while the Spinner is idle. The decrement runs first, so
            // fire is checked only on frames where the count did not just reach 0. Either way
            // phaseTimer is forced to 0 and the exit grow starts; once the grow ends, the second
            // branch releases the splash and returns.
            if (!Spinner.enabled && this.phaseTimer > 0 && (--this.phaseTimer == 0 || actionPending)) {
                this.phaseTimer = 0;
                Spinner.grow(192);
            } else if (!Spinner.enabled && this.phaseTimer == 0) {
                SplashScreen.release();
                return;
            }

            frameTick();
        }
    }

    /**
     * Alternates title images 0 and 1 until fire is pressed, then returns after the exit
     * transition.
     */
    public void runTitle() {
        int j = 0;
        synchronized (this) {
            phase = 5;
            phaseTimer = 0;
            toggleIndex = 0;
            this.renderer.setImage(0);
            Spinner.centerOnScreen();
            Spinner.shrink(192);
            this.renderer.loading = false;
            j = 0;
        }

        while (Spinner.enabled || j == 0) {
            // phaseTimer is compared before it is incremented, so a swap starts on the frame where
            // it holds 141. Setting it far below 0 marks the swap as in progress: it keeps
            // counting during the grow but stays negative. Once the Spinner is idle, the block
            // below shows the other image and shrinks again.
            if (phaseTimer++ > 140) {
                phaseTimer = -100000;
                Spinner.grow(192);
            }

            if (!Spinner.enabled && phaseTimer < 0) {
                phaseTimer = 0;
                Spinner.shrink(192);
                switch (toggleIndex) {
                    case 0:
                        this.renderer.setImage(1);
                        toggleIndex = 1;
                        break;
                    case 1:
                        this.renderer.setImage(0);
                        toggleIndex = 0;
                }
            }

            if (!Spinner.enabled && j == 0 && actionPending) {
                j = 1;
                Spinner.grow(192);
            }

            frameTick();
        }
    }

    /**
     * Marks the score, top score, lives and level displays as dirty and asks for a full redraw.
     * player must already be set.
     */
    private void setupLevelScene() {
        player.topScoreDirty = true;
        player.scoreDirty = true;
        player.livesDirty = true;
        this.renderer.levelDirty = true;
        this.renderer.needsRedraw = true;
    }

    /**
     * Runs the menu and returns the chosen index. menuIndex is static, so the cursor position
     * carries over between visits.
     */
    public int runMenu() {
        int j = 0;
        synchronized (this) {
            this.renderer.initCursor();
            phase = 1;
            this.renderer.setImage(1);
            Spinner.centerOnScreen();
            Spinner.shrink(192);
            this.renderer.loading = false;
            updateSoundLabel();
        }

        // k is the item count, so the cursor range is 0 to k - 1.
        int k = GameData.menuItems.length;
        j = 0;

        while (Spinner.enabled || j == 0) {
            // Input is read only while both cursor steps are negative, so a cursor move handed to
            // the renderer must finish before the next key is handled.
            if (this.renderer.cursorDownStep < 0 && this.renderer.cursorUpStep < 0 && j == 0) {
                if (actionPending && !Spinner.enabled) {
                    actionPending = false;
                    // Item 2 toggles sound in place and stays on this screen. Every other item
                    // closes the menu and returns menuIndex.
                    if (menuIndex == 2) {
                        soundToggle.toggle();
                        updateSoundLabel();
                        if (soundToggle.toggled) {
                            soundToggle.play(0, 0);
                        }
                    } else {
                        actionPending = false;
                        j = 1;
                        Spinner.grow(192);
                    }
                }

                // down and up step through the menu, bounded by the first and last items.
                if (downLatched && menuIndex < k - 1) {
                    // Setting a step to 0 hands the move to the renderer. The latch is cleared so
                    // that one press moves one item.
                    this.renderer.cursorDownStep = 0;
                    downLatched = false;
                }

                if (upLatched && menuIndex > 0) {
                    this.renderer.cursorUpStep = 0;
                    upLatched = false;
                }
            }

            frameTick();
        }

        return menuIndex;
    }

    /**
     * Clears the whole screen to black only when needsClear is set, then translates into the
     * centred design area and clips to it. The renderer therefore always draws in design
     * coordinates.
     */
    public synchronized void paint(Graphics g) {
        if (renderer != null) {
            if (this.needsClear) {
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                this.needsClear = false;
            }

            if (this.centered) {
                g.translate(this.offsetX, this.offsetY);
            }

            g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
            renderer.render(g);
        }
    }

    /**
     * Plays one game, with k counting levels from 0. Each level shows an intro screen and then
     * play. Returns 1 after the game-over pause (cue 2) and 0 after the game B quit (cue 3). Both
     * paths first insert the score into the high scores and release every level resource.
     */
    public int runGame() {
        int i = 0;
        this.renderer.loading = true;
        this.pauseTicks = 0;

        int k;
        synchronized (this) {
            // Title images 0 and 1 are freed before gameplay images load. Each game gets a fresh
            // Player2, and ballSpeed is reset to 3500.
            Resources.releaseImage(0);
            Resources.releaseImage(1);
            Spinner.resetCenter();
            this.renderer.paused = true;
            this.renderer.overlayImage = Resources.getImage(2);
            player = new Player2();
            ballSpeed = 3500;
            this.renderer.resetFrame();
            k = 0;
        }

        levelLoop:
        while (true) {
            synchronized (this) {
                Spinner.centerOnScreen();
                this.renderer.paused = false;
                this.renderer.initConstellation();
                Spinner.shrink(192);
                phase = 9;
                this.renderer.loading = false;
            }

            // Track 7 plays over the level intro. The intro ends after 80 frames or on fire; i
            // counts its frames.
            soundToggle.play(7, 1);
            int j = 0;
            i = 0;
            while (Spinner.enabled || j == 0) {
                if ((i == 80 || actionPending) && j == 0 && !Spinner.enabled) {
                    actionPending = false;
                    j = 1;
                    Spinner.grow(192);
                }

                frameTick();
                ++i;
            }

            synchronized (this) {
                this.renderer.releasePopups();
                this.renderer.advanceFrame();
                Spinner.resetCenter();
                this.renderer.paused = true;
            }

            synchronized (this) {
                setLevel(k);
                // pendingCue is cleared only after setLevel, so the level-done cue that ended the
                // previous level cannot carry over.
                this.pendingCue = 0;
                Spinner.shrink(192);
                // Gameplay images are loaded up front so the first frames do not stall while
                // loading. releaseGameImages releases the same set.
                Resources.getImage(2);
                Resources.getImage(30);
                Resources.getImage(31);
                Resources.getImage(32);
                Resources.getImage(33);
                Resources.getImage(34);
                Resources.getImage(35);
                Resources.getImage(36);
                Resources.getImage(38);
                Resources.getImage(39);
                Resources.getImage(40);
                Resources.getImage(41);
                Resources.getImage(44);
                Resources.getImage(49);
                Resources.getImage(50);
                Resources.getImage(51);
                Resources.getImage(52);
                Resources.getImage(48);
            }

            // Level music cycles through trackIndices by level index, and play runs at frameDelay
            // milliseconds per frame.
            soundToggle.play(GameData.trackIndices[k % GameData.trackIndices.length], 0);
            GameData.tickMillis = frameDelay;

            while (true) {
                // Cues are handled only after the Spinner stops, so the transition that sendCue
                // started finishes before any teardown.
                if (!Spinner.enabled) {
                    switch (this.pendingCue) {
                        case 1:
                            GameData.tickMillis = 33;
                            soundToggle.stop();
                            synchronized (this) {
                                this.renderer.loading = true;
                                Resources.releaseImage(this.backgroundImage);
                            }

                            // More than 21 targets taken earn a bonus screen worth 10000 points for each
                            // unit over 21.
                            if (player.targetsTaken > 21) {
                                setupLevelScene();
                                synchronized (this) {
                                    releaseGameImages();
                                    Spinner.shrink(16776960);
                                    phase = 3;
                                    // With 24 targets taken the bonus is (24 - 21) * 10000 =
                                    // 30000.
                                    player.addScore((player.targetsTaken - 21) * 10000);
                                    this.renderer.loading = false;
                                    j = 0;
                                }

                                int idx = 0;
                                while (Spinner.enabled || j == 0) {
                                    // The bonus screen ends at frame 100, or on fire once idx is
                                    // past 12.
                                    if ((idx == 100 || idx > 12 && actionPending) && j == 0 && !Spinner.enabled) {
                                        actionPending = false;
                                        j = 1;
                                        Spinner.grow(192);
                                    }

                                    frameTick();
                                    ++idx;
                                }
                                Resources.releaseImage(42);
                            }

                            Resources.releaseImage(this.backgroundImage);
                            // With ballSpeed 3500, 3500 * 980 >> 10 = 3349.
                            ballSpeed = ballSpeed * 980 >> 10;
                            ++k;
                            continue levelLoop;
                        case 2:
                            // Case 2 returns 1 and case 3 returns 0 after the same teardown. player
                            // is nulled, so nothing may use it after this return.
                            i = 1;
                            GameData.tickMillis = 33;
                            synchronized (this) {
                                this.renderer.showGameOver = false;
                                this.renderer.clearCurrentImage();
                                this.renderer.loading = true;
                                this.highScores.insertScore(player.score);
                                // When the display is centred, the border is cleared again on the
                                // next paint.
                                this.needsClear = this.centered;
                                player.release();
                                player = null;
                                enemySpawner.release();
                                effects.release();
                                collisionMap.clear();
                                objectLayer.updateObjects();
                                enemies.reset();
                                releaseGameImages();
                                this.renderer.paused = false;
                            }
                            return i;
                        case 3:
                            i = 0;
                            GameData.tickMillis = 33;
                            synchronized (this) {
                                this.renderer.showGameOver = false;
                                this.renderer.clearCurrentImage();
                                this.renderer.loading = true;
                                this.highScores.insertScore(player.score);
                                this.needsClear = this.centered;
                                player.release();
                                player = null;
                                enemySpawner.release();
                                effects.release();
                                collisionMap.clear();
                                objectLayer.updateObjects();
                                enemies.reset();
                                releaseGameImages();
                                this.renderer.paused = false;
                            }
                            return i;
                    }
                }

                // gameBLatched is not cleared here; once cue 3 is pending, sendCue ignores the
                // repeats.
                if (gameBLatched) {
                    sendCue(3, 0);
                }

                // The latch is cleared after use, so game A toggles sound once per press.
                if (gameALatched) {
                    soundToggle.toggle();
                    gameALatched = false;
                }

                // Per frame: enemy waves spawn and move, the player moves, then level completion
                // and falling are tested, then effects and the spawner update.
                enemies.spawnWaves();
                enemies.updateAll();
                player.update();
                if (player.checkState() == 1) {
                    if (player.targetsTaken > 21) {
                        // The grow argument for a level end with more than 21 targets matches the
                        // value the bonus screen shrinks with.
                        sendCue(1, 16776960);
                    } else {
                        sendCue(1, 192);
                    }
                }

                // The player has fallen off once y passes 128 << 10 = 131072 in 10-bit fixed
                // point. The test is skipped while a cue is pending or the game-over pause runs,
                // so die is not called again during either.
                if (player.y > 128 << 10 && this.pendingCue == 0 && this.pauseTicks == 0) {
                    // If die returns true, a 160-frame game-over pause starts; otherwise the level
                    // track starts again.
                    if (player.die()) {
                        this.pauseTicks = 160;
                        this.renderer.startGameOver();
                    } else {
                        soundToggle.play(GameData.trackIndices[k % GameData.trackIndices.length], 0);
                    }
                }

                effects.update();
                enemySpawner.trySpawn();
                enemySpawner.tick();
                // The pause counts down once per frame and queues cue 2 when it reaches 20 or on
                // fire, so game over shows for at most 140 frames.
                if (this.pauseTicks > 0 && (--this.pauseTicks == 20 || actionPending)) {
                    actionPending = false;
                    sendCue(2, 0);
                }

                frameTick();
            }
        }
    }

    /**
     * Sets runState to 2 and passes deactivation on to the sound player.
     */
    public synchronized void stopMusic() {
        this.runState = 2;
        if (soundToggle != null) {
            soundToggle.onDeactivate();
        }
    }

    /**
     * Paints synchronously, then sleeps for what is left of tickMillis since the last frame.
     * Example: with lastFrameTime at t, tickMillis 50 and the time now t + 30, it sleeps 20 ms.
     * Input is polled last, so the loop logic after each call sees keys read just before it runs.
     */
    private void frameTick() {
        try {
            this.repaint();
            this.serviceRepaints();
            long l = this.lastFrameTime + GameData.tickMillis
                    - System.currentTimeMillis();
            if (l > 0L) {
                Thread.sleep(l);
            }

            lastFrameTime = System.currentTimeMillis();

            frameCount++;

            this.updateInput();
        } catch (Exception exception) {
            System.err.println(exception);
            exception.printStackTrace();
        }
    }

    /**
     * Writes menu item 2's text into the shared GameData.menuItems, so it is called after each
     * sound toggle.
     */
    public void updateSoundLabel() {
        if (soundToggle.toggled) {
            GameData.menuItems[2] = "Sound On";
        } else {
            GameData.menuItems[2] = "Sound Off";
        }
    }

    /**
     * Called after the bonus screen and when a game ends.
     */
    private void releaseGameImages() {
        Resources.releaseImage(2);
        Resources.releaseImage(30);
        Resources.releaseImage(31);
        Resources.releaseImage(32);
        Resources.releaseImage(33);
        Resources.releaseImage(34);
        Resources.releaseImage(35);
        Resources.releaseImage(36);
        Resources.releaseImage(37);
        Resources.releaseImage(38);
        Resources.releaseImage(39);
        Resources.releaseImage(40);
        Resources.releaseImage(41);
        Resources.releaseImage(44);
        Resources.releaseImage(49);
        Resources.releaseImage(50);
        Resources.releaseImage(51);
        Resources.releaseImage(52);
        Resources.releaseImage(48);
    }

    /**
     * Wipes input so that keys held across the interruption start fresh. runState becomes 1 and
     * sound is reactivated. When the display is centred, the border is repainted on the next
     * paint.
     */
    public synchronized void resumeGame() {
        resetInputFlags();
        this.runState = 1;
        if (soundToggle != null) {
            soundToggle.onActivate();
        }

        if (this.renderer != null) {
            this.renderer.drawn = true;
        }

        this.needsClear = this.centered;
    }


    /**
     * The intro runs once. The loop then shows the title (first time and after each game) followed
     * by the menu. Menu result 0 plays the story and a game, 1 and 4 show the info screen with
     * phase 6 or 7, 3 shows help, and 5 saves scores and quits. Any other value goes straight back
     * to the menu without the title.
     */
    public void run() {
        this.lastFrameTime = this.startTime = System.currentTimeMillis();
        random = new Random(this.startTime);
        int goToMenu = 1;
        runIntro();
        soundToggle.play(0, 0);

        while (true) {
            if (goToMenu != 0) {
                runTitle();
            }

            goToMenu = 0;
            int result = runMenu();
            switch (result) {
                case 0:
                    soundToggle.stop();
                    runStory();
                    runGame();
                    goToMenu = 1;
                    soundToggle.play(0, 0);
                    break;
                case 1:
                    phase = 6;
                    runInfoScreen();
                    break;
                case 3:
                    runHelp();
                    break;
                case 4:
                    phase = 7;
                    runInfoScreen();
                    break;
                case 5:
                    this.highScores.saveScores();
                    this.midlet.quit();
                    return;
            }
        }
    }

    /**
     * Waits for fire with the usual opening and closing transitions. The caller sets phase before
     * calling.
     */
    public void runInfoScreen() {
        Spinner.shrink(192);
        int k = 0;

        while (Spinner.enabled || k == 0) {
            if (!Spinner.enabled && k == 0 && actionPending) {
                actionPending = false;
                k = 1;
                Spinner.grow(192);
            }

            frameTick();
        }

    }

    /**
     * Creates and starts the thread that enters run, then sets runState to 1.
     */
    public synchronized void startThread() {
        this.gameThread = new Thread(this);
        this.gameThread.start();
        this.runState = 1;
    }

}
