/*
 * Text field that refuses any typed or pasted fragment containing characters other than digits,
 * dots and commas; empty fragments pass so deletions still work.
 */
package be.seldetor.javafx.controls.number;

import java.util.regex.Pattern;

import javafx.scene.control.TextField;

import org.apache.commons.lang3.StringUtils;

public class DecimalNumberTextField extends TextField {

    private static final Pattern DIGIT_NUMBER_PATTERN = Pattern.compile("[0-9.,]+");

    /**
     * Only the inserted fragment is checked, not the resulting text; a paste of 12a is dropped
     * whole.
     */
    @Override
    public void replaceText(final int start, final int end, final String text) {
        if (validates(text)) {
            super.replaceText(start, end, text);
        }
    }

    @Override
    public void replaceSelection(final String text) {
        if (validates(text)) {
            super.replaceSelection(text);
        }
    }

    /**
     * Checks if the given String is empty or validates the pattern [0-9.,]+
     */
    protected boolean validates(final String input) {
        return StringUtils.isEmpty(input) || DIGIT_NUMBER_PATTERN.matcher(input).matches();
    }

}
