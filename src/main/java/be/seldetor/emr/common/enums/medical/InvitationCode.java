/*
 * Lists the programmes an invitation can be for, such as cancer screenings and care plans, as an
 * EMF Enumerator. Each constant carries an int value from 0 to 6, and its name and literal both
 * equal the constant name. Lookups by literal, name or int return null for unknown input, and
 * VALUES gives read-only iteration in value order.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum InvitationCode implements Enumerator {
    COLORECTAL_CANCER_SCREENING(0, "COLORECTAL_CANCER_SCREENING", "COLORECTAL_CANCER_SCREENING"),
    BREAST_CANCER_SCREENING(1, "BREAST_CANCER_SCREENING", "BREAST_CANCER_SCREENING"),
    CERVICAL_CANCER_SCREENING(2, "CERVICAL_CANCER_SCREENING", "CERVICAL_CANCER_SCREENING"),
    GMR_PLUS(3, "GMR_PLUS", "GMR_PLUS"),
    CAREPLAN_DIABETES(4, "CAREPLAN_DIABETES", "CAREPLAN_DIABETES"),
    CAREPLAN_CKD(5, "CAREPLAN_CKD", "CAREPLAN_CKD"),
    PASSPORT_DIABETES(6, "PASSPORT_DIABETES", "PASSPORT_DIABETES");

    /**
     * Each *_VALUE must equal the int in the matching constructor call, because get(int) switches
     * on these while getValue returns the constructor value; for example, GMR_PLUS uses 3 in both
     * places.
     */
    public static final int COLORECTAL_CANCER_SCREENING_VALUE = 0;

    public static final int BREAST_CANCER_SCREENING_VALUE = 1;

    public static final int CERVICAL_CANCER_SCREENING_VALUE = 2;

    public static final int GMR_PLUS_VALUE = 3;

    public static final int CAREPLAN_DIABETES_VALUE = 4;

    public static final int CAREPLAN_CKD_VALUE = 5;

    public static final int PASSPORT_DIABETES_VALUE = 6;

    /**
     * Backs the scans in get(String) and getByName as well as the VALUES view, so a constant left
     * out of this array would never be found by those lookups.
     */
    private static final InvitationCode[] VALUES_ARRAY = new InvitationCode[] {
            COLORECTAL_CANCER_SCREENING, BREAST_CANCER_SCREENING,
            CERVICAL_CANCER_SCREENING, GMR_PLUS, CAREPLAN_DIABETES,
            CAREPLAN_CKD, PASSPORT_DIABETES,
    };

    public static final List<InvitationCode> VALUES = Collections
            .unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive match on the literal, so "gmr_plus" returns null.
     */
    public static InvitationCode get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InvitationCode result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches on the name, which for every constant is the same text as the literal, so the result
     * equals that of get(String).
     */
    public static InvitationCode getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InvitationCode result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns null for anything outside 0 to 6 instead of throwing.
     */
    public static InvitationCode get(int value) {
        switch (value) {
        case COLORECTAL_CANCER_SCREENING_VALUE:
            return COLORECTAL_CANCER_SCREENING;
        case BREAST_CANCER_SCREENING_VALUE:
            return BREAST_CANCER_SCREENING;
        case CERVICAL_CANCER_SCREENING_VALUE:
            return CERVICAL_CANCER_SCREENING;
        case GMR_PLUS_VALUE:
            return GMR_PLUS;
        case CAREPLAN_DIABETES_VALUE:
            return CAREPLAN_DIABETES;
        case CAREPLAN_CKD_VALUE:
            return CAREPLAN_CKD;
        case PASSPORT_DIABETES_VALUE:
            return PASSPORT_DIABETES;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private InvitationCode(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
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

    /**
     * Returns the literal, which is the text get(String) expects as its argument.
     */
    @Override
    public String toString() {
        return this.literal;
    }
}
