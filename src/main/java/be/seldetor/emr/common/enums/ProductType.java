/*
 * EMF enumeration ProductType of the "enums" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums;

import org.eclipse.emf.common.util.Enumerator;

public enum ProductType implements Enumerator {
    PRACTITIONER(0, "PRACTITIONER", "PRACTITIONER"),
    PHYSIOTHERAPIST(1, "PHYSIOTHERAPIST", "PHYSIOTHERAPIST"),
    MEDICAL_HOME(2, "MEDICAL_HOME", "MEDICAL_HOME");

    private final int value;

    private final String name;

    private final String literal;

    ProductType(final int value, final String name, final String literal) {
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
