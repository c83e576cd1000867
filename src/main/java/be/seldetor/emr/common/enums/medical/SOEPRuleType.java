/*
 * Defines six rule types as an EMF Enumerator, each constant carrying an integer value, a
 * capitalised name and an upper-case literal that toString() returns. Stored values are turned
 * back into constants by get(String) on the literal, getByName on the name or get(int) on the
 * value. All three return null for unknown input. VALUES exposes the constants read-only in
 * declaration order, which here is also value order.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SOEPRuleType implements Enumerator {

    SUBJECTIVE(0, "Subjective", "SUBJECTIVE"),
    OBJECTIVE(1, "Objective", "OBJECTIVE"),
    EVALUATION(2, "Evaluation", "EVALUATION"),
    PLANNING(3, "Planning", "PLANNING"),
    TREATMENT(4, "Treatment", "TREATMENT"),
    REASON(5, "Reason", "REASON");

    /**
     * get(int) switches on these, so each must equal the value its constant is built with; get(3)
     * returns PLANNING.
     */
    public static final int SUBJECTIVE_VALUE = 0;
    public static final int OBJECTIVE_VALUE = 1;
    public static final int EVALUATION_VALUE = 2;
    public static final int PLANNING_VALUE = 3;
    public static final int TREATMENT_VALUE = 4;
    public static final int REASON_VALUE = 5;

    /**
     * Feeds both string lookups and VALUES; a constant left out of it cannot be found by name or
     * literal.
     */
    private static final SOEPRuleType[] VALUES_ARRAY = new SOEPRuleType[]{
            SUBJECTIVE,
            OBJECTIVE,
            EVALUATION,
            PLANNING,
            TREATMENT,
            REASON
    };

    public static final List<SOEPRuleType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches only the upper-case literal: get("PLANNING") succeeds, get("Planning") returns null.
     */
    public static SOEPRuleType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SOEPRuleType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches the capitalised name, so getByName("Reason") returns REASON.
     */
    public static SOEPRuleType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SOEPRuleType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Values outside 0 to 5, negative ones included, return null.
     */
    public static SOEPRuleType get(int value) {
        switch (value) {
            case SUBJECTIVE_VALUE:
                return SUBJECTIVE;
            case OBJECTIVE_VALUE:
                return OBJECTIVE;
            case EVALUATION_VALUE:
                return EVALUATION;
            case PLANNING_VALUE:
                return PLANNING;
            case TREATMENT_VALUE:
                return TREATMENT;
            case REASON_VALUE:
                return REASON;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    SOEPRuleType(int value, String name, String literal) {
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
