/*
 * Maps module state strings such as NotRequested or CheckedAndPositive to constants and back,
 * Jackson using fromValue to read and value to write.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ModuleState {
    NOT_REQUESTED("NotRequested"),
    NOT_CHECKED("NotChecked"),
    CHECKED_AND_POSITIVE("CheckedAndPositive"),
    CHECKED_AND_NEGATIVE("CheckedAndNegative"),
    UNKNOWN("Unknown");

    private final String value;

    ModuleState(final String value) {
        this.value = value;
    }

    @JsonCreator
    public static ModuleState fromValue(final String value) {
        // Unmatched strings, null or differently cased ones included, become UNKNOWN rather than
        // raising an error.
        for (ModuleState c : ModuleState.values()) {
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
