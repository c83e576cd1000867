/*
 * EMF enumeration ChildPositionType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ChildPositionType implements Enumerator {
    OCCIPITAL(0, "OCCIPITAL", "OCCIPITAL"),
    BREECH(1, "BREECH", "BREECH"),
    TRANSVERSE(2, "TRANSVERSE", "TRANSVERSE");

    public static final List<ChildPositionType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

    private final int value;

    private final String name;

    private final String literal;

    ChildPositionType(final int value, final String name, final String literal) {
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
