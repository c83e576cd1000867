/*
 * EMF enumeration SyncState of the "management" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.management;

import org.eclipse.emf.common.util.Enumerator;

public enum SyncState implements Enumerator {
    NEW(0, "NEW", "NEW"),
    IN_PROGRESS(1, "IN_PROGRESS", "IN_PROGRESS"),
    FINISHED(2, "FINISHED", "FINISHED"),
    ERROR(3, "ERROR", "ERROR");

    private final int value;

    private final String name;

    private final String literal;

    SyncState(final int value, final String name, final String literal) {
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
