/**
 * One entry of the hall of fame. In the default package this name also shadows java.lang.Record.
 */
public class Record {
    /**
     * Read back exactly as the name prompt set it.
     */
    String label; // player name
    int value; // score
    short code;
}
