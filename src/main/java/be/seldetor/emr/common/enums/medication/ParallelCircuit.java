/*
 * EMF enumeration ParallelCircuit of the "medication" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medication;

import org.eclipse.emf.common.util.Enumerator;

public enum ParallelCircuit implements Enumerator {
    NO_PIP(0, "NO_PIP", "NO_PIP"),
    PIP_IMPORT(1, "PIP_IMPORT", "PIP_IMPORT"),
    PIP_DISTRIBUTION(2, "PIP_DISTRIBUTION", "PIP_DISTRIBUTION");

    private final int value;

    private final String name;

    private final String literal;

    ParallelCircuit(final int value, final String name, final String literal) {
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
