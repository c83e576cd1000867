/*
 * EMF enumeration MedicationType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum MedicationType implements Enumerator {
    MEDICINAL_PRODUCT(0, "MEDICINAL_PRODUCT", "MEDICINAL_PRODUCT"),
    MAGISTRAL(1, "MAGISTRAL", "MAGISTRAL"),
    FREETEXT(2, "FREETEXT", "FREETEXT"),
    SUBSTANCE_PRODUCT(3, "SUBSTANCE_PRODUCT", "SUBSTANCE_PRODUCT");

    private final int value;

    private final String name;

    private final String literal;

    MedicationType(final int value, final String name, final String literal) {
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
