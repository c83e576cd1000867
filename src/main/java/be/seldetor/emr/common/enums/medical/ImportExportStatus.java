/*
 * EMF enumeration ImportExportStatus of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum ImportExportStatus implements Enumerator {
    QUEUED(0, "QUEUED", "QUEUED"),
    RUNNING(1, "RUNNING", "RUNNING"),
    FAILED(2, "FAILED", "FAILED"),
    COMPLETED(3, "COMPLETED", "COMPLETED");

    private final int value;

    private final String name;

    private final String literal;

    ImportExportStatus(final int value, final String name, final String literal) {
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
