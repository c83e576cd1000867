/*
 * EMF enumeration EventType of the "insurability" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.insurability;

import org.eclipse.emf.common.util.Enumerator;

public enum EventType implements Enumerator {
    CHANGEDURING(0, "CHANGEDURING", "CHANGEDURING"),
    MULTIPLE(1, "MULTIPLE", "MULTIPLE"),
    CLOSEDBEFORE(2, "CLOSEDBEFORE", "CLOSEDBEFORE"),
    STARTLATER(3, "STARTLATER", "STARTLATER");

    private final int value;

    private final String name;

    private final String literal;

    EventType(final int value, final String name, final String literal) {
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
