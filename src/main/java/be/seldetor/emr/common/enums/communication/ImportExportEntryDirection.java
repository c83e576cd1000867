/*
 * EMF enumeration ImportExportEntryDirection of the "communication" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.communication;

import org.eclipse.emf.common.util.Enumerator;

public enum ImportExportEntryDirection implements Enumerator {
    IMPORT(0, "IMPORT", "IMPORT"),
    EXPORT(1, "EXPORT", "EXPORT");

    private final int value;

    private final String name;

    private final String literal;

    ImportExportEntryDirection(final int value, final String name, final String literal) {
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
