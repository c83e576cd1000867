/*
 * EMF enumeration TimeIndicationUnit of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum TimeIndicationUnit implements Enumerator {
    DAY(0, "DAY", "DAY"),
    MINUTE(1, "MINUTE", "MINUTE"),
    HOUR(2, "HOUR", "HOUR"),
    SECOND(3, "SECOND", "SECOND");

    private final int value;

    private final String name;

    private final String literal;

    TimeIndicationUnit(final int value, final String name, final String literal) {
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
