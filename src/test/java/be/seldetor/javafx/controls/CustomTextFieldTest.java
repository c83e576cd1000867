/*
 * Feeds characters one at a time into CustomTextField through replaceSelection and checks which
 * ones the field refuses, by type, by pattern and by size.
 */
package be.seldetor.javafx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CustomTextFieldTest {

    @Test
    void typedTextBreakingTypePatternOrSizeIsRefused() throws Exception {
        FxTestSupport.onFx(() -> {
            final CustomTextField hour = new CustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY);
            hour.setRestrictSize(2);
            hour.setRegex("[0-9]|0[0-9]|1[0-9]|2[0-3]");
            // Trace: 2 is kept, x is not numeric, and 24 breaks the hour pattern. Then 23 matches,
            // and 230 would exceed the size of 2, which leaves 23.
            hour.replaceSelection("2");
            hour.replaceSelection("x");
            hour.replaceSelection("4");
            assertEquals("2", hour.getText());
            hour.replaceSelection("3");
            hour.replaceSelection("0");
            assertEquals("23", hour.getText());

            final CustomTextField time = new CustomTextField(CustomTextFieldType.TIME_HHMM_FORMAT);
            // The keys 1, 9, :, 6, 5, 9 give 19:59. The 6 is refused as the tens digit of the
            // minutes, so 5 and 9 follow it.
            for (String key : new String[] { "1", "9", ":", "6", "5", "9" }) {
                time.replaceSelection(key);
            }
            assertEquals("19:59", time.getText());
            return null;
        });
    }
}
