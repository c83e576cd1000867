/*
 * Lists supported paper sizes with their string code and portrait dimensions in millimetres, the
 * unit given by getMeasurementUnit. forValue turns a code back into a constant with an exact,
 * case-sensitive match and throws IllegalArgumentException for anything else, including null.
 */
package be.seldetor.commons.core.domain;

import java.util.Arrays;

import org.apache.commons.lang3.builder.ToStringBuilder;

public enum PaperSize {
    DL("DL"),
    A4("A4"),
    A5("A5");

    private static final String MEASUREMENT_UNIT = "MM";

    private final String value;

    PaperSize(final String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public float getHeight() {
        // Height in portrait orientation, for example 297 for A4; the default branch only throws
        // if a constant lacks a case.
        switch (this) {
            case DL:
                return 210;
            case A4:
                return 297;
            case A5:
                return 210;
            default:
                throw new IllegalArgumentException("Unsupported getting height for PaperSize type ["
                    + this + "]. Supported values are: " + Arrays.toString(new PaperSize[]{A4, A5, DL}));
        }
    }

    public float getWidth() {
        // Width in portrait orientation, for example 210 for A4 and 99 for DL.
        switch (this) {
            case DL:
                return 99;
            case A4:
                return 210;
            case A5:
                return 148;
            default:
                throw new IllegalArgumentException("Unsupported getting width for PaperSize type ["
                    + this + "]. Supported values are: " + Arrays.toString(new PaperSize[]{A4, A5, DL}));
        }
    }

    public static String getMeasurementUnit() {
        return MEASUREMENT_UNIT;
    }

    @Override
    public String toString() {
        // Because of this override, the error message in forValue lists ToStringBuilder output
        // rather than bare codes.
        return new ToStringBuilder(this).append("value", value).toString();
    }

    public static PaperSize forValue(final String paperFormat) {
        for (final PaperSize format : PaperSize.values()) {
            // Calls equals on the constant's value, so a null paperFormat never matches and ends
            // in the exception below.
            if(format.value.equals(paperFormat)) {
                return format;
            }
        }
        throw new IllegalArgumentException("Unsupported PaperSize type ["
            + paperFormat + "]. Supported values are: " + Arrays.toString(PaperSize.values()));
    }
}
