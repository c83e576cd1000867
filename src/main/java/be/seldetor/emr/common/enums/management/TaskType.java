/*
 * EMF enumeration TaskType of the "management" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.management;

import org.eclipse.emf.common.util.Enumerator;

public enum TaskType implements Enumerator {
    PATIENT(0, "PATIENT", "PATIENT"),
    LAB_RESULT(1, "LAB_RESULT", "LAB_RESULT"),
    LETTER(2, "LETTER", "LETTER"),
    CONTACT(3, "CONTACT", "CONTACT");

    private final int value;

    private final String name;

    private final String literal;

    TaskType(final int value, final String name, final String literal) {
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
