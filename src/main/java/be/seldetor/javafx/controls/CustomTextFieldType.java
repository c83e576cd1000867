/*
 * Kinds of input a CustomTextField accepts, each given as a pattern that every intermediate text
 * typed into the field must match.
 */
package be.seldetor.javafx.controls;

public enum CustomTextFieldType {

    NUMBER_ONLY("\\d*"),
    INTEGER_ONLY("-?\\d*"),
    POSITIVE_INTEGER_ONLY("\\d*"),
    POSITIVE_NUMERIC_ONLY("\\d*([.,]\\d*)?"),
    MAX_5_DIGIT_FORMAT_ONLY_INTEGER("\\d{0,5}"),
    MAX_5_DIGIT_FORMAT_WITH_FLOATING_POINT_NUMBERS("\\d{0,5}([.,]\\d*)?"),
    TIME_HHMM_FORMAT("(([01]?\\d|2[0-3])(:([0-5]\\d?)?)?)?"),
    TELEPHONE("\\+?[\\d /.()-]*");

    private final String regex;

    CustomTextFieldType(final String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return regex;
    }
}
