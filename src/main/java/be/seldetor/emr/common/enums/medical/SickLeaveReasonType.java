/*
 * Defines eleven sick-leave reasons as an EMF Enumerator, with an integer value, a name and a
 * literal per constant, where name and literal are always the same upper-case text. Stored data is
 * mapped back through get(String), getByName or get(int). Each scans or switches over the
 * constants and returns null for unknown input. toString() returns the literal, so a printed
 * constant parses back with get(String).
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SickLeaveReasonType implements Enumerator {

    ACCIDENT(0, "ACCIDENT", "ACCIDENT"),
    ILLNESS(1, "ILLNESS", "ILLNESS"),
    FAMILY(2, "FAMILY", "FAMILY"),
    PREGNANCY(3, "PREGNANCY", "PREGNANCY"),
    BREASTFEEDING(4, "BREASTFEEDING", "BREASTFEEDING"),
    CONSULT(5, "CONSULT", "CONSULT"),
    WORK_ACCIDENT(6, "WORK_ACCIDENT", "WORK_ACCIDENT"),
    OTHER(7, "OTHER", "OTHER"),
    HOSPITALISATION(8, "HOSPITALISATION", "HOSPITALISATION"),
    OCCUPATIONALDISEASE(9, "OCCUPATIONALDISEASE", "OCCUPATIONALDISEASE"),
    TRAVELTOFROMWORKACCIDENT(10, "TRAVELTOFROMWORKACCIDENT", "TRAVELTOFROMWORKACCIDENT");

    /**
     * get(int) depends on these equalling the constructor values; get(10) returns
     * TRAVELTOFROMWORKACCIDENT and get(11) returns null.
     */
    public static final int ACCIDENT_VALUE = 0;
    public static final int ILLNESS_VALUE = 1;
    public static final int FAMILY_VALUE = 2;
    public static final int PREGNANCY_VALUE = 3;
    public static final int BREASTFEEDING_VALUE = 4;
    public static final int CONSULT_VALUE = 5;
    public static final int WORK_ACCIDENT_VALUE = 6;
    public static final int OTHER_VALUE = 7;
    public static final int HOSPITALISATION_VALUE = 8;
    public static final int OCCUPATIONALDISEASE_VALUE = 9;
    public static final int TRAVELTOFROMWORKACCIDENT_VALUE = 10;

    /**
     * The order here fixes the order of VALUES and of the string scans. Since every literal is
     * unique, the scan order does not change which constant is found.
     */
    private static final SickLeaveReasonType[] VALUES_ARRAY = new SickLeaveReasonType[]{
            ACCIDENT, ILLNESS, FAMILY, PREGNANCY, BREASTFEEDING, CONSULT, WORK_ACCIDENT, OTHER, HOSPITALISATION, OCCUPATIONALDISEASE, TRAVELTOFROMWORKACCIDENT
    };

    /**
     * Read-only view over VALUES_ARRAY; callers that need to modify it must copy it.
     */
    public static final List<SickLeaveReasonType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive: get("ILLNESS") finds ILLNESS, while get("illness") and get(null) return
     * null.
     */
    public static SickLeaveReasonType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SickLeaveReasonType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the same result as get(String) for every input, because each name equals its
     * literal.
     */
    public static SickLeaveReasonType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SickLeaveReasonType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Negative values and anything above 10 return null.
     */
    public static SickLeaveReasonType get(int value) {
        switch (value) {
            case ACCIDENT_VALUE:
                return ACCIDENT;
            case ILLNESS_VALUE:
                return ILLNESS;
            case FAMILY_VALUE:
                return FAMILY;
            case PREGNANCY_VALUE:
                return PREGNANCY;
            case BREASTFEEDING_VALUE:
                return BREASTFEEDING;
            case CONSULT_VALUE:
                return CONSULT;
            case WORK_ACCIDENT_VALUE:
                return WORK_ACCIDENT;
            case OTHER_VALUE:
                return OTHER;
            case HOSPITALISATION_VALUE:
                return HOSPITALISATION;
            case OCCUPATIONALDISEASE_VALUE:
                return OCCUPATIONALDISEASE;
            case TRAVELTOFROMWORKACCIDENT_VALUE:
                return TRAVELTOFROMWORKACCIDENT;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    SickLeaveReasonType(int value, String name, String literal) {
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
