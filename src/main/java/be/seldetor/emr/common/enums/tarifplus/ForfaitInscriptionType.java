/*
 * EMF enumeration ForfaitInscriptionType of the "tarifplus" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.tarifplus;

import org.eclipse.emf.common.util.Enumerator;

public enum ForfaitInscriptionType implements Enumerator {
    WITHOUT_TRIAL_PERIOD(0, "WITHOUT_TRIAL_PERIOD", "WITHOUT_TRIAL_PERIOD"),
    WITH_OPTIONAL_TRIAL_PERIOD(1, "WITH_OPTIONAL_TRIAL_PERIOD", "WITH_OPTIONAL_TRIAL_PERIOD");

    private final int value;

    private final String name;

    private final String literal;

    ForfaitInscriptionType(final int value, final String name, final String literal) {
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
