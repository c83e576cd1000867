/*
 * EMF enumeration AddressType of the "communication" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.communication;

import org.eclipse.emf.common.util.Enumerator;

public enum AddressType implements Enumerator {
    DOMICILE(0, "DOMICILE", "DOMICILE"),
    RESIDENCE(1, "RESIDENCE", "RESIDENCE"),
    WORK(2, "WORK", "WORK"),
    INSTITUTE(3, "INSTITUTE", "INSTITUTE");

    private final int value;

    private final String name;

    private final String literal;

    AddressType(final int value, final String name, final String literal) {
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
