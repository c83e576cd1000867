/*
 * EMF enumeration Gender of the "enums" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Gender implements Enumerator {
    UNKNOWN(0, "UNKNOWN", "UNKNOWN"),
    MALE(1, "MALE", "MALE"),
    FEMALE(2, "FEMALE", "FEMALE");

    public static final List<Gender> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

    private final int value;

    private final String name;

    private final String literal;

    Gender(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /** The two genders offered where UNKNOWN may not be chosen. */
    public static final Gender[] GENDER_ARRAY_MALE_FEMALE = { MALE, FEMALE };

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
        return literal;
    }
}
