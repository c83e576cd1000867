/*
 * Maps the TriggerEvent string of a monitor request, Start, Change or Stop, to a constant and back
 * through fromValue and value.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TriggerEventType {
    UNKNOWN("Unknown"),
    START("Start"),
    CHANGE("Change"),
    STOP("Stop");

    private final String value;

    TriggerEventType(final String value) {
        this.value = value;
    }

    @JsonCreator
    public static TriggerEventType fromValue(String value) {
        // Exact, case-sensitive match; anything else, null included, falls back to UNKNOWN.
        for (TriggerEventType c : TriggerEventType.values()) {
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
