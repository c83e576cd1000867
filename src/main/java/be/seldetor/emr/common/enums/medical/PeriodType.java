/*
 * EMF enumeration PeriodType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum PeriodType implements Enumerator {
    WORK_DISABILITY(0, "WORK_DISABILITY", "WORK_DISABILITY"),
    STAY(1, "STAY", "STAY"),
    OTHER(2, "OTHER", "OTHER");

    private final int value;

    private final String name;

    private final String literal;

    PeriodType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /** A physiotherapist records stays and other periods, not work disability. */
    public static PeriodType[] getPhysioValues() {
        return new PeriodType[] { STAY, OTHER };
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
