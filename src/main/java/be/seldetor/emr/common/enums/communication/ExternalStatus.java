/*
 * EMF enumeration ExternalStatus of the "communication" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.communication;

import org.eclipse.emf.common.util.Enumerator;

public enum ExternalStatus implements Enumerator {
    NO_STATUS(0, "NO_STATUS", "NO_STATUS"),
    SENDING(1, "SENDING", "SENDING"),
    SENT(2, "SENT", "SENT"),
    FAILED(3, "FAILED", "FAILED");

    private final int value;

    private final String name;

    private final String literal;

    ExternalStatus(final int value, final String name, final String literal) {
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
