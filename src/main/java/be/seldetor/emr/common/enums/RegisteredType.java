/*
 * EMF enumeration RegisteredType of the "enums" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums;

import org.eclipse.emf.common.util.Enumerator;

public enum RegisteredType implements Enumerator {
    NOT_REGISTERED(0, "NOT_REGISTERED", "NOT_REGISTERED"),
    PARTIALLY_REGISTERED(1, "PARTIALLY_REGISTERED", "PARTIALLY_REGISTERED"),
    REGISTERED(2, "REGISTERED", "REGISTERED");

    private final int value;

    private final String name;

    private final String literal;

    RegisteredType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /** Physiotherapists are registered or not: partial registration applies only to GPs. */
    public static RegisteredType[] getPhysioValues() {
        return new RegisteredType[] { NOT_REGISTERED, REGISTERED };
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
