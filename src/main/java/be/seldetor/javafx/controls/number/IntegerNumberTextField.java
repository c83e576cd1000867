/*
 * Text field that refuses any typed or pasted fragment that is not all digits, so a minus sign can
 * never be entered; empty fragments pass so deletions still work.
 */
package be.seldetor.javafx.controls.number;

import java.util.regex.Pattern;

import javafx.scene.control.TextField;

import org.apache.commons.lang3.StringUtils;

public class IntegerNumberTextField extends TextField {

    private static final Pattern ONLY_NUMBERS_PATTERN = Pattern.compile("[0-9]+");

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
     * Checks if the given String is empty or validates the pattern [0-9]+
     */
    protected boolean validates(final String input) {
        // Checks only the inserted fragment; typing 1 then 2 passes each keystroke separately.
        return StringUtils.isEmpty(input) || ONLY_NUMBERS_PATTERN.matcher(input).matches();
    }

}
