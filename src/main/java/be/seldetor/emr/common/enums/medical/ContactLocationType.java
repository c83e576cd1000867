/*
 * Enumerates places or channels of a contact, each bound to an integer code from 0 to 12, a name
 * and an identical literal, and exposes them through the EMF Enumerator interface. Persisted codes
 * come back through get(int), and text comes back through get(String) or getByName; callers
 * receive null for anything unknown. Because name and literal are equal for every constant, the
 * two string lookups return the same constant for the same input.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ContactLocationType implements Enumerator {
    /**
     * Adding a constant needs four matching edits: the declaration here, a new _VALUE constant, an
     * entry in VALUES_ARRAY and a case in get(int). Leaving out the array entry hides the constant
     * from both string lookups and from VALUES.
     */
    PATIENT_HOME(0, "PATIENT_HOME", "PATIENT_HOME"), DAY_HOSPITAL(1, "DAY_HOSPITAL", "DAY_HOSPITAL"), PRACTICE(2, "PRACTICE", "PRACTICE"), PRACTICE_HOSPITAL(3, "PRACTICE_HOSPITAL",
                    "PRACTICE_HOSPITAL"), PRACTICE_MEDICAL_SERVICE(4, "PRACTICE_MEDICAL_SERVICE", "PRACTICE_MEDICAL_SERVICE"), PSYCHIATRIC_HOME(5, "PSYCHIATRIC_HOME",
                                    "PSYCHIATRIC_HOME"), HOSPITAL(6, "HOSPITAL", "HOSPITAL"), RESIDENCE_DISABLED_PERSONS(7, "RESIDENCE_DISABLED_PERSONS",
                                                    "RESIDENCE_DISABLED_PERSONS"), REST_HOME(8, "REST_HOME", "REST_HOME"), REVALIDATION_NOT_HOSPITALIZED(9, "REVALIDATION_NOT_HOSPITALIZED",
                                                                    "REVALIDATION_NOT_HOSPITALIZED"), REVALIDATION_HOSPITALIZED(10, "REVALIDATION_HOSPITALIZED",
                                                                                    "REVALIDATION_HOSPITALIZED"), VIDEO_CONSULTATION(11, "VIDEO_CONSULTATION",
                                                                                                    "VIDEO_CONSULTATION"), TELEPHONE_CONSULTATION(12, "TELEPHONE_CONSULTATION",
                                                                                                                    "TELEPHONE_CONSULTATION");

    /**
     * Each code equals the first constructor argument of its constant, and get(int) relies on this
     * because it switches on these constants rather than reading the value field.
     */
    public static final int PATIENT_HOME_VALUE = 0;

    public static final int DAY_HOSPITAL_VALUE = 1;

    public static final int PRACTICE_VALUE = 2;

    public static final int PRACTICE_HOSPITAL_VALUE = 3;

    public static final int PRACTICE_MEDICAL_SERVICE_VALUE = 4;

    public static final int PSYCHIATRIC_HOME_VALUE = 5;

    public static final int HOSPITAL_VALUE = 6;

    public static final int RESIDENCE_DISABLED_PERSONS_VALUE = 7;

    public static final int REST_HOME_VALUE = 8;

    public static final int REVALIDATION_NOT_HOSPITALIZED_VALUE = 9;

    public static final int REVALIDATION_HOSPITALIZED_VALUE = 10;

    public static final int VIDEO_CONSULTATION_VALUE = 11;

    public static final int TELEPHONE_CONSULTATION_VALUE = 12;

    private static final ContactLocationType[] VALUES_ARRAY = new ContactLocationType[] { PATIENT_HOME, DAY_HOSPITAL, PRACTICE, PRACTICE_HOSPITAL, PRACTICE_MEDICAL_SERVICE, PSYCHIATRIC_HOME, HOSPITAL,
                    RESIDENCE_DISABLED_PERSONS, REST_HOME, REVALIDATION_NOT_HOSPITALIZED, REVALIDATION_HOSPITALIZED, VIDEO_CONSULTATION, TELEPHONE_CONSULTATION, };

    /**
     * Read-only view for callers; calling add or set on it throws UnsupportedOperationException.
     */
    public static final List<ContactLocationType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    ContactLocationType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Scans the 13 entries in declaration order and returns the first constant whose literal
     * equals the argument; a null or unmatched string returns null.
     */
    public static ContactLocationType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ContactLocationType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Scans the same array but compares getName(), so getByName("REST_HOME") returns REST_HOME.
     */
    public static ContactLocationType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ContactLocationType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Codes 11 and 12 give the video and telephone entries; 13 or higher, and any negative code,
     * return null.
     */
    public static ContactLocationType get(int value) {
        switch (value) {
        case PATIENT_HOME_VALUE:
                return PATIENT_HOME;
        case DAY_HOSPITAL_VALUE:
                return DAY_HOSPITAL;
        case PRACTICE_VALUE:
                return PRACTICE;
        case PRACTICE_HOSPITAL_VALUE:
                return PRACTICE_HOSPITAL;
        case PRACTICE_MEDICAL_SERVICE_VALUE:
                return PRACTICE_MEDICAL_SERVICE;
        case PSYCHIATRIC_HOME_VALUE:
                return PSYCHIATRIC_HOME;
        case HOSPITAL_VALUE:
                return HOSPITAL;
        case RESIDENCE_DISABLED_PERSONS_VALUE:
                return RESIDENCE_DISABLED_PERSONS;
        case REST_HOME_VALUE:
                return REST_HOME;
        case REVALIDATION_NOT_HOSPITALIZED_VALUE:
                return REVALIDATION_NOT_HOSPITALIZED;
        case REVALIDATION_HOSPITALIZED_VALUE:
                return REVALIDATION_HOSPITALIZED;
        case VIDEO_CONSULTATION_VALUE:
                return VIDEO_CONSULTATION;
        case TELEPHONE_CONSULTATION_VALUE:
                return TELEPHONE_CONSULTATION;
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

    /**
     * Returns the literal rather than the constant name, and get(String) depends on this when it
     * matches input.
     */
    @Override
    public String toString() {
        return this.literal;
    }

}
