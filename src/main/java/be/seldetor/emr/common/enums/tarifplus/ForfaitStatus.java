/*
 * EMF enumeration ForfaitStatus of the "tarifplus" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.tarifplus;

import org.eclipse.emf.common.util.Enumerator;

public enum ForfaitStatus implements Enumerator {
    NOT_REGISTERED(0, "NOT_REGISTERED", "NOT_REGISTERED"),
    REGISTERED(1, "REGISTERED", "REGISTERED"),
    REGISTERED_BUT_NOT_OK(2, "REGISTERED_BUT_NOT_OK", "REGISTERED_BUT_NOT_OK");

    private final int value;

    private final String name;

    private final String literal;

    ForfaitStatus(final int value, final String name, final String literal) {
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
