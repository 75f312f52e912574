/*
 * Integer sine and cosine over an angle unit of 2048 per turn. Values come from a 512-entry
 * quarter-wave table that loadTable fills from a resource; before it runs, every lookup returns 0.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public class Trig {
    static int[] sinTable = new int[512]; // 2048 = 360 deg

    public static int sin(int angle) {
        // Java's % keeps the sign, so negatives are shifted up: -100 becomes 1948, which is
        // quarter 3, step 412, giving -sinTable[412].
        angle %= 2048; // wrap angle
        if (angle < 0)
            angle += 2048;

        int stepAngle = angle % 512; // get quarter period
        switch (angle / 512) { // get current period
            // Sine reads the table backwards in quarters 0 and 2 and forwards in 1 and 3, negated
            // in quarters 2 and 3; cos mirrors this pattern.
            case 0: return sinTable[512 - stepAngle - 1];
            case 1: return sinTable[stepAngle];
            case 2: return -sinTable[512 - stepAngle - 1];
            default: return -sinTable[stepAngle];
        }
    }

    public boolean loadTable() {
        try {
            // Open table resource
            InputStream stream = getClass().getResourceAsStream("/resources/sin.bin");
            DataInputStream in = new DataInputStream(stream);

            // Read all values (512 shorts)
            for (int i = 0; i < 512; i++) {
                sinTable[i] = in.readShort();
            }

            // Close stream
            stream.close();
        } catch (Exception e) {
            // A failed read returns false and leaves the entries already read in place.
            return false;
        }

        // Success
        return true;
    }

    public static int cos(int angle) {
        angle %= 2048; /* wrap angle */
        if (angle < 0)
            angle += 2048;

        int stepAngle = angle % 512; // get quarter period
        switch (angle / 512) { // get current period
            case 0: return sinTable[stepAngle];
            case 1: return -sinTable[512 - stepAngle - 1];
            case 2: return -sinTable[stepAngle];
            default: return sinTable[512 - stepAngle - 1];
        }
    }
}
