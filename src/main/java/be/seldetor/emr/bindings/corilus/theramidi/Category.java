/*
 * Maps the JSON Category string of a warning to a constant and back; Jackson calls fromValue when
 * reading and value when writing.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum Category {
    LAB("LAB"),
    BIO("BIO"),
    IMA("IMA"),
    TEC("TEC"),
    VAC("VAC"),
    UNKNOWN("UNKNOWN");

    private final String value;

    Category(final String value) {
        this.value = value;
    }

    @JsonCreator
    public static Category fromValue(final String value) {
        // Matches exactly and case-sensitively; any other string, null included, gives UNKNOWN
        // instead of an error.
        for (Category c : Category.values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        return UNKNOWN;
    }

    @JsonValue
    public String value() {
        return value;
    }
}
