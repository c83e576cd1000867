/*
 * Defines nine type codes, each with an integer value, a name and a literal, under the EMF
 * Enumerator contract. They resolve by the same scheme as OKIDOSubType: the string lookups scan
 * VALUES_ARRAY, the integer lookup switches on the *_VALUE constants, and every miss returns null.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum OKIDOType implements Enumerator {
    /**
     * Values run 0 to 8 in declaration order, and each name equals its literal. So get("CLOSURE")
     * and getByName("CLOSURE") both return CLOSURE.
     */
    ANAMNESE(0, "ANAMNESE", "ANAMNESE"), EXAMINATION(1, "EXAMINATION", "EXAMINATION"),
    DIAGNOSE(2, "DIAGNOSE", "DIAGNOSE"), CARE_PLAN(3, "CARE_PLAN", "CARE_PLAN"),
    EVALUATION(4, "EVALUATION", "EVALUATION"), CLOSURE(5, "CLOSURE", "CLOSURE"),
    TREATMENT(6, "TREATMENT", "TREATMENT"), OTHER(7, "OTHER", "OTHER"),
    DELIBERATION(8, "DELIBERATION", "DELIBERATION");

    /**
     * Switch labels for get(int). They must equal the constructor values, or get(int) and
     * getValue() will disagree for that constant.
     */
    public static final int ANAMNESE_VALUE = 0;
    public static final int EXAMINATION_VALUE = 1;
    public static final int DIAGNOSE_VALUE = 2;
    public static final int CARE_PLAN_VALUE = 3;
    public static final int EVALUATION_VALUE = 4;
    public static final int CLOSURE_VALUE = 5;
    public static final int TREATMENT_VALUE = 6;
    public static final int OTHER_VALUE = 7;
    public static final int DELIBERATION_VALUE = 8;

    /**
     * Both string lookups scan this array, so a constant missing from it is only reachable through
     * get(int).
     */
    private static final OKIDOType[] VALUES_ARRAY = new OKIDOType[]{ANAMNESE, EXAMINATION, DIAGNOSE,
            CARE_PLAN, EVALUATION, CLOSURE, TREATMENT, OTHER, DELIBERATION};

    public static final List<OKIDOType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    OKIDOType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Exact, case-sensitive match on toString(); a null or unknown literal returns null.
     */
    public static OKIDOType get(String literal) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            OKIDOType result = VALUES_ARRAY[i];
            if(result.toString().equals(literal)) {
                return result;
            }
        }

        return null;
    }

    public static OKIDOType getByName(String name) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            OKIDOType result = VALUES_ARRAY[i];
            if(result.getName().equals(name)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Any value outside 0 to 8, e.g. get(9) or a negative number, reaches default and returns
     * null.
     */
    public static OKIDOType get(int value) {
        return switch (value) {
            case ANAMNESE_VALUE -> ANAMNESE;
            case EXAMINATION_VALUE -> EXAMINATION;
            case DIAGNOSE_VALUE -> DIAGNOSE;
            case CARE_PLAN_VALUE -> CARE_PLAN;
            case EVALUATION_VALUE -> EVALUATION;
            case CLOSURE_VALUE -> CLOSURE;
            case TREATMENT_VALUE -> TREATMENT;
            case OTHER_VALUE -> OTHER;
            case DELIBERATION_VALUE -> DELIBERATION;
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

    @Override
    public String toString() {
        return literal;
    }

}
