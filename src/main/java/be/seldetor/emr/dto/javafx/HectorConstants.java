package be.seldetor.emr.dto.javafx;

/**
 * Collection of HeCTOR relevant constants
 *
 */
public class HectorConstants {

    /**
     * constant for important messages
     */
    public static final String IMPORTANT = "important";

    /**
     * constant for encrypted messages
     */
    public static final String ENCRYPTED = "encrypted";

}
