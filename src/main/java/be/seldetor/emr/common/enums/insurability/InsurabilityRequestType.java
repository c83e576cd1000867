/*
 * EMF enumeration InsurabilityRequestType of the "insurability" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.insurability;

import org.eclipse.emf.common.util.Enumerator;

public enum InsurabilityRequestType implements Enumerator {
    INFORMATION(0, "INFORMATION", "INFORMATION"),
    INVOICING(1, "INVOICING", "INVOICING");

    private final int value;

    private final String name;

    private final String literal;

    InsurabilityRequestType(final int value, final String name, final String literal) {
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
