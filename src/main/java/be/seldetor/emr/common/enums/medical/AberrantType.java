/*
 * Maps each result-deviation constant to an integer code, a name and a literal string through the
 * EMF Enumerator interface, so a value can be stored as a number or as text and turned back into a
 * constant. The int lookup switches over the _VALUE constants, while the two string lookups scan
 * VALUES_ARRAY in declaration order; all three return null when nothing matches.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum AberrantType implements Enumerator {
    NORMAL(0, "NORMAL", "NORMAL"), HIGH(1, "HIGH", "HIGH"), VERYHIGH(2, "VERYHIGH", "VERYHIGH"), LOW(3, "LOW", "LOW"), VERYLOW(4, "VERYLOW", "VERYLOW"), SIGNIFICANTLY_LOW(5, "SIGNIFICANTLY_LOW",
                    "SIGNIFICANTLY_LOW"), SIGNIFICANTLY_HIGH(6, "SIGNIFICANTLY_HIGH", "SIGNIFICANTLY_HIGH");

    public static final int NORMAL_VALUE = 0;

    public static final int HIGH_VALUE = 1;

    public static final int VERYHIGH_VALUE = 2;

    public static final int LOW_VALUE = 3;

    public static final int VERYLOW_VALUE = 4;

    public static final int SIGNIFICANTLY_LOW_VALUE = 5;

    public static final int SIGNIFICANTLY_HIGH_VALUE = 6;

    /**
     * Backs both string lookups and the public VALUES list, so a constant missing from this array
     * could never be found by get(String) or getByName.
     */
    private static final AberrantType[] VALUES_ARRAY = new AberrantType[] { NORMAL, HIGH, VERYHIGH, LOW, VERYLOW, SIGNIFICANTLY_LOW, SIGNIFICANTLY_HIGH, };

    public static final List<AberrantType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    AberrantType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Compares against toString(), which returns the literal, so get("HIGH") gives HIGH; a null
     * argument matches no constant and the method returns null.
     */
    public static AberrantType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AberrantType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static AberrantType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AberrantType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Unknown codes such as 7 or -1 fall through the switch and give null, so callers must check
     * the result.
     */
    public static AberrantType get(int value) {
        switch (value) {
        case NORMAL_VALUE:
                return NORMAL;
        case HIGH_VALUE:
                return HIGH;
        case VERYHIGH_VALUE:
                return VERYHIGH;
        case LOW_VALUE:
                return LOW;
        case VERYLOW_VALUE:
                return VERYLOW;
        case SIGNIFICANTLY_LOW_VALUE:
                return SIGNIFICANTLY_LOW;
        case SIGNIFICANTLY_HIGH_VALUE:
                return SIGNIFICANTLY_HIGH;
        }
        return null;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getLiteral() {
        return this.literal;
    }

    @Override
    public String toString() {
        return this.literal;
    }

}
