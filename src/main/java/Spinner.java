import javax.microedition.lcdui.Graphics;

/**
 * Draws a ten-point star of filled triangles that spins and zooms each frame until its scale
 * leaves the range 2048 to 358400.
 */
public class Spinner {
    static int clipX; // top-left and dimensions of clip rectangle
    static int clipY;
    static int clipWidth;
    static int clipHeight;
    static int centerX; // center point of spinner
    static int centerY;
    static final int[][] faces; // 3-vertex index lists
    static final int[] aspectRatios;
    static boolean enabled = false; // any spinning left?
    static int angle; // initial angle
    static int angleStep; // polygon sides angle interval (0-2048)
    /**
     * Index 10 holds the center, which is shared by the inner fan of triangles.
     */
    static int[] screenX = new int[11]; // 10 spinner vertices + center
    static int scale; // initial scale
    static int zoomRate; // change in scale value between frames
    static int spinStep; // change in angle between frames
    static int[] screenY = new int[11];
    static int color; // fill color

    static {
        faces = new int[][] // polygon faces
        {{9, 0, 1}, {1, 2, 3}, {3, 4, 5}, {5, 6, 7}, {7, 8, 9}, {10, 9, 1},
                {10, 1, 3}, {10, 3, 5}, {10, 5, 7}, {10, 7, 9}};
        // Even vertices use the full radius and odd ones use 563/1024 of it, which gives the star
        // its points.
        aspectRatios = new int[] {1024, 563};
    }

    public static void centerOnScreen() {
        // Center on screen
        centerX = GameData.screenWidth >> 1;
        centerY = GameData.screenHeight >> 1;
        clipX = 0;
        clipY = 0;
        clipWidth = GameData.screenWidth;
        clipHeight = GameData.screenHeight;
    }

    public static void resetCenter() {
        // Reset clip rectangle
        centerX = 64;
        centerY = 64;
        clipX = 0;
        clipY = 0;
        clipWidth = 128;
        clipHeight = 128;
    }

    private static void setup(int zoomValue, int spinValue, int fillColor) {
        // Initialize state
        zoomRate = zoomValue;
        spinStep = spinValue;
        screenX[10] = centerX;
        screenY[10] = centerY;
        angle = 512;
        // 204 is about 2048/10, so ten vertices cover one full turn.
        angleStep = 204;
        color = fillColor;

        // Enable spinner
        enabled = true;
    }

    public static void startShrink(int zoomValue, int spinValue, int fillColor) {
        // Setup state
        Spinner.setup(zoomValue, spinValue, fillColor);

        // Set initial scale
        scale = 358400;
    }

    public static void shrink(int fillColor) {
        // Setup shrinking spinner
        Spinner.startShrink(870, 68, fillColor);
    }

    public static void startGrow(int zoomValue, int spinValue, int fillColor) {
        // Setup state
        Spinner.setup(zoomValue, spinValue, fillColor);

        // Set initial scale
        scale = 2048;
    }

    public static void grow(int fillColor) {
        // Setup growing spinner
        Spinner.startGrow(1365, -68, fillColor);
    }

    public static void draw(Graphics g) {
        // Check enabled
        if (enabled) {
            // Check spin done
            if (scale < 2048 || scale > 358400)
                enabled = false;

            // Start at initial angle
            int currentAngle = angle;

            // Rebuild rotation vertices
            for (int i = 0; i < 10; i++) {
                // Calculate radius
                int radius = (aspectRatios[i % 2] * scale) >> 10;

                // Calculate rotated point
                screenX[i] = centerX + ((Trig.sin(currentAngle) * radius) >> 20);
                // Trig values are scaled by 1024 and scale is also scaled by 1024, hence the shift
                // by 20; y is subtracted because screen y grows downward.
                screenY[i] = centerY - ((Trig.cos(currentAngle) * radius) >> 20);

                // Increment angle
                currentAngle += angleStep;
            }

            // Set fill color
            g.setColor(color);

            // Set clipping rect
            g.setClip(clipX, clipY, clipWidth, clipHeight);

            // Fill faces
            for (int i = 0; i < faces.length; i++) {
                int v1 = faces[i][0];
                int v2 = faces[i][1];
                int v3 = faces[i][2];
                g.fillTriangle(screenX[v1], screenY[v1], screenX[v2], screenY[v2], screenX[v3], screenY[v3]);
            }

            // Add rotation
            angle += spinStep;

            // Add scaling
            scale = (scale * zoomRate) >> 10;
        }
    }
}
