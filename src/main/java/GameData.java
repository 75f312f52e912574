/*
 * Holds the game's fixed data as static fields and does no work of its own, apart from computing a
 * few values when the class is initialized. Screen halves and hudHeight are derived from
 * screenWidth and screenHeight at that time. The static block then loads four system fonts and
 * reads one font's height. Per-level content lives in three parallel arrays, levelTiles,
 * levelStars and levelWaves, which share one level index. The constellation tables are also
 * row-aligned, so one constellation index selects matching rows of coordinates, drawing order,
 * line pairs and names. scaleWidth and scaleHeight turn per-mille values into pixels.
 */
import javax.microedition.lcdui.Font;

// Static constant tables: screen layout, per-level data, animation frame
// sequences, sprite bounds, resource file names, constellation data and
// UI strings.
public class GameData {

    // ---------------------------------------------------------------------
    // Screen / layout constants
    // ---------------------------------------------------------------------
    static int scoreCount = 8;
    /**
     * Not final, so code may change it at runtime, but halfWidth and hudHeight are computed only
     * once at class initialization and will not follow such a change; scaleWidth, by contrast,
     * reads the current value on every call.
     */
    static int screenWidth  = 128;
    static int screenHeight = 160;
    /**
     * A right shift by one halves a non-negative int, so this gives 128 >> 1 = 64.
     */
    static int halfWidth    = screenWidth  >> 1;
    /**
     * 160 >> 1 = 80, computed once when the class is initialized.
     */
    static int halfHeight   = screenHeight >> 1;
    /**
     * 160 - 128 = 32 here; screenHeight must stay declared above this line because static
     * initializers run in text order.
     */
    static final int hudHeight = screenHeight - 128;   // height beyond 128

    // Four base colors (24-bit RGB).
    static int[] palette = {
        15132400,
        11842750,
        16776960,
        16711680
    };

    // ---------------------------------------------------------------------
    // Step tables (fixed point, 1024 = 1.0)
    // ---------------------------------------------------------------------
    static final int[] cursorUpSteps = {
        -205, -410, -614, -768, -922,
        -1024, -1101, -1075, -1024
    };
    /**
     * Eight entries that rise to 1024, which is 1.0 in this scale; cursorUpSteps above has nine
     * entries and dips to -1101 before settling at -1024, so code walking either table has to use
     * that table's own length.
     */
    static final int[] cursorDownSteps = {
        51, 128, 205, 307, 461, 614,
        819, 1024
    };

    // ---------------------------------------------------------------------
    // Sprite-frame groups
    // ---------------------------------------------------------------------
    static final int[][] spriteGroups = {
        {15}, {10}, {13},
        {7, 5, 6, 5, 7, 8, 9, 8},
        {12},
        {2, 0, 1, 0, 2, 3, 4, 3},
        {16}, {11}, {14},
        {17, 18, 19, 20, 21, 22}
    };

    // Frame-bounds rectangles used by sprite animations.
    static final Rect boundsHuge       = new Rect(-3072, -6144, 3072,  6144);
    /**
     * Every rectangle here has the form (-a, -b, a, b), so it is symmetric about zero; this one
     * matches boundsHuge in its second and fourth values but is narrower in the first and third.
     */
    static final Rect boundsWide       = new Rect(-2048, -6144, 2048,  6144);
    static final Rect boundsSquareMid  = new Rect(-3072, -3072, 3072,  3072);
    static final Rect boundsLow        = new Rect(-6144, -3072, 6144,  3072);
    static final Rect boundsWideLow    = new Rect(-7168, -3072, 7168,  3072);
    static final Rect boundsMid        = new Rect(-5120, -3072, 5120,  3072);
    /**
     * Holds the same four numbers as boundsSquareMid but is a separate object, so comparing the
     * two with == gives false even though their contents match.
     */
    static final Rect boundsSquareSmall= new Rect(-3072, -3072, 3072,  3072);
    static final Rect boundsBig        = new Rect(-6144, -6144, 6144,  6144);

    /**
     * Two rows of ten; each entry of the second row is the matching first-row entry plus 9, and
     * each row ends by repeating its fifth entry (4 in row 0, 13 in row 1).
     */
    static final int[][] frameBoundsSeqA = {
        { 0,1,2,3,4,5,6,7,8,4 },
        { 9,10,11,12,13,14,15,16,17,13 }
    };

    /**
     * Each of these tables is a 2-D array with a single row, so a frame lookup goes through index
     * [0][i]; each name gives the length of that row.
     */
    static final int[][] fourFrameSeq   = { { 0,1,2,3 } };
    static final int[][] fifteenFrameSeq= { { 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14 } };
    static final int[][] thirteenFrameSeq={ { 0,1,2,3,4,5,6,7,8,9,10,11,12 } };
    static final int[][] tenFrameSeq    = { { 0,1,2,3,4,5,6,7,8,9 } };
    /**
     * Seventeen entries that only use frames 0 to 3, stepping back and forth between them.
     */
    static final int[][] pingPongFrames = { { 0,1,2,3,2,1,0,1,2,3,2,1,2,3,2,1,0 } };
    static final int[][] fiveFrameSeq   = { { 0,1,2,3,4 } };
    static final int[][] sixFrameSeq    = { { 0,1,2,3,4,5 } };
    static final int[][] twoFrameSeq    = { { 0,1 } };

    /**
     * Eleven rows; row r alternates frames 2r and 2r+1 three times. For example, row 4 is 8, 9, 8,
     * 9, 8, 9, and the last row uses frames 20 and 21.
     */
    static final int[][] scoreFrames = {
        { 0,1,0,1,0,1 }, { 2,3,2,3,2,3 }, { 4,5,4,5,4,5 }, { 6,7,6,7,6,7 },
        { 8,9,8,9,8,9 }, { 10,11,10,11,10,11 }, { 12,13,12,13,12,13 },
        { 14,15,14,15,14,15 }, { 16,17,16,17,16,17 }, { 18,19,18,19,18,19 },
        { 20,21,20,21,20,21 }
    };
    /**
     * Three rows of consecutive pairs covering indices 0 to 5.
     */
    static final int[][] pairGrid    = { { 0,1 }, { 2,3 }, { 4,5 } };
    /**
     * Four pairs that join each of 0 to 3 with 4.
     */
    static final int[][] gridPairs   = { { 0,4 }, { 1,4 }, { 2,4 }, { 3,4 } };

    // Edge rectangles: { x1, y1, x2, y2 }.
    static final int[][] edgeRects = {
        {     0,     0,  3072, 131072 },
        {     0,128000,131072, 131072 },
        { 128000,     0,131072, 131072 },
        {     0,     0,131072,   3072 }
    };

    // ---------------------------------------------------------------------
    // Per-level byte streams (indexed through levelTiles)
    // ---------------------------------------------------------------------
    static final byte[] animStreamA = { 3,6,0, 3,9,2, 0,0,0,0, 3,6,0, 13,5,2, 0,0,0,0, 3,6,0, 8,16,2, 0,0,0,0, 3,0 };
    /**
     * The streams differ in length and have no fixed record size, so a reader has to step through
     * each one byte by byte and cannot index it by a constant stride; every value must fit a Java
     * byte, -128 to 127.
     */
    static final byte[] animStreamB = { 4,6,0, 0,16,2, 0,0,0,0, 3,6,0, 8,13,2, 0,0,0,0, 3,6,0, 8,8,2, 0,0,0,0, 3,6,0, 16,5,2, 0,0,0,0, 3,0 };
    static final byte[] animStreamC = { 4,8,0, 10,5,2, 0,0,0,0,0,0, 12,8,0, 4,17,13, 0,0,0,0,0,0, 3,12,1, 4,5,4, 1,1,1,1,1,1,1,1,1,1,1, 12,1, 17,6, 1,1,1,1,1,1,1,1,1,1,1, 5,0 };
    static final byte[] animStreamD = { 6,6,0, 3,6,2, 0,0,0,0, 12,6,0, 13,6,11, 0,0,0,0, 3,4,0, 5,16,2, 0,0, 14,4,0, 13,16,13, 0,0, 3,9,1, 8,7, 1,1,1,1,1,1,1,1,1, 9,1, 13,7, 1,1,1,1,1,1,1,1,1, 0 };
    static final byte[] animStreamE = { 8,6,0, 3,8,13, 0,0,0,0, 3,6,0, 3,17,2, 0,0,0,0, 14,6,0, 13,3,11, 0,0,0,0, 3,6,0, 13,12,2, 0,0,0,0, 12,5,1, 3,3,4, 1,1,1,1, 5,1,13,4, 1,1,1,1, 5,5, 1,8,12,4, 1,1,1,1, 5,1, 18,13,1,1,1,1,5,0 };
    static final byte[] animStreamF = { 6,5,0, 4,5,11, 0,0,0, 3,5,0, 13,5,2, 0,0,0, 12,5,0, 4,16,13, 0,0,0, 3,5,0, 13,16,2, 0,0,0, 14,10,1, 4,6, 1,1,1,1,1,1,1,1,1,1, 10,1, 17,6, 1,1,1,1,1,1,1,1,1,1, 0 };
    static final byte[] animStreamG = { 4,6,0, 0,11,2, 0,0,0,0, 3,6,0, 16,11,2, 0,0,0,0, 3,5,1, 10,0, 4,1,1,1, 5,5,1, 10,17,4, 1,1,1,5,0 };
    static final byte[] animStreamH = { 6,6,0, 0,6,2, 0,0,0,0, 3,6,0, 13,6,11, 0,0,0,0, 3,6,0, 3,16,2, 0,0,0,0, 14,6,0, 16,16,2, 0,0,0,0, 3,5,1, 13,7, 1,1,1,1, 5,5,1, 8,11, 4,1,1,1,1,0 };
    static final byte[] animStreamI = { 4,11,0, 8,8,2, 0,0,0,0,0,0,0,0,0, 12,11,0, 3,14,13, 0,0,0,0,0,0,0,0,0, 3,8,1, 3,6,4, 1,1,1,1,1,1,1, 8,1,18, 9,1,1,1,1,1,1,1,5,0 };
    static final byte[] animStreamJ = { 7,3,0, 2,5,2, 0,12,3,0, 17,5,11,0, 3,6,0, 8,8,2, 0,0,0,0, 3,5,0, 4,17,13, 0,0,0, 3,5,0, 13,17,2, 0,0,0, 14,11,1, 4,6, 1,1,1,1,1,1,1,1,1,1,1, 11,1, 17,6, 1,1,1,1,1,1,1,1,1,1,1, 0 };
    static final byte[] animStreamK = { 4,13,1, 3,5,4, 1,1,1,1,1,1,1,1,1,1,1, 5,13,1, 8,5,4, 1,1,1,1,1,1,1,1,1,1,1, 5,13,1, 13,5,4, 1,1,1,1,1,1,1,1,1,1,1, 5,13,1, 18,5,4, 1,1,1,1,1,1,1,1,1,1,1, 5,0 };
    /**
     * The shortest stream, with only two entries; it is the twelfth row of levelTiles, so level
     * index 11 gets it.
     */
    static final byte[] animStreamL = { 0,0 };
    static final byte[] animStreamM = { 4,6,0, 0,8,2, 0,0,0,0, 3,6,0, 0,15,2, 0,0,0,0, 3,6,0, 16,8,2, 0,0,0,0, 3,6,0, 16,15,2, 0,0,0,0, 3,0 };
    static final byte[] animStreamN = { 8,5,0, 4,5,11, 0,0,0, 3,5,0, 13,5,2, 0,0,0, 12,5,0, 4,17,13, 0,0,0, 3,5,0, 13,17,2, 0,0,0, 14,3,1, 4,6,1,1, 5,3,1, 17,6,1,1, 5,3,1, 4,14,4,1,1, 3,1,17,14,4,1,1, 0 };
    static final byte[] animStreamO = { 6,7,0, 2,5,2, 0,0,0,0,0, 3,7,0, 13,5,2, 0,0,0,0,0, 3,7,0, 2,11,2, 0,0,0,0,0, 3,7,0, 13,11,2, 0,0,0,0,0, 3,7,0, 2,17,2, 0,0,0,0,0, 3,7,0, 13,17,2, 0,0,0,0,0, 3,0 };
    static final byte[] animStreamP = { 4,16,0, 3,8,2, 0,0,0,0,0,0,0,0,0,0,0,0,0,0, 3,16,0, 3,14,2, 0,0,0,0,0,0,0,0,0,0,0,0,0,0, 3,4,1,10,0, 4,1,1, 5,4,1,10,18, 4,1,1, 5,0 };
    static final byte[] animStreamQ = { 4,11,1, 5,6,4, 1,1,1,1,1,1,1,1,1, 5,11,1, 15,6,4, 1,1,1,1,1,1,1,1,1, 5,7,1, 10,1,4, 1,1,1,1,1, 5,7,1, 10,15,4, 1,1,1,1,1, 5,0 };
    static final byte[] animStreamR = { 4,14,1, 7,4,4, 1,1,1,1,1,1, 10,1,1,1,1,1, 5,14,1, 14,4,4, 1,1,1,1,1,1, 9,1,1,1,1,1, 5,5,0, 2,11,2, 0,0,0,0, 5,0, 15,11, 0,0,0,0, 3,0 };
    static final byte[] animStreamS = { 6,10,0, 8,7,2, 0,0,0,0,0,0,0,0, 14,5,0, 4,15,13, 0,0,0, 3,5,0, 13,15,2, 0,0,0, 12,6,1, 17,1, 4,1,1,1,1,1, 8,1,4,7, 4,1,1,1,1,1,1,1, 6,1,17,16, 1,1,1,1,1, 5,0 };
    static final byte[] animStreamT = { 7,5,0, 3,5,11, 0,0,0, 3,5,0, 14,5,2, 0,0,0, 12,4,0, 0,15,2, 0,0, 14,4,0, 18,15,13, 0,0, 3,10,0, 6,17,2, 0,0,0,0,0,0,0,0, 3,9,1, 3,6, 1,1,1,1,1,1,1,1,1, 9,1,18,6, 1,1,1,1,1,1,1,1,1, 0 };
    static final byte[] animStreamU = { 8,6,0, 0,5,2, 0,0,0,0, 3,6,0, 16,5,2, 0,0,0,0, 3,5,0, 3,10,11, 0,0,0, 3,5,0, 14,10,2, 0,0,0, 12,7,1, 3,11, 1,1,1,1,1,1, 5,7,1, 18,11, 1,1,1,1,1,1, 5,6,1, 8,16,4, 1,1,1,1, 5,6,1, 14,16,4, 1,1,1,1, 5,0 };

    // ---------------------------------------------------------------------
    // Per-level coordinate pairs (x, y) (indexed through levelStars)
    // ---------------------------------------------------------------------
    static final byte[] dataTilesA = { 20,6, 20,4, 20,2, 18,4, 16,4, 14,4, 8,8, 6,8, 4,8, 1,2, 1,4, 1,6, 1,20, 3,20, 5,20, 16,20, 18,20, 20,20, 8,15, 8,13, 8,11, 12,11, 12,13, 12,15 };
    /**
     * As in dataTilesA above, pair i is bytes 2i and 2i+1. In dataTilesA, pair 3 is bytes 6 and 7,
     * giving (18, 4); here pair 0 is (20, 12).
     */
    static final byte[] dataTilesB = { 20,12, 20,14, 20,16, 20,18, 20,20, 5,20, 3,20, 1,20, 5,15, 3,15, 1,15, 1,5, 1,3, 1,1, 3,1, 5,1, 20,4, 18,4, 16,4, 12,7, 10,7, 8,7, 8,12, 12,12 };
    static final byte[] dataTilesC = { 1,1, 1,3, 1,5, 20,1, 18,1, 16,1, 1,20, 1,18, 1,16, 20,20, 20,18, 20,16, 15,16, 15,14, 15,12, 6,7, 6,9, 6,11, 15,7, 13,7, 11,7, 6,16, 8,16, 10,16 };
    static final byte[] dataTilesD = { 6,11, 6,13, 6,15, 14,11, 14,13, 14,15, 4,5, 6,5, 8,5, 13,5, 15,5, 17,5, 1,2, 1,4, 1,6, 20,2, 20,4, 20,6, 1,20, 3,20, 5,20, 16,20, 18,20, 20,20 };
    static final byte[] dataTilesE = { 4,7, 6,7, 8,7, 12,14, 14,14, 16,14, 14,5, 14,7, 14,9, 6,12, 6,14, 6,16, 1,2, 1,4, 1,6, 1,16, 1,18, 1,20, 20,2, 20,4, 20,6, 20,16, 20,18, 20,20 };
    static final byte[] dataTilesF = { 20,2, 20,4, 20,6, 20,16, 20,18, 20,20, 1,20, 1,18, 1,16, 1,6, 1,4, 1,2, 13,7, 15,7, 15,9, 4,2, 6,2, 8,2, 6,15, 6,13, 6,11, 16,2, 14,2, 12,2 };
    static final byte[] dataTilesG = { 20,20, 1,20, 3,20, 5,20, 7,20, 14,20, 16,20, 18,20, 1,13, 3,13, 5,13, 16,13, 18,13, 20,13, 20,5, 20,3, 20,1, 18,1, 16,1, 5,1, 3,1, 1,1, 1,3, 1,5 };
    static final byte[] dataTilesH = { 1,1, 3,1, 5,1, 16,1, 18,1, 20,1, 1,8, 1,10, 1,12, 1,20, 3,20, 5,20, 16,20, 18,20, 20,20, 20,15, 20,13, 20,11, 4,15, 6,15, 6,13, 15,10, 15,8, 17,8 };
    static final byte[] dataTilesI = { 1,1, 3,1, 5,1, 16,20, 18,20, 20,20, 5,7, 5,9, 5,11, 16,15, 16,13, 16,11, 1,16, 1,18, 1,20, 20,1, 20,3, 20,5, 10,7, 12,7, 14,7, 7,13, 9,13, 11,13 };
    static final byte[] dataTilesJ = { 5,20, 3,20, 1,20, 16,20, 18,20, 20,20, 1,1, 3,1, 5,1, 20,1, 18,1, 16,1, 13,16, 15,16, 15,14, 15,12, 8,16, 6,16, 6,14, 6,12, 9,7, 11,7, 13,7, 11,5 };
    static final byte[] dataTilesK = { 1,9, 1,11, 1,13, 5,2, 5,4, 5,6, 5,16, 5,18, 5,20, 10,2, 10,4, 10,6, 10,16, 10,18, 10,20, 15,2, 15,4, 15,6, 15,16, 15,18, 15,20, 20,9, 20,11, 20,13 };
    static final byte[] dataTilesL = { 5,1, 18,20, 7,1, 3,20, 1,5, 14,1, 1,16, 1,20, 16,1, 20,16, 18,1, 14,20, 1,1, 16,20, 20,20, 1,3, 20,18, 1,18, 20,3, 5,20, 20,5, 3,1, 7,20, 20,1 };
    /**
     * Unlike most of the neighbouring tables, this one uses 21 as a coordinate, in its first and
     * last pairs.
     */
    static final byte[] dataTilesM = { 1,21, 1,19, 1,17, 1,14, 1,12, 1,10, 1,7, 1,5, 1,3, 4,1, 6,1, 8,1, 13,1, 15,1, 17,1, 20,3, 20,5, 20,7, 20,10, 20,12, 20,14, 20,17, 20,19, 20,21 };
    static final byte[] dataTilesN = { 15,16, 6,7, 6,16, 15,7, 16,1, 18,1, 20,1, 20,3, 20,5, 20,16, 20,18, 20,20, 18,20, 16,20, 1,5, 1,3, 1,1, 3,1, 5,1, 5,20, 3,20, 1,20, 1,18, 1,16 };
    static final byte[] dataTilesO = { 5,2, 7,4, 5,4, 3,4, 16,2, 18,4, 16,4, 14,4, 5,8, 7,10, 5,10, 3,10, 16,8, 18,10, 16,10, 14,10, 5,14, 7,16, 5,16, 3,16, 16,14, 18,16, 16,16, 14,16 };
    static final byte[] dataTilesP = { 4,10, 6,10, 8,10, 17,13, 15,13, 13,13, 1,20, 1,18, 1,16, 20,20, 20,18, 20,16, 14,1, 17,1, 20,1, 7,1, 4,1, 1,1, 4,16, 6,16, 8,16, 12,20, 14,20, 16,20 };
    static final byte[] dataTilesQ = { 17,7, 17,9, 17,11, 3,11, 3,13, 3,15, 8,5, 8,3, 8,1, 1,5, 1,3, 1,1, 11,16, 11,18, 11,20, 20,16, 20,18, 20,20, 5,20, 3,20, 1,20, 16,1, 18,1, 20,1 };
    static final byte[] dataTilesR = { 3,13, 5,13, 5,15, 18,10, 16,10, 16,8, 1,6, 1,4, 1,2, 20,6, 20,4, 20,2, 5,20, 3,20, 1,20, 16,20, 18,20, 20,20, 9,5, 9,7, 9,9, 12,13, 12,15, 12,17 };
    static final byte[] dataTilesS = { 15,1, 13,1, 11,1, 5,1, 3,1, 1,1, 20,20, 20,18, 20,16, 20,5, 20,3, 20,1, 1,16, 1,18, 1,20, 6,10, 6,12, 6,14, 15,20, 13,20, 11,20, 15,9, 13,9, 11,9 };
    static final byte[] dataTilesT = { 11,1, 1,14, 1,12, 1,10, 3,4, 5,4, 7,4, 20,14, 20,12, 20,10, 18,4, 16,4, 14,4, 5,20, 3,20, 1,20, 16,20, 18,20, 20,20, 15,16, 13,16, 11,16, 9,16, 7,16 };
    static final byte[] dataTilesU = { 11,20, 11,18, 11,16, 13,1, 11,1, 9,1, 4,9, 6,9, 8,9, 13,9, 15,9, 17,9, 19,20, 17,20, 15,20, 6,20, 4,20, 2,20, 1,1, 20,1, 1,7, 20,7, 5,12, 16,12 };

    // ---------------------------------------------------------------------
    // Per-level parameter tables (indexed through levelWaves)
    // ---------------------------------------------------------------------
    static final int[] statTableA = { 2, 1000, -100,  6,  4, 3, 50, 1,1,2, 1000, -500, 16,  2, 3, 50, 2,2,1 };
    /**
     * Each of these tables has 19 entries: a leading value, then nine values, then nine more. In
     * every 19-entry table, entry 11 is minus half of entry 1; for example, 1000 gives -500 and
     * 960 gives -480. Entry 1 falls from 1000 to 640 across the tables.
     */
    static final int[] statTableB = { 2, 1000, -100,  3, 11, 3, 50, 1,2,1, 1000, -500, 19,  2, 3, 50, 2,3,1 };
    static final int[] statTableC = { 2,  960,  -90,  3,  4, 3, 50, 3,2,1,  960, -480, 19,  4, 3, 50, 2,3,1 };
    static final int[] statTableD = { 2,  960,  -90,  6,  8, 3, 50, 3,2,1,  960, -480, 16,  8, 3, 50, 2,3,1 };
    static final int[] statTableE = { 2,  920,  -80,  6,  4, 3, 50, 1,1,1,  920, -460, 16,  7, 3, 50, 1,1,1 };
    static final int[] statTableF = { 2,  920,  -80,  7,  8, 3, 50, 2,2,3,  920, -460, 15,  8, 3, 50, 3,1,1 };
    static final int[] statTableG = { 2,  880,  -70, 18,  5, 3, 50, 3,3,1,  880, -440,  4,  5, 3, 50, 1,2,2 };
    static final int[] statTableH = { 2,  880,  -70,  6,  9, 3, 50, 2,1,3,  880, -440, 19,  9, 3, 50, 3,1,2 };
    static final int[] statTableI = { 2,  840,  -60, 19,  4, 3, 50, 1,2,3,  840, -420,  3,  4, 3, 50, 3,1,2 };
    static final int[] statTableJ = { 2,  840,  -60,  7, 10, 3, 50, 3,3,3,  840, -420, 15, 10, 3, 50, 3,3,3 };
    static final int[] statTableK = { 2,  800,  -50,  6,  8, 3, 50, 1,3,1,  800, -400, 16,  8, 3, 50, 3,1,3 };
    static final int[] statTableL = { 2,  800,  -50, 19,  4, 3, 50, 3,1,2,  800, -400,  3,  4, 3, 50, 1,2,3 };
    static final int[] statTableM = { 2,  760,  -40,  3,  4, 3, 50, 2,3,2,  760, -380, 19,  4, 3, 50, 2,1,2 };
    static final int[] statTableN = { 2,  760,  -40, 15, 10, 3, 50, 1,3,1,  760, -380,  7, 10, 3, 50, 3,2,3 };
    static final int[] statTableO = { 2,  720,  -30,  6,  2, 3, 50, 2,2,2,  720, -360, 16,  2, 3, 50, 2,2,2 };
    static final int[] statTableP = { 2,  720,  -30,  7,  4, 3, 50, 3,1,2,  720, -360, 15,  4, 3, 50, 2,3,1 };
    static final int[] statTableQ = { 2,  680,  -20, 19,  4, 3, 50, 3,3,1,  680, -340,  3,  4, 3, 50, 1,3,2 };
    static final int[] statTableR = { 2,  680,  -20,  5,  6, 3, 50, 1,3,1,  680, -340, 17,  6, 3, 50, 2,3,1 };
    static final int[] statTableS = { 2,  640,  -10, 15, 11, 3, 50, 2,3,1,  640, -320,  7, 11, 3, 50, 2,3,1 };
    /**
     * The only table with 11 entries and a leading value of 1; reading index 11 or higher from it
     * throws ArrayIndexOutOfBoundsException, so code using offsets from the longer tables must
     * check the length first.
     */
    static final int[] statTableT = { 1,  300,  -10,  8,  7, 4, 40, 2,3,1, 2 };
    static final int[] statTableU = { 2,  640,  -10,  6,  7, 3, 50, 3,2,1,  640, -320, 16,  7, 3, 50, 2,3,1 };

    // Parallel per-level tables, one entry per level.
    static final byte[][] levelTiles = {
        animStreamA, animStreamB, animStreamC, animStreamD, animStreamE,
        animStreamF, animStreamG, animStreamH, animStreamI, animStreamJ,
        animStreamK, animStreamL, animStreamM, animStreamN, animStreamO,
        animStreamP, animStreamQ, animStreamR, animStreamS, animStreamT,
        animStreamU
    };
    /**
     * levelStars, levelTiles and levelWaves must stay the same length (21) and in the same order,
     * because one level index selects a row in each.
     */
    static final byte[][] levelStars = {
        dataTilesA, dataTilesB, dataTilesC, dataTilesD, dataTilesE,
        dataTilesF, dataTilesG, dataTilesH, dataTilesI, dataTilesJ,
        dataTilesK, dataTilesL, dataTilesM, dataTilesN, dataTilesO,
        dataTilesP, dataTilesQ, dataTilesR, dataTilesS, dataTilesT, dataTilesU
    };
    /**
     * The int[][] partner of the two byte[][] tables above; a level index outside 0 to 20 makes
     * any of the three lookups throw ArrayIndexOutOfBoundsException.
     */
    static final int[][] levelWaves = {
        statTableA, statTableB, statTableC, statTableD, statTableE,
        statTableF, statTableG, statTableH, statTableI, statTableJ,
        statTableK, statTableL, statTableM, statTableN, statTableO,
        statTableP, statTableQ, statTableR, statTableS, statTableT,
        statTableU
    };

    // ---------------------------------------------------------------------
    // Resource files
    // ---------------------------------------------------------------------

    // Indices into imageFiles of the background images.
    static final int[] backgroundImageIndices = { 28, 43, 45, 46, 47 };

    /**
     * Fifty-three names, at indices 0 to 52. backgroundImageIndices points at entries 28 and 43 to
     * 47, the five fondo images, so inserting or removing a name before index 47 breaks those
     * indices.
     */
    static final String[] imageFiles = {
        "splash.jpg", "menubg.jpg", "marcador.png", "flecha.png", "n12.png", "n11.png", "n10.png",
        "n9.png", "n8.png", "n7.png", "n6.png", "n5.png", "n4.png", "n3.png", "n2.png", "n1.png", "str1.png",
        "str2.png", "str3.png", "text1.png", "text2.png", "ovnimalo.png", "rayos.png", "kaboom.png",
        "paper.jpg", "const.jpg", "conststr1.png", "conststr2.png", "fondo1.jpg", "pl1.png", "heli.png",
        "alien.png", "bola.png", "ovni.png", "estrella.png", "letras.png", "cara.png", "platafor.png",
        "puntos.png", "efecto.png", "efecto2.png", "efecto3.png", "bonus.jpg", "fondo2.jpg", "hexa.png",
        "fondo3.jpg", "fondo4.jpg", "fondo5.jpg", "malo.jpg", "mtext1.png", "mtext2.png", "mtext3.png",
        "mtext4.png"
    };

    /**
     * Not final, so the value can be changed while the program runs.
     */
    static int tickMillis = 33;

    /**
     * Nine entries: three MIDI files first, then six AMR audio files, at indices 0 to 8.
     */
    static final String[] musicFiles = {
        "mainMusic.mid", "introMusic1.mid", "playMusic1.mid", "ufo.amr", "kaboom.amr", "alien.amr",
        "paper.amr", "bell.amr", "muerte.amr"
    };

    static final int[] trackIndices = { 2, 0 };

    /**
     * Twenty-six flags; specialFlags below has the same length, and the two tables are read at the
     * same index.
     */
    static final boolean[] enabledFlags = {
        true, true, true, true, true, true, true, true, true, true, true, true, false, true, true,
        false, false, true, false, false, false, false, false, false, false, false
    };
    /**
     * At no index are both this flag and enabledFlags true; indices 18, 20, 21, 23 and 24 are
     * false in both.
     */
    static final boolean[] specialFlags = {
        false, false, false, false, false, false, false, false, false, false, false, false, true,
        false, false, true, true, false, false, true, false, false, true, false, false, true
    };

    // ---------------------------------------------------------------------
    // Constellations: star x / y coordinates, drawing order and line pairs
    // ---------------------------------------------------------------------
    static final int[][] constellationStarX = {
        { 10, 28, 42, 97, 114, 117 },
        { 12, 36, 64, 82, 87, 109, 101 },
        { 23, 92, 78, 58, 40, 93, 114, 99, 70 },
        { 111, 89, 35, 27, 28, 7, 37, 78, 89, 80, 98, 105, 116, 120 },
        { 40, 32, 49, 65, 56, 90, 72, 80, 69, 116, 110, 112, 106 }
    };
    /**
     * Row lengths (6, 7, 9, 14, 13) match constellationStarX row for row, and star k of
     * constellation c sits at (X[c][k], Y[c][k]). For example, constellation 0, star 2 is at (42,
     * 50). Every x is below 128 and every y below 160, so all stars fit the screen size set above.
     */
    static final int[][] constellationStarY = {
        { 93, 85, 50, 72, 86, 96 },
        { 118, 113, 97, 66, 31, 30, 71 },
        { 47, 75, 90, 95, 73, 113, 92, 130, 125 },
        { 101, 93, 80, 98, 113, 82, 63, 66, 76, 53, 43, 50, 53, 40 },
        { 16, 43, 73, 111, 143, 140, 103, 77, 62, 74, 60, 93, 98 }
    };
    /**
     * Each entry is a star index into the same row of the coordinate tables; rows revisit a star
     * to close a shape, such as row 1 ending back at star 3, and row 3 returning to star 1.
     */
    static final int[][] constellationPaths = {
        { 0, 1, 2, 3, 4, 5 },
        { 0, 1, 2, 3, 4, 5, 6, 3 },
        { 0, 1, 2, 3, 4, 5, 6, 7, 8 },
        { 0, 1, 2, 3, 4, 5, 6, 7, 8, 1, 9, 10, 11, 12, 13 },
        { 0, 1, 2, 3, 4, 5, 6, 7, 8, 2, 9, 10, 11, 12 }
    };
    /**
     * Read two at a time, each pair gives the two star indices of one segment, so a row of length
     * n draws n/2 segments: 5, 7, 8, 14 and 13. For example, row 0's second pair joins star 1 at
     * (28, 85) to star 2 at (42, 50).
     */
    static final int[][] constellationLines = {
        { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5 },
        { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 3 },
        { 0, 1, 1, 2, 2, 3, 3, 4, 2, 5, 5, 6, 5, 7, 7, 8 },
        { 0, 1, 1, 2, 2, 3, 3, 4, 2, 5, 5, 6, 6, 7, 7, 8, 8, 1, 7, 9, 9, 10, 10, 11, 11, 12, 12, 13 },
        { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 2, 7, 9, 9, 10, 9, 11, 11, 12 }
    };

    /**
     * The order of these names matches the row order of the four constellation tables above.
     */
    static final String[] constellationNames = {
        "Aries", "Ursa Minor", "Cassiopeia", "Leo", "Orion"
    };

    // ---------------------------------------------------------------------
    // Fonts
    // ---------------------------------------------------------------------
    static final Font smallFont;
    /**
     * These final fields have no initializer, so the static block below must assign each exactly
     * once, or the class does not compile.
     */
    static final int  fontHeight;
    static final Font boldFont;
    static final Font mediumFont;
    static final Font largeFont;

    static {
        // All four fonts are proportional; this one is plain and small, while the other three are
        // bold in small, medium and large sizes.
        smallFont  = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont   = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,  Font.SIZE_SMALL);
        mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,  Font.SIZE_MEDIUM);
        largeFont  = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,  Font.SIZE_LARGE);
        // This must come after smallFont is assigned; the height is read once, so it reflects
        // whatever font the device returned for the request above.
        fontHeight = smallFont.getHeight();
    }

    // ---------------------------------------------------------------------
    // String tables
    // ---------------------------------------------------------------------
    public static String[] menuItems = {
        "Start",
        "Hall of Fame",
        "Sound On",
        "Help",
        "Credits",
        "Exit"
    };

    /**
     * Not final, so it can be replaced with a new string while the game runs.
     */
    static String bonusLabel = "BONUS x0.000";

    /**
     * Each entry is one line of help text, broken in advance so it fits the narrow screen; a word
     * such as "activate/" carries on into the next entry.
     */
    static final String[] helpLines = {
        "HELP US STARJIM!!", "", "Only you can save us!!", "The wicked Craken",
        "has stolen the stars", "and plunged the Universe", "into the darkness sings.", "Rescue all the stars",
        "Craken has kidnapped", "and bring back the", "light to the Universe.", "Restore each constellation",
        "to the galaxy and...", "", "SAVE THE WORLD!!", "", "Controls:", "", "Use the joystick or keys",
        "to move through different", "scenes dodging from the", "enemies you meet and",
        "collect the stars that", "forms each constellation.", "", "Press Game A to activate/",
        "deactivate the sound.", "Press Game B to end a",
        "game."
    };

    /**
     * Three lines of credit text shown as they stand.
     */
    static final String[] creditLines = {
        "ACME STUDIO",
        "(C) Copyright 2005",
        "www.acme-studio.example"
    };

    /**
     * Eight default names, the same count as scoreCount.
     */
    static final String[] hallOfFameNames = {
        "ALPHA", "BRAVO", "CHARLIE", "DELTA", "ECHO", "FOXTROT", "GOLF", "HOTEL"
    };

    // Scale a per-mille value to the screen size.
    public static int scaleWidth(int v)  { return screenWidth  * v / 1000; }
    /**
     * Both methods multiply before dividing so small inputs keep their precision, and the division
     * truncates toward zero. For example, scaleWidth(500) = 128 * 500 / 1000 = 64 and
     * scaleHeight(250) = 160 * 250 / 1000 = 40, but scaleWidth(5) = 640 / 1000 = 0. The product
     * overflows int once v exceeds 16777215 for width or 13421772 for height.
     */
    public static int scaleHeight(int v) { return screenHeight * v / 1000; }
}
