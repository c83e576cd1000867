/*
 * EMF enumeration SickLeavePeriodType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum SickLeavePeriodType implements Enumerator {
    FIRST(0, "FIRST", "FIRST"),
    EXTENSION(1, "EXTENSION", "EXTENSION"),
    RELAPSE(2, "RELAPSE", "RELAPSE");

    private final int value;

    private final String name;

    private final String literal;

    SickLeavePeriodType(final int value, final String name, final String literal) {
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
