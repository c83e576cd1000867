/*
 * Maps the CodingScheme string of a PathologyRequest to a constant and back, Jackson using
 * fromValue to read and value to write.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PathologyCodingScheme {
    /**
     * UNKNOWN also serves as the fallback for any value fromValue cannot match.
     */
    UNKNOWN            ("Unknown"),
    ICD9               ("ICD9"),
    ICD10              ("ICD10"),
    ICPC2              ("ICPC2"),
    Medidoc            ("Medidoc"),
    IBUI               ("IBUI"),
    SMOMED             ("SMOMED"),
    OTHER              ("Other");

    private final String value;

    PathologyCodingScheme(final String value) {
        this.value = value;
    }

    @JsonCreator
    public static PathologyCodingScheme fromValue(final String value) {
        // Exact match on the value string, so "Other" gives OTHER but "OTHER" or null gives
        // UNKNOWN.
        for (PathologyCodingScheme c : PathologyCodingScheme.values()) {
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
