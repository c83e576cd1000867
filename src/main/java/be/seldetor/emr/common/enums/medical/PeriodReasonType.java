/*
 * Defines reasons for a period, each with an integer value, a name and a literal, under the EMF
 * Enumerator contract, and converts a SickLeaveReasonType into one of them. Unlike the other enums
 * here, the integers have gaps and most names differ from their literals. As a result, which
 * lookup a caller picks decides which strings resolve. get(String), getByName and get(int) return
 * null on a miss, while the conversion throws for a reason it has no mapping for.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PeriodReasonType implements Enumerator {
    /**
     * Values skip 2, 3, 5 and 6, so getValue() is not the ordinal: WORK_ACCIDENT is ordinal 2 but
     * value 4. Most names are mixed case while the literal is upper case, e.g. ILLNESS has name
     * "Illness" and literal "ILLNESS". The last three constants use the same mixed-case string for
     * both.
     */
    ILLNESS(0, "Illness", "ILLNESS"), PREGNANCY(1, "Pregnancy", "PREGNANCY"), WORK_ACCIDENT(4, "WorkAccident", "WORK_ACCIDENT"),
    BREASTFEEDING(7, "Breastfeeding", "BREASTFEEDING"), CONSULTATION(8, "Consultation", "CONSULTATION"),
    ACCIDENT(9, "Accident", "ACCIDENT"), FAMILY(10, "Family", "FAMILY"), OTHER(11, "Other", "OTHER"),
    HOSPITALISATION(12, "Hospitalisation", "Hospitalisation"), OCCUPATIONALDISEASE(13, "Occupationaldisease", "Occupationaldisease"),
    TRAVELTOFROMWORKACCIDENT(14, "Traveltofromworkaccident", "Traveltofromworkaccident");

    public static final int ILLNESS_VALUE = 0;
    public static final int PREGNANCY_VALUE = 1;
    public static final int WORK_ACCIDENT_VALUE = 4;
    public static final int BREASTFEEDING_VALUE = 7;
    public static final int CONSULTATION_VALUE = 8;
    public static final int ACCIDENT_VALUE = 9;
    public static final int FAMILY_VALUE = 10;
    public static final int OTHER_VALUE = 11;
    public static final int HOSPITALISATION_VALUE = 12;
    public static final int OCCUPATIONALDISEASE_VALUE = 13;
    public static final int TRAVELTOFROMWORKACCIDENT_VALUE = 14;

    private static final PeriodReasonType[] VALUES_ARRAY = new PeriodReasonType[]{ILLNESS, PREGNANCY,
            WORK_ACCIDENT, BREASTFEEDING, CONSULTATION, ACCIDENT, FAMILY, OTHER, HOSPITALISATION,
            OCCUPATIONALDISEASE, TRAVELTOFROMWORKACCIDENT
    };

    public static final List<PeriodReasonType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    /**
     * getName() returns this field, which can differ from Enum.name(). For ILLNESS, name() gives
     * "ILLNESS" but getName() gives "Illness".
     */
    private final String name;

    private final String literal;

    PeriodReasonType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Compares against the literal exactly. get("ILLNESS") returns ILLNESS and get("Illness")
     * returns null, while get("Hospitalisation") matches because that constant's literal is mixed
     * case.
     */
    public static PeriodReasonType get(String literal) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            PeriodReasonType result = VALUES_ARRAY[i];
            if(result.toString().equals(literal)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Compares against the name field: getByName("Illness") returns ILLNESS, but
     * getByName("ILLNESS") returns null.
     */
    public static PeriodReasonType getByName(String name) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            PeriodReasonType result = VALUES_ARRAY[i];
            if(result.getName().equals(name)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Numbers in the gaps, e.g. get(2) or get(5), fall to default and return null like any other
     * unknown value.
     */
    public static PeriodReasonType get(int value) {
        return switch (value) {
            case ILLNESS_VALUE -> ILLNESS;
            case PREGNANCY_VALUE -> PREGNANCY;
            case WORK_ACCIDENT_VALUE -> WORK_ACCIDENT;
            case BREASTFEEDING_VALUE -> BREASTFEEDING;
            case CONSULTATION_VALUE -> CONSULTATION;
            case ACCIDENT_VALUE -> ACCIDENT;
            case FAMILY_VALUE -> FAMILY;
            case OTHER_VALUE -> OTHER;
            case HOSPITALISATION_VALUE -> HOSPITALISATION;
            case OCCUPATIONALDISEASE_VALUE -> OCCUPATIONALDISEASE;
            case TRAVELTOFROMWORKACCIDENT_VALUE -> TRAVELTOFROMWORKACCIDENT;
            default -> null;
        };
    }

    /**
     * Null input returns null without entering the switch. Each listed constant maps to the
     * constant of the same identifier, except CONSULT, which becomes CONSULTATION. Any other
     * constant reaches default and throws IllegalStateException naming it via getName(), so every
     * further sick-leave reason needs a case here.
     */
    public static PeriodReasonType fromSickLeavePeriodType(final SickLeaveReasonType sickLeaveReasonType) {
        if(sickLeaveReasonType != null) {
            return switch (sickLeaveReasonType) {
                case ACCIDENT -> ACCIDENT;
                case BREASTFEEDING -> BREASTFEEDING;
                case CONSULT -> CONSULTATION;
                case FAMILY -> FAMILY;
                case ILLNESS -> ILLNESS;
                case PREGNANCY -> PREGNANCY;
                case WORK_ACCIDENT -> WORK_ACCIDENT;
                case OTHER -> OTHER;
                case HOSPITALISATION -> HOSPITALISATION;
                case OCCUPATIONALDISEASE -> OCCUPATIONALDISEASE;
                case TRAVELTOFROMWORKACCIDENT -> TRAVELTOFROMWORKACCIDENT;
                default -> throw new IllegalStateException("No sick leave reason type found for [%s]"
                        .formatted(sickLeaveReasonType.getName()));
            };
        }

        return null;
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
