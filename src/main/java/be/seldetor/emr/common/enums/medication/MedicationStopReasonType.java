/*
 * EMF enumeration MedicationStopReasonType of the "medication" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medication;

import org.eclipse.emf.common.util.Enumerator;

public enum MedicationStopReasonType implements Enumerator {
    ALLERGY(0, "ALLERGY", "ALLERGY"),
    INTOLERANCE(1, "INTOLERANCE", "INTOLERANCE"),
    PATHOLOGY_CHANGE(2, "PATHOLOGY_CHANGE", "PATHOLOGY_CHANGE"),
    OTHER(3, "OTHER", "OTHER");

    private final int value;

    private final String name;

    private final String literal;

    MedicationStopReasonType(final int value, final String name, final String literal) {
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
