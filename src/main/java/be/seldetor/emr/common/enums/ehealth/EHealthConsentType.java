/*
 * EMF enumeration EHealthConsentType of the "ehealth" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.ehealth;

import org.eclipse.emf.common.util.Enumerator;

public enum EHealthConsentType implements Enumerator {
    EHEALTH(0, "EHEALTH", "EHEALTH"),
    HUB(1, "HUB", "HUB");

    private final int value;

    private final String name;

    private final String literal;

    EHealthConsentType(final int value, final String name, final String literal) {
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
