/*
 * Enumerates the kinds of risk as an EMF Enumerator, each constant holding an integer value, a
 * name and a literal that toString() also returns. Callers resolve stored data with get(String) on
 * the literal, getByName on the name or get(int) on the value. Every lookup returns null when
 * nothing matches. VALUES is a read-only list in declaration order.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum RiskType implements Enumerator {
    COMORBIDITY(0, "Comorbidity", "COMORBIDITY"),
    MEDICAL_INTOLERANCE(1, "Medical_intolerance", "MEDICAL_INTOLERANCE"),
    OTHER_CONTRAINDICATION(2, "Other_contraindication", "OTHER_CONTRAINDICATION"),
    /**
     * Unlike the other constants, this literal is the mixed-case "Social_information". get(String)
     * finds SOCIAL_INFORMATION only by that exact spelling, and get("SOCIAL_INFORMATION") returns
     * null.
     */
    SOCIAL_INFORMATION(3, "Social_information", "Social_information"),
    FAMILY_HISTORY(4, "Family_history", "FAMILY_HISTORY"),
    HABITUATION(5, "Habituation", "HABITUATION"),
    ALLERGY(6, "Allergy", "ALLERGY");


    /**
     * The switch in get(int) uses these, so each must match the constructor value of its constant;
     * get(6) returns ALLERGY.
     */
    public static final int COMORBIDITY_VALUE = 0;
    public static final int MEDICAL_INTOLERANCE_VALUE = 1;
    public static final int OTHER_CONTRAINDICATION_VALUE = 2;
    public static final int SOCIAL_INFORMATION_VALUE = 3;
    public static final int FAMILY_HISTORY_VALUE = 4;
    public static final int HABITUATION_VALUE = 5;
    public static final int ALLERGY_VALUE = 6;

    private static final RiskType[] VALUES_ARRAY = new RiskType[] {
        COMORBIDITY, MEDICAL_INTOLERANCE, OTHER_CONTRAINDICATION, SOCIAL_INFORMATION, FAMILY_HISTORY, HABITUATION, ALLERGY
    };

    public static final List<RiskType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive scan over VALUES_ARRAY; a null literal matches nothing and yields null.
     */
    public static RiskType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            RiskType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static RiskType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            RiskType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Any value other than 0 to 6 returns null.
     */
    public static RiskType get(int value) {
        switch (value) {
            case COMORBIDITY_VALUE: return COMORBIDITY;
            case MEDICAL_INTOLERANCE_VALUE: return MEDICAL_INTOLERANCE;
            case OTHER_CONTRAINDICATION_VALUE: return OTHER_CONTRAINDICATION;
            case SOCIAL_INFORMATION_VALUE: return SOCIAL_INFORMATION;
            case FAMILY_HISTORY_VALUE: return FAMILY_HISTORY;
            case HABITUATION_VALUE: return HABITUATION;
           case ALLERGY_VALUE: return ALLERGY;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;
    RiskType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue() {
        return value;
    }
    public String getName() {
        return name;
    }
    public String getLiteral() {
        return literal;
    }

    public String toString() {
        return literal;
    }
}
