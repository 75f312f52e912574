/*
 * Plays the game from start to finish on one running MIDlet. The tests run in name order, and each
 * job begins where the last one left the screen: job03 relies on job02 leaving the menu on item 0,
 * and job11 reads back the name that job05 entered. Keys go in through Phone's press and hold, and
 * results are read from the game's fields. Field changes are made inside paused, so the loop never
 * runs half a change. The game's phase numbers are the states the await messages name, such as 0
 * splash, 5 title, 1 menu and 2 level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test a job, in the order a player meets them: the game runs once, on its own thread, as the
 * phone runs it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest extends Phone {

    @BeforeClass
    public static void startPhone() throws Exception {
        // The MIDlet is started once for the whole class, so a job that fails can leave the next
        // job on an unexpected screen.
        start();
    }

    /** From the title or the menu to the first level. */
    static void startLevel() {
        // Works from either the title (phase 5) or the menu: on the title, a FIRE first opens the
        // menu.
        if (game.phase == 5)
            press(Canvas.FIRE);
        // Item 0 starts a game; the story (phase 8) is then skipped with FIRE.
        select(0);
        press(Canvas.FIRE);
        await("the story", () -> game.phase == 8);
        press(Canvas.FIRE);
        // Also waits for the player object, so callers can read GameScreen.player at once.
        await("the level", () -> game.phase == 2 && GameScreen.player != null);
    }

    static void select(int item) {
        await("the menu", () -> game.phase == 1);
        // Moves one item per press. Before the next press it waits until the index has changed and
        // both cursor steps are back below 0, so every press starts from a settled menu.
        while (GameScreen.menuIndex != item) {
            // Copied into a final local so the lambda can compare against it.
            final int from = GameScreen.menuIndex;
            press(from < item ? Canvas.DOWN : Canvas.UP);
            await("the selection to move", () -> GameScreen.menuIndex != from && game.renderer.cursorDownStep < 0
                    && game.renderer.cursorUpStep < 0);
        }
    }

    /** Puts the player on a star, clear of the play area's edges, and waits for it to be taken. */
    static void take(final Pickup star) {
        // The x is clamped to 6..122 px, so a star near an edge still puts the player clear of the
        // walls. velocityY is zeroed so that gravity cannot carry the player off the star before
        // the next update tests the hit.
        paused(() -> {
            Player2 player = GameScreen.player;
            player.x = Math.min(Math.max(star.x, 6 << 10), 122 << 10);
            player.y = star.y;
            player.velocityY = 0;
        });
        // A star counts as taken once it is gone from objectLayer's vector.
        await("the star to be taken", () -> !GameScreen.objectLayer.sprites.contains(star));
    }

    /**
     * enemies.sprites holds one Vector per slot; an empty slot gives null. The jobs use slot 0 for
     * spawners, 1 for the wave's enemies and 4 for the seeker.
     */
    static Entity enemyIn(int slot) {
        Vector list = (Vector) GameScreen.enemies.sprites.elementAt(slot);
        return list.isEmpty() ? null : (Entity) list.firstElement();
    }

    static void putOnPlayer(final AnimatedSprite sprite) {
        // Copies the player's position while the loop waits, so the next update finds the two
        // overlapping.
        paused(() -> {
            sprite.x = GameScreen.player.x;
            sprite.y = GameScreen.player.y;
        });
    }

    @Test
    public void job01StartShowsSplashThenTitleThenMenu() {
        await("the splash", () -> game.phase == 0);
        // The splash gives way to the title on its own; only the title needs a key.
        await("the title screen", () -> game.phase == 5);
        press(Canvas.FIRE);
        await("the menu", () -> game.phase == 1);
    }

    @Test
    public void job02MenuSelectionMovesWithinItems() {
        select(0);
        // UP on the first item must leave it there: after 12 frames the index is still 0.
        press(Canvas.UP);
        frames(12);
        assertEquals(0, GameScreen.menuIndex);

        press(Canvas.DOWN);
        // DOWN starts the cursor animation, and the index changes only when that animation ends.
        await("the cursor animation", () -> game.renderer.cursorDownStep >= 0);
        assertEquals("selection moves when the animation ends", 0, GameScreen.menuIndex);
        await("the next item", () -> GameScreen.menuIndex == 1 && game.renderer.cursorDownStep < 0);

        // The last item holds on DOWN in the same way. Returning to item 0 afterwards leaves
        // job03's FIRE on the start item.
        int last = GameData.menuItems.length - 1;
        select(last);
        press(Canvas.DOWN);
        frames(12);
        assertEquals(last, GameScreen.menuIndex);
        select(0);
    }

    @Test
    public void job03StartPlaysStoryThenConstellationThenLevelOne() {
        press(Canvas.FIRE);
        await("the story", () -> game.phase == 8);
        press(Canvas.FIRE);
        await("the constellation screen", () -> game.phase == 9);
        // Cloud images 4 to 15 must already be freed once the constellation screen is up.
        for (int i = 4; i < 16; i++)
            assertNull("cloud image " + i + " released with the story", Resources.images[i]);
        await("level 1", () -> game.phase == 2);

        assertEquals(0, game.currentLevel);
        // Expects the first value of level 0's tile table plus four segments.
        assertEquals(GameData.levelTiles[0][0] + 4, GameScreen.collisionMap.segmentCount);
        // The level's star table holds two values per star.
        assertEquals(GameData.levelStars[0].length / 2, GameScreen.objectLayer.sprites.size());
        assertEquals(3, GameScreen.player.lives);
        // Each dirty flag is cleared once its part of the HUD has been drawn.
        await("the HUD to be drawn", () -> !GameScreen.player.scoreDirty && !GameScreen.player.livesDirty
                && !GameScreen.player.topScoreDirty);
    }

    @Test
    public void job04PlayerTakesStarsCompletesTheLevelAndIsStoppedByWalls() {
        final Player2 player = GameScreen.player;
        // The Flyer's freeze holds the enemies still while the player plays
        paused(() -> GameScreen.enemySpawner.freezeTicks = 1 << 20);
        Vector stars = GameScreen.objectLayer.sprites;
        int count = stars.size();
        int score = player.score;
        // The last star in the vector is always taken, so each take counts as a target worth 200,
        // and targetsTaken rises by one.
        take((Pickup) stars.lastElement());
        assertEquals(count - 1, stars.size());
        assertEquals(score + 200, player.score);
        assertEquals(1, player.targetsTaken);

        // Leaves one star, so the score just before the level ends can be read.
        while (stars.size() > 1)
            take((Pickup) stars.lastElement());
        final int beforeLast = player.score;
        take((Pickup) stars.lastElement());
        // Level 1 had 24 stars, all of them taken as targets.
        assertEquals(24, player.targetsTaken);
        await("the bonus screen", () -> game.phase == 3);
        // The last star's 200 plus a 30000 bonus, added on the bonus screen (phase 3).
        assertEquals("3 targets over 21", beforeLast + 200 + 30000, player.score);

        await("level 2", () -> game.phase == 2 && game.currentLevel == 1);
        // restart raised player.level from 0 to 1.
        assertEquals(1, player.level);
        assertEquals(0, player.targetsTaken);
        assertEquals(GameData.levelStars[1].length / 2, stars.size());

        // The freeze is set again for level 2.
        paused(() -> GameScreen.enemySpawner.freezeTicks = 1 << 20);
        // The player starts at 64 px and falls under gravity until it lands at y 72 px.
        await("the player to land on the platform below the centre", () -> player.y == 72 << 10);
        hold(Canvas.LEFT);
        await("the player to reach the left wall", () -> player.x == 6 << 10);
        // LEFT stays held for 4 more frames at the wall, and x must stay at 6 px.
        frames(4);
        release(Canvas.LEFT);
        assertEquals("stopped by the wall", 6 << 10, player.x);
        // The freeze is dropped so that job05's enemies can move.
        paused(() -> GameScreen.enemySpawner.freezeTicks = 0);
    }

    @Test
    public void job05WavesBringEnemiesThatCostLivesUntilGameOver() {
        final Player2 player = GameScreen.player;
        // The first wave of the level, without waiting for its delay
        paused(() -> GameScreen.enemies.ages[0] = -1);
        await("the wave's spawner", () -> enemyIn(0) instanceof Spawner);
        // The spawner in slot 0 puts its WanderingEnemy in slot 1 and then leaves slot 0 empty.
        await("the wave's first enemy", () -> enemyIn(1) instanceof WanderingEnemy && enemyIn(0) == null);

        // lives goes 3, 2, 1, 0 and then -1, so the loop makes four catches. Each pass waits for a
        // seeker older than 10 ticks and a respawned, living player.
        while (player.lives >= 0) {
            final int lives = player.lives;
            await("an enemy that can hit", () -> enemyIn(4) != null && enemyIn(4).age > 10 && player.alive);
            putOnPlayer(enemyIn(4));
            await("a life to be lost", () -> player.lives < lives);
        }
        await("the game-over banner", () -> game.renderer.showGameOver);
        // After the banner, a TextBox asks for the name.
        await("the name prompt", () -> current() instanceof TextBox);

        int score = player.score;
        HighScores highScores = game.highScores;
        highScores.nameBox.setString("TESTER");
        // Fires the OK command straight at the display, as if it had been pressed, and expects the
        // score in the last of the eight rows.
        display().commandAction(highScores.okCommand, highScores.nameBox);
        assertEquals("TESTER", HighScores.scores[7].label);
        assertEquals(score, HighScores.scores[7].value);
        // Once the name is in, the canvas comes back and the game returns to the title.
        await("the game back on the display", () -> current() == game);
        await("the title screen", () -> game.phase == 5);
    }

    @Test
    public void job06CaughtFlyerScoresAndFreezesEnemiesToBeEaten() {
        // job05 ended on the title, which startLevel handles.
        startLevel();
        final Player2 player = GameScreen.player;
        final EnemySpawner spawner = GameScreen.enemySpawner;
        await("the seeker", () -> enemyIn(4) != null);
        final int[] score = new int[1];
        paused(() -> {
            // trySpawn only launches on about one random draw in 300, and only when no Flyer or
            // freeze exists. It is called until it does, all while the loop waits, and the score
            // is read at the same moment.
            while (spawner.flyer == null)
                spawner.trySpawn();
            spawner.flyer.x = player.x;
            spawner.flyer.y = player.y;
            score[0] = player.score;
        });
        await("the Flyer to be caught", () -> spawner.flyer == null);
        // Catching the Flyer is worth 1000 points and sets a 150-tick freeze, which tick counts
        // down; hence only > 0 is asserted.
        assertEquals(score[0] + 1000, player.score);
        assertTrue(spawner.freezeTicks > 0);

        final Entity seeker = enemyIn(4);
        await("the seeker to be old enough to meet", () -> seeker.age > 10);
        paused(() -> {
            score[0] = player.score;
            seeker.x = player.x;
            seeker.y = player.y;
        });
        // A frozen seeker met by the player is removed from slot 4 and scores 1000. This must
        // happen before the 150-tick freeze runs out.
        await("the frozen seeker to be eaten", () -> enemyIn(4) != seeker);
        assertEquals(score[0] + 1000, player.score);
    }

    @Test
    public void job07GameATogglesSoundAndGameBEndsTheGame() {
        press(Canvas.GAME_A);
        await("sound off", () -> !GameScreen.soundToggle.toggled);
        press(Canvas.GAME_A);
        await("sound on", () -> GameScreen.soundToggle.toggled);
        // GAME_A toggles sound but stays in the level.
        assertEquals(2, game.phase);

        press(Canvas.GAME_B);
        await("the title screen", () -> game.phase == 5);
        // GAME_B ends the game, returns to the title and drops the player.
        assertNull(GameScreen.player);
    }

    @Test
    public void job08MenuSoundItemTogglesSettingAndLabel() {
        // From the title, FIRE opens the menu. Item 2 toggles sound, and its label follows the
        // setting.
        press(Canvas.FIRE);
        select(2);
        press(Canvas.FIRE);
        await("sound off", () -> !GameScreen.soundToggle.toggled);
        assertEquals("Sound Off", GameData.menuItems[2]);
        press(Canvas.FIRE);
        await("sound on", () -> GameScreen.soundToggle.toggled);
        assertEquals("Sound On", GameData.menuItems[2]);
        assertEquals(1, game.phase);
    }

    @Test
    public void job09HallOfFameHelpAndCreditsReturnToMenu() {
        // Item 1 opens the hall of fame (phase 6); FIRE returns to the menu.
        select(1);
        press(Canvas.FIRE);
        await("the hall of fame", () -> game.phase == 6);
        press(Canvas.FIRE);

        select(3);
        press(Canvas.FIRE);
        await("the help", () -> game.phase == 4);
        // In the help (phase 4), UP at the top leaves scrollOffset at 0.
        press(Canvas.UP);
        frames(12);
        assertEquals("stops at the top", 0, game.renderer.scrollOffset);
        // The highest offset is the line count minus the visible rows. The loop presses once more
        // than that, so the last press must be held at last.
        int last = game.renderer.instructionCount - game.renderer.visibleRows;
        for (int line = 1; line <= last + 1; line++) {
            press(Canvas.DOWN);
            final int expected = Math.min(line, last);
            await("line " + expected, () -> game.renderer.scrollOffset == expected);
        }
        frames(12);
        assertEquals("stops at the bottom", last, game.renderer.scrollOffset);
        // One UP steps back a line; FIRE then leaves the help.
        press(Canvas.UP);
        await("a line up", () -> game.renderer.scrollOffset == last - 1);
        press(Canvas.FIRE);

        select(4);
        press(Canvas.FIRE);
        await("the credits", () -> game.phase == 7);
        press(Canvas.FIRE);
        await("the menu", () -> game.phase == 1);
    }

    @Test
    public void job10PauseStopsMusicAndResumeRestartsItWithKeysCleared() throws Exception {
        // The music player must stop on pauseApp and play again on startApp.
        Player music = GameScreen.soundToggle.current;
        assertEquals(Player.STARTED, music.getState());
        MIDletBridge.getMIDletAccess(app).pauseApp();
        assertNotEquals(Player.STARTED, music.getState());

        // LEFT is held until the loop sees it, then released while paused; after startApp the
        // latch must be false.
        hold(Canvas.LEFT);
        await("the key to be seen", () -> GameScreen.leftLatched);
        release(Canvas.LEFT);
        frames(2);
        MIDletBridge.getMIDletAccess(app).startApp();
        assertFalse(GameScreen.leftLatched);
        assertEquals(Player.STARTED, music.getState());
    }

    @Test
    public void job11ExitSavesTableAndSoundAndNewStartLoadsThem() throws Exception {
        // Sound is turned off first, so the saved setting differs from sound on. Item 5 exits.
        select(2);
        press(Canvas.FIRE);
        await("sound off", () -> !GameScreen.soundToggle.toggled);
        select(5);
        press(Canvas.FIRE);
        final midlet quitting = app;
        // start() waits for a new MIDlet object. It runs in the same home folder, so the record
        // store saved on exit is read back.
        await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != quitting);
        start();
        await("the title screen", () -> game.phase == 5);
        assertEquals("TESTER", HighScores.scores[7].label);
        assertFalse(GameScreen.soundToggle.toggled);
    }
}
