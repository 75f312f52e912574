import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class HighScores implements CommandListener {
    GameScreen game; //parent game
    int entryIndex; //index of score being entered by the current player
    public static int topScore;
    TextBox nameBox;
    Command okCommand;
    Displayable previous;
    /**
     * The table size is taken from GameData.scoreCount, which every loop here also uses as the
     * score count.
     */
    public static Record[] scores = new Record[GameData.scoreCount];

    public HighScores(GameScreen game) {
        this.game = game;
    }

    public void commandAction(Command c, Displayable d) {
        // After the name is set, the previous screen returns and the prompt state is dropped.
        if (nameBox == d && c == okCommand) {
            // Set name
            scores[entryIndex].label = nameBox.getString();

            // Return to the game
            Display.getDisplay(game.midlet).setCurrent(previous);
            previous = null;
            okCommand = null;
            nameBox = null;
        }
    }

    public void resetScores() {
        // Fill hi-score table with data
        for (int i = 0; i < GameData.scoreCount; i++) {
            Record rec = new Record();
            rec.label = GameData.hallOfFameNames[i];
            // Default scores go down by 10000 per rank, starting at 100000.
            rec.value = 100000 - (i * 10000);
            rec.code = (short)(1 + i * 2);
            scores[i] = rec;
        }

        // Get top score
        topScore = scores[0].value;
    }

    /**
     * Reads one record holding the sound flag, the high score and each entry as name, score and
     * code; any failure restores the defaults.
     */
    public void loadScores() {
        boolean success = false;
        RecordStore storage = null;
        RecordEnumeration enumeration = null;

        // Attempt to load high-scores from store
        try {
            // Open store
            storage = RecordStore.openRecordStore("SJRS", true);

            // Only the first record is read; saveScores deletes the store so that only one record
            // exists.
            if (storage.getNumRecords() > 0) {
                // Get score data
                enumeration = storage.enumerateRecords(null, null, false);
                if (enumeration.hasNextElement()) {
                    byte[] data = storage.getRecord(enumeration.nextRecordId());

                    // Create data stream
                    ByteArrayInputStream in = new ByteArrayInputStream(data);
                    DataInputStream in2 = new DataInputStream(in);

                    // Load sound settings
                    game.soundToggle.toggled = in2.readBoolean();

                    // Load total hi-score
                    game.highScore = in2.readInt();

                    // Load names and scores
                    for (int i = 0; i < GameData.scoreCount; i++) {
                        Record rec = new Record();
                        rec.label = readName(in2);
                        rec.value = in2.readInt();
                        rec.code = in2.readShort();
                        scores[i] = rec;
                    }

                    // Close resources
                    data = null;
                    in.reset();
                    in.close();
                    in2.close();

                    // Success
                    success = true;
                }
            }
        } catch (Exception e) {
        }

        // Close record enumeration
        if (enumeration != null)
            enumeration.destroy();

        // Close record store
        try {
            if (storage != null)
                storage.closeRecordStore();
        } catch (Exception e) {
        }

        // Clear scores on failure
        if (!success)
            resetScores();

        // Get top score
        topScore = scores[0].value;
    }

    /**
     * The length is one signed byte, so a name over 127 chars reads as a negative length and gives
     * an empty name.
     */
    public static String readName(DataInputStream stream) throws IOException {
        // Read name into a string buffer
        StringBuffer buf = new StringBuffer();

        // Read name
        byte len = stream.readByte();
        for (short i = 0; i < len; i++) {
            buf.append(stream.readChar());
        }

        // Return string
        return buf.toString();
    }

    /**
     * Deletes and rebuilds the store so it keeps one record; the write order must match
     * loadScores.
     */
    public void saveScores() {
        // Delete previous scores
        try {
            // Fails when the store does not exist yet, which is expected.
            RecordStore.deleteRecordStore("SJRS");
        } catch (Exception e) {
        }

        RecordStore storage = null;
        try {
            // Open record store
            storage = RecordStore.openRecordStore("SJRS", true);

            // Create byte array stream
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream out2 = new DataOutputStream(out);

            // Write sound settings
            out2.writeBoolean(game.soundToggle.toggled);

            // Write total hi-score
            out2.writeInt(game.highScore);

            // Write names and scores
            for (int i = 0; i < GameData.scoreCount; i++) {
                writeName(out2, scores[i].label);
                out2.writeInt(scores[i].value);
                out2.writeShort(scores[i].code);
            }

            // Write score record
            byte[] data = out.toByteArray();
            storage.addRecord(data, 0, data.length);

            // Close resources
            out.reset();
            out.close();
            out2.close();
        } catch (Exception e) {
            // The old store is already gone, so report that the scores and settings were not kept.
            System.err.println(e);
            e.printStackTrace();
        }

        // Close record store
        try {
            if (storage != null)
                storage.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public void insertScore(int position) {
        // Start from last score
        int i = GameData.scoreCount;

        // Scan until correct location is found
        while (i > 0 && position > scores[i - 1].value)
            i--;

        // Check if fits on list
        if (i < GameData.scoreCount) {
            // Shift lesser scores down
            for (int j = (GameData.scoreCount - 1); j > i; j--) {
                scores[j].label = scores[j - 1].label;
                scores[j].value = scores[j - 1].value;
            }

            // Set data for entry
            scores[i].value = position;

            // Prompt for player name
            entryIndex = i;

            // Names are limited to 8 characters, well under the one-byte limit used when saving.
            nameBox = new TextBox("Your name:", "", 8, TextField.ANY);
            nameBox.setCommandListener(this);
            okCommand = new Command("OK", Command.SCREEN, 1);
            nameBox.addCommand(okCommand);
            previous = Display.getDisplay(game.midlet).getCurrent();
            Display.getDisplay(game.midlet).setCurrent(nameBox);
        }
    }

    public static void writeName(DataOutputStream stream, String name) throws IOException {
        // Write name
        int len = name.length();
        stream.writeByte(len);
        for (int i = 0; i < len; i++)
            stream.writeChar(name.charAt(i));
    }
}
