/*
 * EMF enumeration ExportScopeType of the "enums" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums;

import org.eclipse.emf.common.util.Enumerator;

public enum ExportScopeType implements Enumerator {
    DEFAULT(0, "DEFAULT", "DEFAULT"),
    ALL(1, "ALL", "ALL"),
    GMD(2, "GMD", "GMD"),
    PATIENT_IDS(3, "PATIENT_IDS", "PATIENT_IDS");

    private final int value;

    private final String name;

    private final String literal;

    ExportScopeType(final int value, final String name, final String literal) {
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
