/*
 * EMF enumeration LicensedApplication of the "management" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.management;

import org.eclipse.emf.common.util.Enumerator;

public enum LicensedApplication implements Enumerator {
    MOBILE(0, "MOBILE", "MOBILE"),
    THERAMID_I(1, "THERAMID_I", "THERAMID_I"),
    TARIFPLUS(2, "TARIFPLUS", "TARIFPLUS");

    private final int value;

    private final String name;

    private final String literal;

    LicensedApplication(final int value, final String name, final String literal) {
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
