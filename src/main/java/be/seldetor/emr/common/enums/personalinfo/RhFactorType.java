/*
 * EMF enumeration RhFactorType of the "personalinfo" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.personalinfo;

import org.eclipse.emf.common.util.Enumerator;

public enum RhFactorType implements Enumerator {
    UNKNOWN(0, "UNKNOWN", "UNKNOWN"),
    POSITIVE(1, "POSITIVE", "POSITIVE"),
    NEGATIVE(2, "NEGATIVE", "NEGATIVE");

    private final int value;

    private final String name;

    private final String literal;

    RhFactorType(final int value, final String name, final String literal) {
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
        return literal;
    }
}
