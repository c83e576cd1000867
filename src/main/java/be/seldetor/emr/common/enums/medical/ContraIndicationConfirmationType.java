/*
 * Lists six categories, each tied to an integer code from 0 to 5, a name and an equal literal,
 * through the EMF Enumerator interface. Codes map back with get(int), and text maps back with
 * get(String) or getByName; all three return null for unknown input.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ContraIndicationConfirmationType implements Enumerator {
    DEMOGRAPHIC_INFO(0, "DEMOGRAPHIC_INFO", "DEMOGRAPHIC_INFO"), LAB(1, "LAB", "LAB"), CARE_ELEMENT(2, "CARE_ELEMENT", "CARE_ELEMENT"), PARAMETERS(3, "PARAMETERS", "PARAMETERS"), PLANNING(4,
                    "PLANNING", "PLANNING"), TREATMENTS(5, "TREATMENTS", "TREATMENTS");

    public static final int DEMOGRAPHIC_INFO_VALUE = 0;

    public static final int LAB_VALUE = 1;

    public static final int CARE_ELEMENT_VALUE = 2;

    public static final int PARAMETERS_VALUE = 3;

    public static final int PLANNING_VALUE = 4;

    public static final int TREATMENTS_VALUE = 5;

    /**
     * Backs the string lookups and VALUES. A constant left out of this array could still be found
     * by get(int) but never by get(String) or getByName.
     */
    private static final ContraIndicationConfirmationType[] VALUES_ARRAY = new ContraIndicationConfirmationType[] { DEMOGRAPHIC_INFO, LAB, CARE_ELEMENT, PARAMETERS, PLANNING, TREATMENTS, };

    public static final List<ContraIndicationConfirmationType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    ContraIndicationConfirmationType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the first constant whose literal equals the argument, so get("LAB") gives LAB; no
     * match or a null argument gives null.
     */
    public static ContraIndicationConfirmationType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ContraIndicationConfirmationType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static ContraIndicationConfirmationType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ContraIndicationConfirmationType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Codes 0 to 5 each map to one constant; any other code, including 6, returns null.
     */
    public static ContraIndicationConfirmationType get(int value) {
        switch (value) {
        case DEMOGRAPHIC_INFO_VALUE:
                return DEMOGRAPHIC_INFO;
        case LAB_VALUE:
                return LAB;
        case CARE_ELEMENT_VALUE:
                return CARE_ELEMENT;
        case PARAMETERS_VALUE:
                return PARAMETERS;
        case PLANNING_VALUE:
                return PLANNING;
        case TREATMENTS_VALUE:
                return TREATMENTS;
        }
        return null;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getLiteral() {
        return this.literal;
    }

    @Override
    public String toString() {
        return this.literal;
    }

}
