/*
 * Implements EMF's Enumerator for tenant kinds, giving each constant an int value, a name and a
 * literal, and resolves any of the three back to a constant. Lookups by literal and by name scan
 * VALUES_ARRAY in order. Lookup by int uses a switch on the *_VALUE constants. All three return
 * null rather than throwing when nothing matches. VALUES exposes the same array as an unmodifiable
 * list view. For every constant the name and the literal are the same string as the Java constant
 * name.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the enumeration '<em><b>Tenant Type</b></em>',
 * and utility methods for working with them.
 */
public enum TenantType implements Enumerator {
    NO_TYPE(0, "NO_TYPE", "NO_TYPE"),

    LAB(1, "LAB", "LAB"),

    TEST(2, "TEST", "TEST"),

    TRIAL_CONVERSION(3, "TRIAL_CONVERSION", "TRIAL_CONVERSION"),

    NORMAL(4, "NORMAL", "NORMAL"),

    STUDENT(5, "STUDENT", "STUDENT"),

    SALES_NL(6, "SALES_NL", "SALES_NL"),

    SALES_FR(7, "SALES_FR", "SALES_FR"),

    STUDENT_MASTER(8, "STUDENT_MASTER", "STUDENT_MASTER"),

    MEDICAL_HOME(9, "MEDICAL_HOME", "MEDICAL_HOME"),

    MEDICAL_HOME_TEST(10, "MEDICAL_HOME_TEST", "MEDICAL_HOME_TEST"),
    
    /**
     * Adding a tenant kind means keeping four places in step: the constructor value here, a
     * matching *_VALUE constant, an entry in VALUES_ARRAY and a case in get(int). As declared,
     * each value also equals the constant's ordinal, 0 to 11.
     */
    EDUCATION(11, "EDUCATION", "EDUCATION");

    /**
     * Kept as compile-time int constants because the case labels in get(int) must be constant
     * expressions, which an enum's value field is not.
     */
    public static final int NO_TYPE_VALUE = 0;

    public static final int LAB_VALUE = 1;

    public static final int TEST_VALUE = 2;

    public static final int TRIAL_CONVERSION_VALUE = 3;

    public static final int NORMAL_VALUE = 4;

    public static final int STUDENT_VALUE = 5;

    public static final int SALES_NL_VALUE = 6;

    public static final int SALES_FR_VALUE = 7;

    public static final int STUDENT_MASTER_VALUE = 8;

    public static final int MEDICAL_HOME_VALUE = 9;

    public static final int MEDICAL_HOME_TEST_VALUE = 10;
    
    public static final int EDUCATION_VALUE = 11;

    /**
     * An array of all the '<em><b>Tenant Type</b></em>' enumerators.
     */
    private static final TenantType[] VALUES_ARRAY =
            new TenantType[] {
                    NO_TYPE,
                    LAB,
                    TEST,
                    TRIAL_CONVERSION,
                    NORMAL,
                    STUDENT,
                    SALES_NL,
                    SALES_FR,
                    STUDENT_MASTER,
                    MEDICAL_HOME,
                    MEDICAL_HOME_TEST,
                    EDUCATION,
            };

    /**
     * A public read-only list of all the '<em><b>Tenant Type</b></em>' enumerators.
     */
    public static final List<TenantType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>Tenant Type</b></em>' literal with the specified literal value.
     * @param literal the literal.
     * @return the matching enumerator or <code>null</code>.
     */
    public static TenantType get(String literal) {
        // Matches on toString, which returns the literal. The comparison is exact and
        // case-sensitive, so "LAB" gives LAB and "lab" gives null. A null argument matches nothing
        // and also gives null.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TenantType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Tenant Type</b></em>' literal with the specified name.
     * @param name the name.
     * @return the matching enumerator or <code>null</code>.
     */
    public static TenantType getByName(String name) {
        // Same scan as get(String) but against getName; while names and literals are identical,
        // the two methods agree.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TenantType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Tenant Type</b></em>' literal with the specified integer value.
     * @param value the integer value.
     * @return the matching enumerator or <code>null</code>.
     */
    public static TenantType get(int value) {
        // Example: 4 hits case NORMAL_VALUE and returns NORMAL, while any value outside 0 to 11,
        // such as 12 or -1, skips every case and reaches the null return.
        switch (value) {
            case NO_TYPE_VALUE:
                return NO_TYPE;
            case LAB_VALUE:
                return LAB;
            case TEST_VALUE:
                return TEST;
            case TRIAL_CONVERSION_VALUE:
                return TRIAL_CONVERSION;
            case NORMAL_VALUE:
                return NORMAL;
            case STUDENT_VALUE:
                return STUDENT;
            case SALES_NL_VALUE:
                return SALES_NL;
            case SALES_FR_VALUE:
                return SALES_FR;
            case STUDENT_MASTER_VALUE:
                return STUDENT_MASTER;
            case MEDICAL_HOME_VALUE:
                return MEDICAL_HOME;
            case MEDICAL_HOME_TEST_VALUE:
                return MEDICAL_HOME_TEST;
            case EDUCATION_VALUE:
                return EDUCATION;
        }
        return null;
    }

    private TenantType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String toString() {
        // Replaces Enum's default toString with the literal, and get(String) depends on this
        // override.
        return literal;
    }

    private final int value;

    private final String name;

    private final String literal;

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

}
