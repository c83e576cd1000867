/*
 * EMF enumeration PatientImportMatchType of the "enums" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums;

import org.eclipse.emf.common.util.Enumerator;

public enum PatientImportMatchType implements Enumerator {
    NO_MATCH(0, "NO_MATCH", "NO_MATCH"),
    POSSIBLE_MATCH(1, "POSSIBLE_MATCH", "POSSIBLE_MATCH"),
    MATCH(2, "MATCH", "MATCH");

    private final int value;

    private final String name;

    private final String literal;

    PatientImportMatchType(final int value, final String name, final String literal) {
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
