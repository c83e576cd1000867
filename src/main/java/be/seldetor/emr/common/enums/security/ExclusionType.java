/*
 * EMF enumeration ExclusionType of the "security" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.security;

import org.eclipse.emf.common.util.Enumerator;

public enum ExclusionType implements Enumerator {
    INDIVIDUAL(0, "INDIVIDUAL", "INDIVIDUAL"),
    SUBSTITUTIONS(1, "SUBSTITUTIONS", "SUBSTITUTIONS"),
    ALL(2, "ALL", "ALL");

    private final int value;

    private final String name;

    private final String literal;

    ExclusionType(final int value, final String name, final String literal) {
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
