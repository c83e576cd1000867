/*
 * EMF enumeration LetterTemplateSize of the "management" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.management;

import org.eclipse.emf.common.util.Enumerator;

public enum LetterTemplateSize implements Enumerator {
    A4(0, "A4", "A4"),
    PRESCRIPTION(1, "PRESCRIPTION", "PRESCRIPTION");

    private final int value;

    private final String name;

    private final String literal;

    LetterTemplateSize(final int value, final String name, final String literal) {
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
