/*
 * EMF enumeration ExportPreferenceDestinationType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum ExportPreferenceDestinationType implements Enumerator {
    HUBS(0, "HUBS", "HUBS"),
    HELENA(1, "HELENA", "HELENA");

    private final int value;

    private final String name;

    private final String literal;

    ExportPreferenceDestinationType(final int value, final String name, final String literal) {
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
