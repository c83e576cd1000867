/*
 * EMF enumeration PageOrientation of the "management" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PageOrientation implements Enumerator {
    LANDSCAPE(0, "LANDSCAPE", "LANDSCAPE"),
    PORTRAIT(1, "PORTRAIT", "PORTRAIT");

    public static final List<PageOrientation> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

    private final int value;

    private final String name;

    private final String literal;

    PageOrientation(final int value, final String name, final String literal) {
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
