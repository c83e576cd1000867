/*
 * EMF enumeration GMFCS of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum GMFCS implements Enumerator {
    LEVEL_1(0, "LEVEL_1", "LEVEL_1"),
    LEVEL_2(1, "LEVEL_2", "LEVEL_2"),
    LEVEL_3(2, "LEVEL_3", "LEVEL_3"),
    LEVEL_4(3, "LEVEL_4", "LEVEL_4"),
    LEVEL_5(4, "LEVEL_5", "LEVEL_5");

    private final int value;

    private final String name;

    private final String literal;

    GMFCS(final int value, final String name, final String literal) {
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
