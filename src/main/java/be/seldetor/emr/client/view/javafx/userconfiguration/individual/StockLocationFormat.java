/*
 * Validates a stock location string against a single anchored regular expression that holds both
 * accepted forms.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.individual;

import java.util.regex.Pattern;

/**
 * Checks if a stock location matches one of the accepted formats.
 * <p>
 * A stock location can use one of two possible forms:
 * <li>the <i>INAMI</i> form: 10-digit INAMI number, a dash, 4 or 5 word characters, a dash, 4 or 5 word
 * characters, followed by the letter <i>X</i>, followed by a 2-digit facility identifier</li>
 * <li>the <i>FREE</i> form: free text of word characters, followed by a dash, followed by an 8-digit INAMI number
 * of the stock owner
 * </li>
 */
final class StockLocationFormat {
    private StockLocationFormat() {
    }

    /**
     * For example, 1234567890-ABCD-EFGHX12 matches the first form and Pharmacy-12345678 matches
     * the second. Because \w also matches digits and underscores, both may appear in the word
     * parts.
     */
    private static final Pattern STOCK_LOCATION_PATTERN = Pattern.compile("^(\\d{10}-\\w{4,5}-\\w{4,5}X\\d{2}|\\w+-\\d{8})$");

    static boolean isValid(final String value) {
        // A null value throws, since Pattern.matcher rejects null.
        return STOCK_LOCATION_PATTERN.matcher(value).matches();
    }
}
