/*
 * Grades an interaction's effect as elevated, reduced, a strong form of either, or bidirectional,
 * and exposes each grade as an EMF Enumerator with int, name and literal forms. The static lookups
 * either scan VALUES_ARRAY or switch on the *_VALUE constants, and return null when nothing
 * matches.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum InteractionEffectType implements Enumerator {
    ELEVATED(0, "ELEVATED", "ELEVATED"), STRONGLY_ELEVATED(1,
            "STRONGLY_ELEVATED", "STRONGLY_ELEVATED"), REDUCED(2, "REDUCED",
            "REDUCED"), STRONGLY_REDUCED(3, "STRONGLY_REDUCED",
            "STRONGLY_REDUCED"), BIDIRECTIONAL(4, "BIDIRECTIONAL",
            "BIDIRECTIONAL");

    /**
     * get(int) switches on these constants, so each one must match the value passed to its
     * constructor.
     */
    public static final int ELEVATED_VALUE = 0;

    public static final int STRONGLY_ELEVATED_VALUE = 1;

    public static final int REDUCED_VALUE = 2;

    public static final int STRONGLY_REDUCED_VALUE = 3;

    public static final int BIDIRECTIONAL_VALUE = 4;

    /**
     * Order follows the values 0 to 4; the trailing comma adds no element.
     */
    private static final InteractionEffectType[] VALUES_ARRAY = new InteractionEffectType[] {
            ELEVATED, STRONGLY_ELEVATED, REDUCED, STRONGLY_REDUCED,
            BIDIRECTIONAL, };

    public static final List<InteractionEffectType> VALUES = Collections
            .unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Linear scan that compares literals exactly, so both "Elevated" and null return null.
     */
    public static InteractionEffectType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InteractionEffectType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Compares getName(), which equals the literal for every constant, so it finds the same
     * constant as get(String).
     */
    public static InteractionEffectType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InteractionEffectType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Out-of-range input, for example 5 or -1, returns null.
     */
    public static InteractionEffectType get(int value) {
        switch (value) {
        case ELEVATED_VALUE:
            return ELEVATED;
        case STRONGLY_ELEVATED_VALUE:
            return STRONGLY_ELEVATED;
        case REDUCED_VALUE:
            return REDUCED;
        case STRONGLY_REDUCED_VALUE:
            return STRONGLY_REDUCED;
        case BIDIRECTIONAL_VALUE:
            return BIDIRECTIONAL;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private InteractionEffectType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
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

    /**
     * Returns the literal rather than name(), although the two are the same text here.
     */
    @Override
    public String toString() {
        return this.literal;
    }
}
