/*
 * EMF enumeration InsurabilityContactType of the "insurability" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.insurability;

import org.eclipse.emf.common.util.Enumerator;

public enum InsurabilityContactType implements Enumerator {
    AMBULATORY_CARE(0, "AMBULATORY_CARE", "AMBULATORY_CARE"),
    HOSPITALIZED_ELSEWHERE(1, "HOSPITALIZED_ELSEWHERE", "HOSPITALIZED_ELSEWHERE");

    private final int value;

    private final String name;

    private final String literal;

    InsurabilityContactType(final int value, final String name, final String literal) {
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
