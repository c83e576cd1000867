/*
 * EMF enumeration LicenseType of the "security" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.security;

import org.eclipse.emf.common.util.Enumerator;

public enum LicenseType implements Enumerator {
    NORMAL(0, "NORMAL", "NORMAL"),
    RETIRED_GP(1, "RETIRED_GP", "RETIRED_GP");

    private final int value;

    private final String name;

    private final String literal;

    LicenseType(final int value, final String name, final String literal) {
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
