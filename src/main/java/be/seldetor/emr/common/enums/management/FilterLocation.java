/*
 * EMF enumeration FilterLocation of the "management" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.management;

import org.eclipse.emf.common.util.Enumerator;

public enum FilterLocation implements Enumerator {
    JOURNAL(0, "JOURNAL", "JOURNAL"),
    MEDICATION_SEARCH(1, "MEDICATION_SEARCH", "MEDICATION_SEARCH");

    private final int value;

    private final String name;

    private final String literal;

    FilterLocation(final int value, final String name, final String literal) {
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
