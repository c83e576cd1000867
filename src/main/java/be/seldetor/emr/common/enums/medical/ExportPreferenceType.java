/*
 * EMF enumeration ExportPreferenceType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum ExportPreferenceType implements Enumerator {
    NO_EXPORT(0, "NO_EXPORT", "NO_EXPORT"),
    EXPORT(1, "EXPORT", "EXPORT"),
    EXPORT_WITH_PREVIEW(2, "EXPORT_WITH_PREVIEW", "EXPORT_WITH_PREVIEW");

    private final int value;

    private final String name;

    private final String literal;

    ExportPreferenceType(final int value, final String name, final String literal) {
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
