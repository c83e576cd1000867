/*
 * EMF enumeration EHealthConsentStatus of the "ehealth" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.ehealth;

import org.eclipse.emf.common.util.Enumerator;

public enum EHealthConsentStatus implements Enumerator {
    ABSENT(0, "ABSENT", "ABSENT"),
    GIVEN(1, "GIVEN", "GIVEN"),
    REVOKED(2, "REVOKED", "REVOKED"),
    DECEASED(3, "DECEASED", "DECEASED");

    private final int value;

    private final String name;

    private final String literal;

    EHealthConsentStatus(final int value, final String name, final String literal) {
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
