/*
 * EMF enumeration PrinterFormat of the "management" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PrinterFormat implements Enumerator {
    A4(0, "A4", "A4"),
    DL(1, "DL", "DL"),
    A5(2, "A5", "A5");

    public static final List<PrinterFormat> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

    private final int value;

    private final String name;

    private final String literal;

    PrinterFormat(final int value, final String name, final String literal) {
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
