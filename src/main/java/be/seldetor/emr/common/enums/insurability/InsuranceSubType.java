/*
 * EMF enumeration InsuranceSubType of the "insurability" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.insurability;

import org.eclipse.emf.common.util.Enumerator;

public enum InsuranceSubType implements Enumerator {
    PRIVATE(0, "PRIVATE", "PRIVATE"),
    OCCUPATIONAL_PROVISIONS(1, "OCCUPATIONAL_PROVISIONS", "OCCUPATIONAL_PROVISIONS"),
    CPAS_OCMW(2, "CPAS_OCMW", "CPAS_OCMW");

    private final int value;

    private final String name;

    private final String literal;

    InsuranceSubType(final int value, final String name, final String literal) {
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
