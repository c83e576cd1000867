/*
 * Defines a closed set of sub-type codes, each carrying an integer value, a name and a literal,
 * and implements the EMF Enumerator contract over them. Three lookups resolve a constant.
 * get(String) scans VALUES_ARRAY by literal, getByName scans it by name, and get(int) switches on
 * the *_VALUE constants. All three return null on no match rather than throwing. Because each
 * lookup reads a different source, the constructor arguments, the *_VALUE constants, VALUES_ARRAY
 * and the switch must all stay in step.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum OKIDOSubType implements Enumerator {
    /**
     * The int value equals each constant's declaration position, and name and literal are
     * identical strings. So get(String) and getByName accept the same inputs, e.g. both map
     * "NOTES" to NOTES.
     */
    REASON(0, "REASON", "REASON"), CARE_PLAN(1, "CARE_PLAN", "CARE_PLAN"), CONSULT(2, "CONSULT", "CONSULT"),
    PALPATIONS(3, "PALPATIONS", "PALPATIONS"), BALANCE(4, "BALANCE", "BALANCE"),
    EXPECTATIONS(5, "EXPECTATIONS", "EXPECTATIONS"),
    INDICATION_PHYSIO(6, "INDICATION_PHYSIO", "INDICATION_PHYSIO"), PURPOSE(7, "PURPOSE", "PURPOSE"),
    TREATMENT(8, "TREATMENT", "TREATMENT"), EVALUATION(9, "EVALUATION", "EVALUATION"),
    CONCLUSION(10, "CONCLUSION", "CONCLUSION"), NOTES(11, "NOTES", "NOTES"), FUNCTIONS(12, "FUNCTIONS", "FUNCTIONS"),
    ANATOMICAL(13, "ANATOMICAL", "ANATOMICAL"), ACTIVITIES(14, "ACTIVITIES", "ACTIVITIES"),
    PARTICIPATION(15, "PARTICIPATION", "PARTICIPATION"),
    EXTERNAL_FACTORS(16, "EXTERNAL_FACTORS", "EXTERNAL_FACTORS"),
    PERSONAL_FACTORS(17, "PERSONAL_FACTORS", "PERSONAL_FACTORS"),
    ADDITIONAL_RESEARCH(18, "ADDITIONAL_RESEARCH", "ADDITIONAL_RESEARCH"), MEDICAL_DATA(19, "MEDICAL_DATA", "MEDICAL_DATA"),
    SURGICAL_DATA(20, "SURGICAL_DATA", "SURGICAL_DATA"), MEDICAL_CARE(21, "MEDICAL_CARE", "MEDICAL_CARE"),
    PARAMEDICAL_CARE(22, "PARAMEDICAL_CARE", "PARAMEDICAL_CARE"), PHYSIO_CARE(23, "PHYSIO_CARE", "PHYSIO_CARE"),
    AGREEMENTS(24, "AGREEMENTS", "AGREEMENTS"),
    DELIBERATION_DATA(25, "DELIBERATION_DATA", "DELIBERATION_DATA"),
    DELIBERATION_PARTICIPANT(26, "DELIBERATION_PARTICIPANT", "DELIBERATION_PARTICIPANT");

    /**
     * These constants repeat the constructor values so get(int) can use them as switch labels,
     * which must be compile-time constants. Two labels with the same number would fail to compile.
     * A mismatch with the constructor argument would compile, and get(int) would then disagree
     * with getValue().
     */
    public static final int REASON_VALUE = 0;
    public static final int CARE_PLAN_VALUE = 1;
    public static final int CONSULT_VALUE = 2;
    public static final int PALPATIONS_VALUE = 3;
    public static final int BALANCE_VALUE = 4;
    public static final int EXPECTATIONS_VALUE = 5;
    public static final int INDICATION_PHYSIO_VALUE = 6;
    public static final int PURPOSE_VALUE = 7;
    public static final int TREATMENT_VALUE = 8;
    public static final int EVALUATION_VALUE = 9;
    public static final int CONCLUSION_VALUE = 10;
    public static final int NOTES_VALUE = 11;
    public static final int FUNCTIONS_VALUE = 12;
    public static final int ANATOMICAL_VALUE = 13;
    public static final int ACTIVITIES_VALUE = 14;
    public static final int PARTICIPATION_VALUE = 15;
    public static final int EXTERNAL_FACTORS_VALUE = 16;
    public static final int PERSONAL_FACTORS_VALUE = 17;
    public static final int ADDITIONAL_RESEARCH_VALUE = 18;
    public static final int MEDICAL_DATA_VALUE = 19;
    public static final int SURGICAL_DATA_VALUE = 20;
    public static final int MEDICAL_CARE_VALUE = 21;
    public static final int PARAMEDICAL_CARE_VALUE = 22;
    public static final int PHYSIO_CARE_VALUE = 23;
    public static final int AGREEMENTS_VALUE = 24;
    public static final int DELIBERATION_DATA_VALUE = 25;
    public static final int DELIBERATION_PARTICIPANT_VALUE = 26;

    /**
     * Backing store for both string lookups. A constant left out of this array can still be
     * reached through get(int), but never through get(String) or getByName.
     */
    private static final OKIDOSubType[] VALUES_ARRAY = new OKIDOSubType[]{ REASON, CARE_PLAN, CONSULT, PALPATIONS, BALANCE, EXPECTATIONS,
            INDICATION_PHYSIO, PURPOSE, TREATMENT, EVALUATION, CONCLUSION, NOTES, FUNCTIONS, ANATOMICAL, ACTIVITIES,
            PARTICIPATION, EXTERNAL_FACTORS, PERSONAL_FACTORS, ADDITIONAL_RESEARCH, MEDICAL_DATA, SURGICAL_DATA,
            MEDICAL_CARE, PARAMEDICAL_CARE, PHYSIO_CARE, AGREEMENTS, DELIBERATION_DATA, DELIBERATION_PARTICIPANT };

    /**
     * Read-only view over VALUES_ARRAY in declaration order; add or set calls on it throw
     * UnsupportedOperationException.
     */
    public static final List<OKIDOSubType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    OKIDOSubType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Linear scan comparing toString(), which returns the literal. Matching is exact and
     * case-sensitive, so "notes" returns null. A null argument also returns null, since
     * equals(null) is false.
     */
    public static OKIDOSubType get(String literal) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            OKIDOSubType result = VALUES_ARRAY[i];
            if(result.toString().equals(literal)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Same scan as get(String), but against getName(). The first match wins, so a duplicated name
     * would leave later constants unreachable here.
     */
    public static OKIDOSubType getByName(String name) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            OKIDOSubType result = VALUES_ARRAY[i];
            if(result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Maps a stored integer back to its constant; the order of the cases does not matter. Anything
     * outside 0 to 26, e.g. -1 or 27, falls to default and yields null, so callers must handle
     * null.
     */
    public static OKIDOSubType get(int value) {
        return switch (value) {
            case REASON_VALUE -> REASON;
            case CARE_PLAN_VALUE -> CARE_PLAN;
            case PALPATIONS_VALUE -> PALPATIONS;
            case CONSULT_VALUE -> CONSULT;
            case BALANCE_VALUE -> BALANCE;
            case EXPECTATIONS_VALUE -> EXPECTATIONS;
            case TREATMENT_VALUE -> TREATMENT;
            case PURPOSE_VALUE -> PURPOSE;
            case INDICATION_PHYSIO_VALUE -> INDICATION_PHYSIO;
            case EVALUATION_VALUE -> EVALUATION;
            case CONCLUSION_VALUE -> CONCLUSION;
            case NOTES_VALUE -> NOTES;
            case FUNCTIONS_VALUE -> FUNCTIONS;
            case ANATOMICAL_VALUE -> ANATOMICAL;
            case ACTIVITIES_VALUE -> ACTIVITIES;
            case PARTICIPATION_VALUE -> PARTICIPATION;
            case EXTERNAL_FACTORS_VALUE -> EXTERNAL_FACTORS;
            case PERSONAL_FACTORS_VALUE -> PERSONAL_FACTORS;
            case ADDITIONAL_RESEARCH_VALUE -> ADDITIONAL_RESEARCH;
            case MEDICAL_DATA_VALUE -> MEDICAL_DATA;
            case SURGICAL_DATA_VALUE -> SURGICAL_DATA;
            case MEDICAL_CARE_VALUE -> MEDICAL_CARE;
            case PARAMEDICAL_CARE_VALUE -> PARAMEDICAL_CARE;
            case PHYSIO_CARE_VALUE -> PHYSIO_CARE;
            case AGREEMENTS_VALUE -> AGREEMENTS;
            case DELIBERATION_DATA_VALUE -> DELIBERATION_DATA;
            case DELIBERATION_PARTICIPANT_VALUE -> DELIBERATION_PARTICIPANT;
            default -> null;
        };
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
     * get(String) matches on this method, so changing what it returns changes which strings that
     * lookup accepts.
     */
    @Override
    public String toString() {
        return literal;
    }

}
