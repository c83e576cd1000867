/*
 * Dialog service contract. Error dialogs take the Throwable and a Runnable for when the dialog
 * closes. Message dialogs report the user's choice as a DialogResult through a CallResponse. The
 * Key variants take message keys plus a Language instead of ready text. Overloads add options such
 * as button labels or keys, a hidden cancel button, expandable content, a closeIn count, or styled
 * lines that can be clicked, through StyledText. Every method returns void, so any follow-up work
 * goes into the Runnable or CallResponse instead.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.common.enums.Language;

import java.util.List;

/**
 * Service that can be used to show various (modal) dialogs to the user, in different styles.
 */
public interface Dialogs {
    /**
     * onClose is the caller's follow-up step once the error dialog is dismissed.
     */
    void error(final Throwable exception, final Runnable onClose);

    void errorKey(final Throwable exception, final Runnable onClose, final Language language);

    /**
     * Adds a caller-supplied message string next to the exception.
     */
    void error(final Throwable exception, final Runnable onClose, String message);

    /**
     * Lines are given as StyledText, so each line carries its own styles and an optional hyperlink
     * action.
     */
    void message(final List<StyledText> messageLines, final String title, final boolean modal,
            final CallResponse<DialogResult> response);

    void message(final String message, final String title, final boolean modal, final CallResponse<DialogResult> response);

    void messageKey(final String messageKey, final String title, final Language language, final boolean modal,
            final CallResponse<DialogResult> response);

    /**
     * okTextKey and cancelTextKey are keys for the button captions, given alongside the message
     * key.
     */
    void messageKey(final String messageKey, final String title, final Language language, final boolean modal,
            final CallResponse<DialogResult> response, final String okTextKey, final String cancelTextKey);

    /**
     * The list form shows several keyed lines in one dialog.
     */
    void messageKey(final List<String> messageKeyList, final String title, final Language language, final boolean modal,
            final CallResponse<DialogResult> response, final String okTextKey, final String cancelTextKey,
            final boolean expandable);

    /**
     * Only overload with showCancelButton, for dialogs that offer OK alone; here showCancelButton
     * comes before response, an order that differs from the previous overload.
     */
    void messageKey(final List<String> messageKeyList, final String title, final Language language, final boolean modal,
            final boolean showCancelButton, final CallResponse<DialogResult> response, final String okTextKey,
            final String cancelTextKey, final boolean expandable);

    void message(final String message, final String title, final Language language, final boolean modal,
            final CallResponse<DialogResult> response);

    /**
     * closeIn is an Integer here, while the timed information message below takes a double
     * timeout.
     */
    void message(final String message, final String title, final boolean modal, final CallResponse<DialogResult> response, Integer closeIn);

    /**
     * Takes literal button labels rather than keys, unlike the Key overloads.
     */
    void message(final String message, String title, final boolean modal, final CallResponse<DialogResult> response,
            final String okButtonLabel, final String cancelButtonLabel);

    /**
     * Shows an information message and closes after the specified period.
     *
     * @param message The information message.
     * @param title   The title.
     * @param timeout The time out period.
     */
    void message(final String message, final String title, double timeout);

    /**
     * Hides any dialogs defines by this service that are currently being displayed.
     */
    void hideCurrentDialogs();

    /**
     * Reopens any dialogs defined by this service that were hidden previously.
     */
    void reopenCurrentDialogs();

    /**
     * Indicates whether this service is presenting a dialog at the moment.
     *
     * @return {@code true} if a dialog is currently active, {@code false} otherwise.
     */
    boolean isActive();

    // region Supporting classes

    /**
     * Defines the possible dialog results.
     */
    enum DialogResult {
        /**
         * OK and CANCEL are the only values a CallResponse<DialogResult> can report.
         */
        OK, CANCEL
    }

    /**
     * Represents a single line of text that can be decorated using various styles.
     */
    class StyledText {
        private final String text; // the text to display
        private final List<String> styles; // the styles that apply to the text
        /**
         * Action for the line when it acts as a link; nothing checks it, so it may be null for
         * plain text.
         */
        private final Runnable hyperlinkAction;

        /**
         * Creates a new instance of {@code StyledText}.
         * @param text The text to display.
         */
        public StyledText(final String text, final List<String> styles, final Runnable hyperlinkAction) {
            // Stores the arguments as given, with no null checks or copying, so the caller's
            // styles list stays shared with this object.
            this.text = text;
            this.styles = styles;
            this.hyperlinkAction = hyperlinkAction;
        }

        /**
         * Returns the text to display.
         * @return The text.
         */
        public String getText() {
            return text;
        }

        /**
         * Returns the collection of styles that apply to the text.
         */
        public List<String> getStyles() {
            // Returns the very list instance passed in, so changes made by either side are visible
            // to the other.
            return styles;
        }

        /**
         * Returns the stored action unchanged, or null if none was given.
         */
        public Runnable getHyperlinkAction() {
            return hyperlinkAction;
        }
    }

    // endregion
}
