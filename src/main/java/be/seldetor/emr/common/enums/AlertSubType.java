/*
 * Defines the alert sub types as an EMF Enumerator, where each constant carries an integer value,
 * a name and a literal. Three static lookups map text or numbers back to a constant: get(String)
 * matches the literal, getByName matches the name, and get(int) matches the value. Every lookup
 * returns null instead of throwing when nothing matches. The two string lookups scan VALUES_ARRAY,
 * while get(int) switches on the *_VALUE constants, so a new constant has to be added in all three
 * places.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Specifies the sub type of an alert
 */
public enum AlertSubType implements Enumerator {
    /**
     * Each constant passes its value, name and literal, and every name here equals its literal.
     * Values follow declaration order, so CKD has value 7 and also ordinal 7.
     */
    BREAST_CANCER_SCREENING(0, "BREAST_CANCER_SCREENING", "BREAST_CANCER_SCREENING"),
    CERVICAL_CANCER_SCREENING(1, "CERVICAL_CANCER_SCREENING", "CERVICAL_CANCER_SCREENING"),
    COLORECTAL_CANCERSCREENING(2, "COLORECTAL_CANCERSCREENING", "COLORECTAL_CANCERSCREENING"),
    GMR_PLUS(3, "GMR_PLUS", "GMR_PLUS"),
    DIABETES(4, "DIABETES", "DIABETES"),
    CREATE_GMR(5, "CREATE_GMR", "CREATE_GMR"),
    RENEW_GMR(6, "RENEW_GMR", "RENEW_GMR"),
    CKD(7, "CKD", "CKD"),
    CREATE_SUMEHR(8, "CREATE_SUMEHR", "CREATE_SUMEHR"),
    ACTIVATE_VITALINK(9, "ACTIVATE_VITALINK", "ACTIVATE_VITALINK"),
    CARETRAJECT_DIABETES(10, "CARETRAJECT_DIABETES", "CARETRAJECT_DIABETES"),
    PRETRAJECT_DIABETES(11, "PRETRAJECT_DIABETES", "PRETRAJECT_DIABETES"),
    CARETRAJECT_CKD(12, "CARETRAJECT_CKD", "CARETRAJECT_CKD"),
    OSTEOPOROSIS_SCREENING(13, "OSTEOPOROSIS_SCREENING", "OSTEOPOROSIS_SCREENING"),
    CALCIUM_PRESCRIPTION(14, "CALCIUM_PRESCRIPTION", "CALCIUM_PRESCRIPTION"),
    DIABETES_HIGH_LDL(15, "DIABETES_HIGH_LDL", "DIABETES_HIGH_LDL"),
    NEW_PRESCRIPTION(16, "NEW_PRESCRIPTION", "NEW_PRESCRIPTION"),
    INTERNAL_PRESCRIPTION_PROPOSAL(17, "INTERNAL_PRESCRIPTION_PROPOSAL", "INTERNAL_PRESCRIPTION_PROPOSAL"),
    EXTERNAL_PRESCRIPTION_PROPOSAL(18, "EXTERNAL_PRESCRIPTION_PROPOSAL", "EXTERNAL_PRESCRIPTION_PROPOSAL");

    /**
     * Compile-time copies of the constructor values, needed as case labels in get(int). Each must
     * equal the number passed to its constant, or a lookup by value returns the wrong constant.
     */
    public static final int BREAST_CANCER_SCREENING_VALUE = 0;
    public static final int CERVICAL_CANCER_SCREENING_VALUE = 1;
    public static final int COLORECTAL_CANCERSCREENING_VALUE = 2;
    public static final int GMR_PLUS_VALUE = 3;
    public static final int DIABETES_VALUE = 4;
    public static final int CREATE_GMR_VALUE = 5;
    public static final int RENEW_GMR_VALUE = 6;
    public static final int CKD_VALUE = 7;
    public static final int CREATE_SUMEHR_VALUE = 8;
    public static final int ACTIVATE_VITALINK_VALUE = 9;
    public static final int CARETRAJECT_DIABETES_VALUE = 10;
    public static final int PRETRAJECT_DIABETES_VALUE = 11;
    public static final int CARETRAJECT_CKD_VALUE = 12;
    public static final int OSTEOPOROSIS_SCREENING_VALUE = 13;
    public static final int CALCIUM_PRESCRIPTION_VALUE = 14;
    public static final int DIABETES_HIGH_LDL_VALUE = 15;
    public static final int NEW_PRESCRIPTION_VALUE = 16;
    public static final int INTERNAL_PRESCRIPTION_PROPOSAL_VALUE = 17;
    public static final int EXTERNAL_PRESCRIPTION_PROPOSAL_VALUE = 18;

    /**
     * Table scanned by both string lookups, listing every constant in value order. A constant left
     * out of it can never be found by get(String) or getByName.
     */
    private static final AlertSubType[] VALUES_ARRAY =
        new AlertSubType[] {
            BREAST_CANCER_SCREENING,
            CERVICAL_CANCER_SCREENING,
            COLORECTAL_CANCERSCREENING,
            GMR_PLUS,
            DIABETES,
            CREATE_GMR,
            RENEW_GMR,
            CKD,
            CREATE_SUMEHR,
            ACTIVATE_VITALINK,
            CARETRAJECT_DIABETES,
            PRETRAJECT_DIABETES,
            CARETRAJECT_CKD,
            OSTEOPOROSIS_SCREENING,
            CALCIUM_PRESCRIPTION,
            DIABETES_HIGH_LDL,
            NEW_PRESCRIPTION,
            INTERNAL_PRESCRIPTION_PROPOSAL,
            EXTERNAL_PRESCRIPTION_PROPOSAL,
        };

    /**
     * Read-only view over VALUES_ARRAY; trying to add or remove elements through it throws
     * UnsupportedOperationException.
     */
    public static final List<AlertSubType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the enumerator with the given literal
     * @param literal the literal to look up
     * @return a <i>valid instance</i> if exists, otherwise null
     */
    public static AlertSubType get(String literal) {
        // Linear scan in array order through toString(), which returns the literal. A null
        // argument matches nothing, because equals(null) is false, so the method returns null.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AlertSubType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Returns the enumerator with the given name
     * @param name the name to look up
     * @return a <i>valid instance</i> if exists, otherwise null
     */
    public static AlertSubType getByName(String name) {
        // Same scan as get(String) but on getName(). Because name and literal are equal for every
        // constant, both lookups return the same constant for the same text, so "CKD" gives CKD.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AlertSubType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Returns a literal by its value
     * @param value value of its literal
     * @return a <i>valid instance</i> if exists, otherwise null
     */
    public static AlertSubType get(int value) {
        // Any value outside 0 to 18, such as 19 or -1, matches no case and falls through to the
        // null return.
        switch (value) {
            case BREAST_CANCER_SCREENING_VALUE:  return BREAST_CANCER_SCREENING;
            case CERVICAL_CANCER_SCREENING_VALUE:  return CERVICAL_CANCER_SCREENING;
            case COLORECTAL_CANCERSCREENING_VALUE:  return COLORECTAL_CANCERSCREENING;
            case GMR_PLUS_VALUE:  return GMR_PLUS;
            case DIABETES_VALUE:  return DIABETES;
            case CREATE_GMR_VALUE:  return CREATE_GMR;
            case RENEW_GMR_VALUE:  return RENEW_GMR;
            case CKD_VALUE:  return CKD;
            case CREATE_SUMEHR_VALUE:  return CREATE_SUMEHR;
            case ACTIVATE_VITALINK_VALUE:  return ACTIVATE_VITALINK;
            case CARETRAJECT_DIABETES_VALUE:  return CARETRAJECT_DIABETES;
            case PRETRAJECT_DIABETES_VALUE:  return PRETRAJECT_DIABETES;
            case CARETRAJECT_CKD_VALUE:  return CARETRAJECT_CKD;
            case OSTEOPOROSIS_SCREENING_VALUE:  return OSTEOPOROSIS_SCREENING;
            case CALCIUM_PRESCRIPTION_VALUE:  return CALCIUM_PRESCRIPTION;
            case DIABETES_HIGH_LDL_VALUE:  return DIABETES_HIGH_LDL;
            case NEW_PRESCRIPTION_VALUE:  return NEW_PRESCRIPTION;
            case INTERNAL_PRESCRIPTION_PROPOSAL_VALUE:  return INTERNAL_PRESCRIPTION_PROPOSAL;
            case EXTERNAL_PRESCRIPTION_PROPOSAL_VALUE:  return EXTERNAL_PRESCRIPTION_PROPOSAL;
        }
        return null;
    }

    /**
     * Set once in the constructor and exposed through the Enumerator getters below.
     */
    private final int value;

    private final String name;

    private final String literal;

    private AlertSubType(int value, String name, String literal) {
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

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override public String toString() {
        // Returns the literal rather than the constant name, and get(String) depends on this
        // override when it matches text.
        return literal;
    }
}
