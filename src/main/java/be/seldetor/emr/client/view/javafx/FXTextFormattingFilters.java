/*
 * Cleans text typed into JavaFX text fields, for use as `TextFormatter` filters. Each public
 * filter is a fixed rule: a regex of characters to remove plus a maximum length. The card-number
 * filter also upper-cases the text and always rewrites it. The other filters delegate to
 * `filterRegexAndLength`. They all rebuild the whole new control text rather than just the
 * inserted fragment, then put the caret at its end.
 */
package be.seldetor.emr.client.view.javafx;

import java.util.regex.Pattern;

import javafx.scene.control.TextFormatter;

import org.apache.commons.lang3.StringUtils;

/**
 * Text Formatting filters.
 */
public abstract class FXTextFormattingFilters {

    /**
     * regex representing invalid characters in an EID Card number
     */
    private static final Pattern INVALID_CARD_NUMBER_REGEX = Pattern.compile("[^\\dA-Z]");

    /**
     * Filters and formats string for card number entry.
     *
     * @param change the change
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterEIDCardNumber(TextFormatter.Change change) {
        // Pure deletions pass through untouched; only insertions and replacements are rebuilt.
        if (change.isAdded() || change.isReplaced()) {
            final String rawEidCardNumber = change.getControlNewText();
            // Example: old text "AB1", typing "-c" gives "AB1-c", upper-cased to "AB1-C", cleaned
            // to "AB1C", then cut to at most 12 characters.
            final String formattedText = StringUtils.substring(INVALID_CARD_NUMBER_REGEX.matcher(rawEidCardNumber.toUpperCase()).replaceAll(StringUtils.EMPTY), 0, 12);
            // The change is widened to cover the whole old text because formattedText is the
            // complete new content; without this the cleaned text would be inserted next to the
            // old text and duplicate it.
            change.setRange(0, change.getControlText().length());
            change.setText(formattedText);
            // Caret and anchor both go to the end, so any selection is collapsed after every edit.
            change.selectRange(formattedText.length(), formattedText.length());
        }
        return change;
    }

    /**
     * Filters and formats string for EID PIN code entry.
     *
     * @param change the change
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterEIDPinCode(TextFormatter.Change change) {
        return filterRegexAndLength(change, "[^0-9]", 12);
    }

    /**
     * Filters and formats string for MFA PIN code entry.
     *
     * @param change the change
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterMFAPinCode(TextFormatter.Change change) {
        return filterRegexAndLength(change, "[^0-9]", 5);
    }

    /**
     * Filters and formats string for MFA SMS code entry.
     *
     * @param change the change
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterMFASMSCode(TextFormatter.Change change) {
        return filterRegexAndLength(change, "[^0-9]", 255);
    }

    /**
     * Filters and formats string for Email entry.
     *
     * @param change the change
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterEmail(TextFormatter.Change change) {
        return filterRegexAndLength(change, "[\\s]", 255);
    }

    /**
     * Filters and formats string for Practice entry.
     *
     * @param change the change
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterPractice(TextFormatter.Change change) {
        return filterRegexAndLength(change, "[\\s]", 255);
    }

    /**
     * Only allow time, entered in a allowed formats
     *
     * @param change the change
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterOnlyHour(TextFormatter.Change change) {
        return filterRegexAndLength(change, "[^0-9:uUhHmMsS]", 5);
    }

    /**
     * Filters the supplied change using the parameters passed.
     * This assumes the invalid characters are CONTAINED in the regex.
     * i.e. The invalid chars will be REMOVED by this function.
     *
     * @param change    the change
     * @param regex     the regex representing invalid characters
     * @param maxLength the max length of the resulting string
     * @return the filtered/formatted version of the supplied change
     */
    public static TextFormatter.Change filterRegexAndLength(TextFormatter.Change change, String regex, int maxLength) {
        if (change.isAdded() || change.isReplaced()) {
            // Example with maxLength 5: control text "1234", pasting "5a67" gives "12345a67",
            // filtered by "[^0-9]" to "1234567", cut to "12345".
            final String formattedText = StringUtils.substring(change.getControlNewText().replaceAll(regex, StringUtils.EMPTY), 0, maxLength);
            // When nothing was removed or cut, the change is left as JavaFX built it, keeping its
            // own range and caret; only altered input is rewritten as a whole-text replacement.
            if (!StringUtils.equals(change.getControlNewText(), formattedText)) {
                change.setRange(0, change.getControlText().length());
                change.setText(formattedText);
                change.selectRange(formattedText.length(), formattedText.length());
            }
        }
        return change;
    }
}
