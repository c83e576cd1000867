/*
 * EMF enumeration TransferDirection of the "insurability" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.insurability;

import org.eclipse.emf.common.util.Enumerator;

public enum TransferDirection implements Enumerator {
    TOOTHERIO(0, "TOOTHERIO", "TOOTHERIO"),
    FROMOTHERIO(1, "FROMOTHERIO", "FROMOTHERIO");

    private final int value;

    private final String name;

    private final String literal;

    TransferDirection(final int value, final String name, final String literal) {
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
