/*
 * EMF enumeration HIVStatusType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum HIVStatusType implements Enumerator {
    POSITIVE(0, "POSITIVE", "POSITIVE"),
    NEGATIVE(1, "NEGATIVE", "NEGATIVE"),
    UNKNOWN(2, "UNKNOWN", "UNKNOWN");

    private final int value;

    private final String name;

    private final String literal;

    HIVStatusType(final int value, final String name, final String literal) {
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
