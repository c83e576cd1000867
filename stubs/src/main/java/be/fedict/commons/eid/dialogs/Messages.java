// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the texts of the card dialogs (English).
package be.fedict.commons.eid.dialogs;

import java.text.MessageFormat;

/**
 * Serves fixed English texts through MessageFormat, where the library reads per-locale resource
 * bundles; {0} in PIN_REASON takes the first argument.
 */
public final class Messages {
    private static final Messages INSTANCE = new Messages();

    private Messages() {
    }

    public static Messages getInstance() {
        return INSTANCE;
    }

    public String getMessage(final MESSAGE_ID id, final Object... arguments) {
        return MessageFormat.format(id.text, arguments);
    }

    public enum MESSAGE_ID {
        PIN_REASON("Enter your eID PIN for {0}."),
        RETRIES_LEFT("Tries left"),
        LABEL_PIN("PIN"),
        APPLICATION("Application"),
        PIN_PAD("Enter your PIN on the card reader keypad."),
        PUK_PAD("Enter your PUK codes on the card reader keypad."),
        PIN_PAD_CHANGE("Change your PIN on the card reader keypad."),
        PIN_PAD_MODIFY_OLD("Enter your current PIN on the card reader keypad."),
        PIN_PAD_MODIFY_NEW("Enter your new PIN on the card reader keypad."),
        PIN_PAD_MODIFY_NEW_AGAIN("Enter your new PIN again on the card reader keypad."),
        PIN_CHANGED("Your eID PIN has been changed."),
        PIN_BLOCKED("Your eID card is blocked."),
        PIN_UNBLOCKED("Your eID card has been unblocked.");

        private final String text;

        MESSAGE_ID(final String text) {
            this.text = text;
        }
    }
}
