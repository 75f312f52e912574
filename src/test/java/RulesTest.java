/*
 * Checks the rules the jobs depend on, one object at a time, while a fresh MIDlet sits on its
 * title screen. Each test builds its own TileMap, SpawnManager, SoundPlayer, SpriteLayer or
 * Player2 with the running game as owner. Some tests replace static state such as
 * GameScreen.collisionMap, objectLayer and soundToggle.toggled, and put back what later code
 * reads. Fixed-point positions use 1024 per pixel throughout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, through the game's own objects while it waits on its title screen,
 * where its loop touches none of them.
 */
public class RulesTest extends Phone {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
        // The title loop touches none of the objects these tests change.
        await("the title screen", () -> game.phase == 5);
    }

    @Test
    public void trigSignsFollowTheQuarters() {
        // The expected values imply that a full turn is 2048 and 1.0 is 1024. The odd multiples of
        // 256 fall between the axes, where the magnitude should be about 724, within 2; sin(-512)
        // checks negative angles.
        int[] quarters = {256, 768, 1280, 1792};
        int[] sinSigns = {1, 1, -1, -1};
        int[] cosSigns = {1, -1, -1, 1};
        for (int q = 0; q < 4; q++) {
            assertEquals("sin " + quarters[q], sinSigns[q] * 724, Trig.sin(quarters[q]), 2);
            assertEquals("cos " + quarters[q], cosSigns[q] * 724, Trig.cos(quarters[q]), 2);
        }
        assertEquals(1024, Trig.sin(512));
        assertEquals(-1024, Trig.sin(1536));
        assertEquals(-1024, Trig.sin(-512));
        assertEquals(1024, Trig.cos(2048));
        assertEquals(-1024, Trig.cos(1024));
    }

    @Test
    public void tileMapPushesBoxesBackOutOnTheSideTheyCameFrom() {
        TileMap map = new TileMap(game);
        // floorGap: the box bottom at 56 is 2 px into the platform top at 54, so the result is
        // -2048. ceilingGap: the top at 58 sits above the bottom at 60, so +2048. rightGap: the
        // right side at 22 is past the left at 20, so -2048. leftGap: 50 lies against 52, so
        // +2048. A box at x 60 misses the platform and gives 0.
        map.load(GameData.levelTiles[0]); // a platform from (20, 54) to (52, 60) px
        assertEquals(-2048, map.floorGap(box(30, 50, 36, 56)));
        assertEquals(2048, map.ceilingGap(box(30, 58, 36, 64)));
        assertEquals(-2048, map.rightGap(box(16, 55, 22, 57)));
        assertEquals(2048, map.leftGap(box(50, 55, 56, 57)));
        assertEquals(0, map.floorGap(box(60, 40, 66, 52)));

        // The play area's edges are 3 px thick
        assertEquals(-5120, map.rightGap(box(124, 40, 130, 52)));
        // The inner faces are at 3 and 125 px. A right side at 130 comes back 5 px, and a left
        // side at 0 goes forward 3 px; the floor case moves up 1 px and the ceiling case down 2
        // px.
        assertEquals(3072, map.leftGap(box(0, 40, 6, 52)));
        assertEquals(-1024, map.floorGap(box(60, 114, 66, 126)));
        assertEquals(2048, map.ceilingGap(box(60, 1, 66, 13)));
    }

    static Rect box(int left, int top, int right, int bottom) {
        // Converts pixel corners to fixed point for the four-corner Rect constructor.
        return new Rect(left << 10, top << 10, right << 10, bottom << 10);
    }

    @Test
    public void highScoresDefaultInsertAndRoundTrip() throws Exception {
        HighScores highScores = game.highScores;
        try {
            // Deleting the store makes loadScores fall back to the defaults; a missing store
            // throws, and that exception is ignored.
            RecordStore.deleteRecordStore("SJRS");
        } catch (Exception nothingSavedYet) {
        }
        highScores.loadScores();
        for (int i = 0; i < 8; i++) {
            assertEquals(GameData.hallOfFameNames[i], HighScores.scores[i].label);
            // The defaults run from 100000 down to 30000 in steps of 10000.
            assertEquals(100000 - i * 10000, HighScores.scores[i].value);
        }
        assertEquals(100000, HighScores.topScore);

        // 1000 is below the lowest 30000, so no name prompt is made.
        highScores.insertScore(1000);
        assertNull("below the table", highScores.nameBox);
        assertEquals(30000, HighScores.scores[7].value);

        // 150000 goes to the top and pushes the 30000 row off the table. 65000 then lands between
        // 70000 and 60000, in row 5, and pushes 40000 off.
        enterName(150000, "TOP");
        assertEquals("TOP", HighScores.scores[0].label);
        assertEquals("ALPHA", HighScores.scores[1].label);
        assertEquals(100000, HighScores.scores[1].value);
        enterName(65000, "MID");
        assertEquals("MID", HighScores.scores[5].label);
        assertEquals(65000, HighScores.scores[5].value);
        assertEquals(60000, HighScores.scores[6].value);
        assertEquals(50000, HighScores.scores[7].value);

        // Saves with sound off and highScore 1234, then changes both and blanks a label in memory.
        // loadScores must bring all three back and take topScore from row 0. Sound is turned back
        // on for the other tests.
        GameScreen.soundToggle.toggled = false;
        game.highScore = 1234;
        highScores.saveScores();
        GameScreen.soundToggle.toggled = true;
        game.highScore = 0;
        HighScores.scores[5].label = "";
        highScores.loadScores();
        assertEquals("MID", HighScores.scores[5].label);
        assertEquals(150000, HighScores.topScore);
        assertEquals(1234, game.highScore);
        assertFalse(GameScreen.soundToggle.toggled);
        GameScreen.soundToggle.toggled = true;
    }

    /**
     * Answers the prompt as a player would, and waits for the canvas so that the next insert
     * starts with the prompt closed.
     */
    static void enterName(int score, String name) {
        HighScores highScores = game.highScores;
        highScores.insertScore(score);
        await("the name prompt", () -> current() instanceof TextBox);
        highScores.nameBox.setString(name);
        display().commandAction(highScores.okCommand, highScores.nameBox);
        await("the game back", () -> current() == game);
    }

    @Test
    public void spawnManagerReadsBothTableShapesAndSpawnsTheFirstWave() {
        // Periods scale by ballSpeed >> 10. For example, 300 × 3500 = 1050000, which >> 10 is
        // 1025, and 1000 × 3500 >> 10 is 3417.
        GameScreen.ballSpeed = 3500;
        SpawnManager waves = new SpawnManager(game, 5);
        waves.loadConfig(GameData.levelWaves[19]); // 11 values, one slot
        assertEquals(1, waves.slotCount);
        assertEquals(300 * 3500 >> 10, waves.period[0]);
        assertEquals(4, waves.waveSize[0]);
        assertEquals(2, waves.spawnTable[0][3]);

        // The two-slot table sets slot 1's age to -500 and its spawn point to 16 and 2 times 6 px.
        waves.loadConfig(GameData.statTableA); // 19 values, two slots
        assertEquals(2, waves.slotCount);
        assertEquals(1000 * 3500 >> 10, waves.period[1]);
        assertEquals(-500, waves.ages[1]);
        assertEquals(16 * 6 << 10, waves.spawnX[1]);
        assertEquals(2 * 6 << 10, waves.spawnY[1]);
        assertEquals(1, waves.spawnTable[1][2]);

        // The first call puts the seeker in slot 4. Slot 0 stays empty through 99 calls, and the
        // 100th puts a type-1 Spawner at x 36 px.
        waves.spawnWaves();
        assertEquals("the seeker comes first", 1, waves.getCount(4));
        for (int tick = 2; tick < 100; tick++)
            waves.spawnWaves();
        assertEquals("the first wave waits 100 ticks", 0, waves.getCount(0));
        waves.spawnWaves();
        Spawner spawner = (Spawner) ((java.util.Vector) waves.sprites.elementAt(0)).firstElement();
        assertEquals(6 * 6 << 10, spawner.x);
        assertEquals(1, spawner.type);
    }

    @Test
    public void soundPlayerSkipsAClipThatCouldNotBeMade() {
        SoundPlayer sounds = new SoundPlayer(app);
        sounds.load("/resources/", new String[] {"ufo.amr", "bell.amr"});
        // A clip that could not be made stays null, and playing it leaves current null.
        assertNull(sounds.clips[0]);
        sounds.play(0, 1);
        assertNull(sounds.current);
    }

    @Test
    public void playerLivesScoreAndLevelEnd() {
        // Player2.update reads these statics, so they get a level-1 map and an empty star layer.
        // restart takes level from -1 to 0.
        GameScreen.collisionMap = new TileMap(game);
        GameScreen.collisionMap.load(GameData.levelTiles[0]);
        GameScreen.objectLayer = new SpriteLayer(game);
        Player2 player = new Player2();
        player.restart();

        // A star far from the centre is not hit, so stars remain and checkState is 0. A second
        // star on the player is taken, but the far one still remains. Once the far one is removed,
        // a star on the player is the last, and checkState becomes 1.
        GameScreen.objectLayer.add(new Pickup(20 << 10, 30 << 10));
        player.update();
        assertEquals(0, player.checkState());
        GameScreen.objectLayer.add(new Pickup(player.x, player.y));
        player.update();
        assertEquals("a star left", 0, player.checkState());
        GameScreen.objectLayer.remove(0);
        GameScreen.objectLayer.add(new Pickup(player.x, player.y));
        player.update();
        assertEquals("no stars left", 1, player.checkState());

        HighScores.topScore = 100000;
        player.addScore(100);
        assertFalse(player.topScoreDirty);
        // 100100 beats the set top of 100000, so the top score follows it and is marked for
        // redrawing.
        player.addScore(100000);
        assertEquals(player.score, HighScores.topScore);
        assertTrue(player.topScoreDirty);

        // Each of the first three deaths returns false, takes a life and respawns at 64 px even
        // after the player has moved to 130 px. The fourth death leaves lives at -1 and returns
        // true.
        for (int life = 2; life >= 0; life--) {
            player.y = 130 << 10;
            assertFalse(player.die());
            assertEquals(life, player.lives);
            assertEquals(64 << 10, player.y);
        }
        assertTrue("none left", player.die());
        assertTrue(player.livesDirty);
    }

    @Test
    public void onlyTheLastStarIsTheTarget() {
        SpriteLayer stars = new SpriteLayer(game);
        Pickup first = new Pickup(20 << 10, 30 << 10);
        Pickup target = new Pickup(90 << 10, 30 << 10);
        stars.add(first);
        stars.add(target);
        Player2 player = new Player2();
        player.restart();
        // Two restarts give level 1.
        player.restart(); // level 2

        player.hitBox2 = new Rect(first.x, first.y, GameData.boundsWide);
        // The first star is not last in the layer, so it scores 100, is no target and leaves stars
        // behind.
        assertTrue(stars.checkHits(player));
        assertEquals(100, player.score);
        assertEquals(0, player.targetsTaken);

        player.hitBox2 = new Rect(target.x, target.y, GameData.boundsWide);
        assertFalse(stars.checkHits(player));
        // The last star is the target and scores 2 × 200 at level 1, against the 200 seen at level
        // 0 in the jobs.
        assertEquals(100 + 2 * 200, player.score);
        assertEquals(1, player.targetsTaken);
        assertFalse(stars.sprites.contains(first));
    }
}
