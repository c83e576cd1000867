/*
 * EMF enumeration EnabledStatus of the "medication" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medication;

import org.eclipse.emf.common.util.Enumerator;

public enum EnabledStatus implements Enumerator {
    AUTHORIZED(0, "AUTHORIZED", "AUTHORIZED"),
    REVOKED(1, "REVOKED", "REVOKED"),
    SUSPENDED(2, "SUSPENDED", "SUSPENDED");

    private final int value;

    private final String name;

    private final String literal;

    EnabledStatus(final int value, final String name, final String literal) {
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
