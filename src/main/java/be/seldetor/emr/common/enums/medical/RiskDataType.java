/*
 * Lists the categories of risk data as an EMF Enumerator whose constants each carry an integer
 * value, a capitalised name and an upper-case literal. Three static lookups map stored data back
 * to constants: get(String) by literal, getByName by name and get(int) by value. Each returns null
 * instead of throwing when nothing matches. Because toString() returns the literal, get(String)
 * parses back whatever a constant prints.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum RiskDataType implements Enumerator {
    HOUSING(0,"Housing", "HOUSING"),
    RELATIONAL(1, "Relational", "RELATIONAL"),
    FINANCIAL(2, "Financial", "FINANCIAL"),
    FAMILY(3, "Family", "FAMILY"),
    PARENTS(4, "Parents", "PARENTS"),
    CHILDREN(5, "Children", "CHILDREN"),
    JUSTICE(6, "Justice", "JUSTICE"),
    SCHOOL(7, "School", "SCHOOL"),
    EDUCATION(8, "Education", "EDUCATION"),
    PROFESSION(9, "Profession", "PROFESSION"),
    OTHER(10, "Other", "OTHER"),
    HABITUATION(11, "Habituation", "HABITUATION"),
    SOCIAL(12, "Social", "SOCIAL"),
    PATHOLOGICAL(13, "Pathological", "PATHOLOGICAL");

    /**
     * get(int) switches on these, so each must equal the first constructor argument of its
     * constant: get(13) returns PATHOLOGICAL, whose getValue() is also 13.
     */
    public static final int HOUSING_VALUE = 0;
    public static final int RELATIONAL_VALUE = 1;
    public static final int FINANCIAL_VALUE = 2;
    public static final int FAMILY_VALUE = 3;
    public static final int PARENTS_VALUE = 4;
    public static final int CHILDREN_VALUE = 5;
    public static final int JUSTICE_VALUE = 6;
    public static final int SCHOOL_VALUE = 7;
    public static final int EDUCATION_VALUE = 8;
    public static final int PROFESSION_VALUE = 9;
    public static final int OTHER_VALUE = 10;
    public static final int HABITUATION_VALUE = 11;
    public static final int SOCIAL_VALUE = 12;
    public static final int PATHOLOGICAL_VALUE = 13;

    /**
     * Both string lookups scan this array, so a new constant left out of it is never found by
     * them.
     */
    private static final RiskDataType[] VALUES_ARRAY = new RiskDataType[] {
        HOUSING, RELATIONAL, FINANCIAL, FAMILY, PARENTS, CHILDREN, JUSTICE, SCHOOL, EDUCATION, PROFESSION, OTHER, HABITUATION, SOCIAL, PATHOLOGICAL
    };

    /**
     * Read-only view over VALUES_ARRAY; calling add or set on it throws
     * UnsupportedOperationException.
     */
    public static final List<RiskDataType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive linear scan: get("HOUSING") returns HOUSING, while get("Housing") or
     * get(null) returns null.
     */
    public static RiskDataType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            RiskDataType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches getName(), not the enum constant name, so getByName("Justice") finds JUSTICE and
     * getByName("JUSTICE") returns null.
     */
    public static RiskDataType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            RiskDataType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Values outside 0 to 13 fall through the switch to null.
     */
    public static RiskDataType get(int value) {
        switch (value) {
            case HOUSING_VALUE: return HOUSING;
            case RELATIONAL_VALUE: return RELATIONAL;
            case FINANCIAL_VALUE: return FINANCIAL;
            case FAMILY_VALUE: return FAMILY;
            case PARENTS_VALUE: return PARENTS;
            case CHILDREN_VALUE: return CHILDREN;
            case JUSTICE_VALUE: return JUSTICE;
            case SCHOOL_VALUE: return SCHOOL;
            case EDUCATION_VALUE: return EDUCATION;
            case PROFESSION_VALUE: return PROFESSION;
           case OTHER_VALUE: return OTHER;
           case HABITUATION_VALUE: return HABITUATION;
           case SOCIAL_VALUE: return SOCIAL;
           case PATHOLOGICAL_VALUE: return PATHOLOGICAL;
        }
        return null;
    }

    /**
     * Builds a new ArrayList from values() on each call, so unlike the read-only VALUES the caller
     * may change the result freely.
     */
    public static List<RiskDataType> getValuesList() {
        List<RiskDataType> riskDataTypes = new ArrayList<>();
        for (RiskDataType riskDataType: RiskDataType.values()){
            riskDataTypes.add(riskDataType);
        }
        return riskDataTypes;
    }

    private final int value;
    private final String name;
    private final String literal;
    RiskDataType(int value, String name, String literal) {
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
