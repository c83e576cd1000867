/*
 * Lists six temporality values, each with an int code and an identical name and literal, behind
 * the EMF Enumerator interface. Callers turn stored text or numbers back into constants through
 * get(String), getByName or get(int), all of which return null instead of throwing when nothing
 * matches.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum TemporalityType implements Enumerator {
    CHRONIC(0, "CHRONIC", "CHRONIC"),
    ACUTE(1, "ACUTE", "ACUTE"),
    ONESHOT(2, "ONESHOT", "ONESHOT"),
    REACTIVATION(3, "REACTIVATION", "REACTIVATION"),
    REMISSION(4, "REMISSION", "REMISSION"),
    SUBACUTE(5, "SUBACUTE", "SUBACUTE");

    public static final int CHRONIC_VALUE = 0;
    public static final int ACUTE_VALUE = 1;
    public static final int ONESHOT_VALUE = 2;
    public static final int REACTIVATION_VALUE = 3;
    public static final int REMISSION_VALUE = 4;
    public static final int SUBACUTE_VALUE = 5;

    /**
     * Order mirrors the declarations, so the linear scans below visit CHRONIC first and SUBACUTE
     * last.
     */
    private static final TemporalityType[] VALUES_ARRAY = new TemporalityType[] { CHRONIC, ACUTE, ONESHOT, REACTIVATION, REMISSION, SUBACUTE };

    public static final List<TemporalityType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static TemporalityType get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TemporalityType result = VALUES_ARRAY[i];
            // Name and literal are the same string for every constant here, so this lookup and
            // getByName return the same result. Matching is exact and case-sensitive, so "chronic"
            // yields null.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static TemporalityType getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TemporalityType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static TemporalityType get(final int value) {
        // Maps the codes 0 to 5 back to constants, and codes outside that range return null. These
        // cases and the constructor arguments must be changed together.
        switch (value) {
            case CHRONIC_VALUE:
                return CHRONIC;
            case ACUTE_VALUE:
                return ACUTE;
            case ONESHOT_VALUE:
                return ONESHOT;
            case REACTIVATION_VALUE:
                return REACTIVATION;
            case REMISSION_VALUE:
                return REMISSION;
            case SUBACUTE_VALUE:
                return SUBACUTE;
            default:
                return null;
        }
    }

    private final int value;
    private final String name;
    private final String literal;

    private TemporalityType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        // Returns the literal, which here equals the constant name, so toString output also
        // round-trips through Enum.valueOf.
        return literal;
    }
}
