/*
 * EMF enumeration EHealthCarePathType of the "ehealth" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.ehealth;

import org.eclipse.emf.common.util.Enumerator;

public enum EHealthCarePathType implements Enumerator {
    DIABETES(0, "DIABETES", "DIABETES"),
    CHRONIC_KIDNEY_FAILURE(1, "CHRONIC_KIDNEY_FAILURE", "CHRONIC_KIDNEY_FAILURE");

    private final int value;

    private final String name;

    private final String literal;

    EHealthCarePathType(final int value, final String name, final String literal) {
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
