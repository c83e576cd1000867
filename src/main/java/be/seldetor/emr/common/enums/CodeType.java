/*
 * EMF enumeration CodeType of the "enums" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums;

import org.eclipse.emf.common.util.Enumerator;

public enum CodeType implements Enumerator {
    IBUI(0, "IBUI", "IBUI"),
    ICPC2(1, "ICPC2", "ICPC2"),
    ICD10(2, "ICD10", "ICD10"),
    MEDIDOC(3, "MEDIDOC", "MEDIDOC");

    private final int value;

    private final String name;

    private final String literal;

    CodeType(final int value, final String name, final String literal) {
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
