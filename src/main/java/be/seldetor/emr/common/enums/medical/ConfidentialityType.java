/*
 * EMF enumeration ConfidentialityType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum ConfidentialityType implements Enumerator {
    NA(0, "NA", "NA"),
    C1(1, "C1", "C1"),
    C2(2, "C2", "C2"),
    C3(3, "C3", "C3"),
    C4(4, "C4", "C4"),
    C5(5, "C5", "C5"),
    C6(6, "C6", "C6");

    private final int value;

    private final String name;

    private final String literal;

    ConfidentialityType(final int value, final String name, final String literal) {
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
