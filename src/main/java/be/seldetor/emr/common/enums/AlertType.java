/*
 * Defines the alert types as an EMF Enumerator, where each of the sixteen constants carries an
 * integer value from 0 to 15, a name and a literal. Static lookups resolve a literal, a name or an
 * int back to a constant and return null when nothing matches. VALUES_ARRAY feeds the string
 * lookups and the public VALUES list, while the *_VALUE constants drive the switch in get(int).
 * All of these have to be kept in step when a type is added.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum AlertType implements Enumerator {
    /**
     * Value, name and literal, with name and literal identical for each constant. The values
     * follow declaration order, so HUB_CONSENT is 6.
     */
    PREVENTION(0, "PREVENTION", "PREVENTION"),
    MEDICATION(1, "MEDICATION", "MEDICATION"),
    GMR(2, "GMR", "GMR"),
    SUMEHR(3, "SUMEHR", "SUMEHR"),
    EHEALTH_CONSENT(4, "EHEALTH_CONSENT", "EHEALTH_CONSENT"),
    EHEALTH_THERLINK(5, "EHEALTH_THERLINK", "EHEALTH_THERLINK"),
    HUB_CONSENT(6, "HUB_CONSENT", "HUB_CONSENT"),
    HUB_THERLINK(7, "HUB_THERLINK", "HUB_THERLINK"),
    VITALINK(8, "VITALINK", "VITALINK"),
    WGK(9, "WGK", "WGK"),
    TASK(10, "TASK", "TASK"),
    HEALTHAPPROACH_EXPORT(11, "HEALTHAPPROACH_EXPORT", "HEALTHAPPROACH_EXPORT"),
    VACCINATION(12, "VACCINATION", "VACCINATION"),
    HOSPITAL(13, "HOSPITAL", "HOSPITAL"),
    HELENA(14, "HELENA", "HELENA"),
    TVP(15, "TVP", "TVP");

    /**
     * Used as case labels in get(int), so each has to match its constant's constructor value
     * exactly.
     */
    public static final int PREVENTION_VALUE = 0;
    public static final int MEDICATION_VALUE = 1;
    public static final int GMR_VALUE = 2;
    public static final int SUMEHR_VALUE = 3;
    public static final int EHEALTH_CONSENT_VALUE = 4;
    public static final int EHEALTH_THERLINK_VALUE = 5;
    public static final int HUB_CONSENT_VALUE = 6;
    public static final int HUB_THERLINK_VALUE = 7;
    public static final int VITALINK_VALUE = 8;
    public static final int WGK_VALUE = 9;
    public static final int TASK_VALUE = 10;
    public static final int HEALTHAPPROACH_EXPORT_VALUE = 11;
    public static final int VACCINATION_VALUE = 12;
    public static final int HOSPITAL_VALUE = 13;
    public static final int HELENA_VALUE = 14;
    public static final int TVP_VALUE = 15;

    /**
     * Scanned in order by get(String) and getByName. It must list every constant, or that constant
     * cannot be found by text.
     */
    private static final AlertType[] VALUES_ARRAY =
            new AlertType[]{
                    PREVENTION,
                    MEDICATION,
                    GMR,
                    SUMEHR,
                    EHEALTH_CONSENT,
                    EHEALTH_THERLINK,
                    HUB_CONSENT,
                    HUB_THERLINK,
                    VITALINK,
                    WGK,
                    TASK,
                    HEALTHAPPROACH_EXPORT,
                    VACCINATION,
                    HOSPITAL,
                    HELENA,
                    TVP
            };

    /**
     * Fixed-size, read-only list backed by VALUES_ARRAY; any change through it throws
     * UnsupportedOperationException.
     */
    public static final List<AlertType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the enumerator with the given literal
     *
     * @param literal the literal to look up
     * @return a <i>valid instance</i> if exists, otherwise null
     */
    public static AlertType get(String literal) {
        // Compares against toString(), which returns the literal. A null or unknown literal finds
        // no match and the method returns null.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AlertType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Returns the enumerator with the given name
     *
     * @param name the name to look up
     * @return a <i>valid instance</i> if exists, otherwise null
     */
    public static AlertType getByName(String name) {
        // Matches on getName(). Since names equal literals here, "TASK" resolves to TASK through
        // either this lookup or get(String).
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AlertType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Returns a literal by its value
     *
     * @param value value of its literal
     * @return a <i>valid instance</i> if exists, otherwise null
     */
    public static AlertType get(int value) {
        // Only 0 to 15 hit a case, so a value such as 16 skips the switch and the method returns
        // null.
        switch (value) {
            case PREVENTION_VALUE:
                return PREVENTION;
            case MEDICATION_VALUE:
                return MEDICATION;
            case GMR_VALUE:
                return GMR;
            case SUMEHR_VALUE:
                return SUMEHR;
            case EHEALTH_CONSENT_VALUE:
                return EHEALTH_CONSENT;
            case EHEALTH_THERLINK_VALUE:
                return EHEALTH_THERLINK;
            case HUB_CONSENT_VALUE:
                return HUB_CONSENT;
            case HUB_THERLINK_VALUE:
                return HUB_THERLINK;
            case VITALINK_VALUE:
                return VITALINK;
            case WGK_VALUE:
                return WGK;
            case TASK_VALUE:
                return TASK;
            case HEALTHAPPROACH_EXPORT_VALUE:
                return HEALTHAPPROACH_EXPORT;
            case VACCINATION_VALUE:
                return VACCINATION;
            case HOSPITAL_VALUE:
                return HOSPITAL;
            case HELENA_VALUE:
                return HELENA;
            case TVP_VALUE:
                return TVP;
        }
        return null;
    }

    /**
     * Immutable per-constant data assigned in the constructor and returned by the Enumerator
     * getters.
     */
    private final int value;

    private final String name;

    private final String literal;

    private AlertType(int value, String name, String literal) {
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
    @Override
    public String toString() {
        // Returns the literal, which is what get(String) compares against.
        return literal;
    }
}
