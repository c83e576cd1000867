/*
 * Maps the legacy CodingScheme string of a DrugRequest to a constant and back, Jackson using
 * fromValue to read and value to write.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DrugCodingScheme {
    UNKNOWN("Unknown"),
    MEDIDOC("Medidoc"),
    CNK("CNK"),
    BCFI("BCFI"),
    OTHER("Other");

    private final String value;

    DrugCodingScheme(final String value) {
        this.value = value;
    }

    @JsonCreator
    public static DrugCodingScheme fromValue(final String value) {
        // Compares case-sensitively, so "cnk" or null turns into UNKNOWN rather than CNK.
        for (DrugCodingScheme c : DrugCodingScheme.values()) {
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
