package be.seldetor.emr.common.enums.insurability;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration '<em><b>Insurance Type</b></em>', and
 * utility methods for working with them. <!-- end-user-doc -->
 */
public enum InsuranceType implements Enumerator {
    /**
     * The '<em><b>MUTUALITY</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #MUTUALITY_VALUE
     */
    MUTUALITY(0, "MUTUALITY", "MUTUALITY"),

    /**
     * The '<em><b>OTHER FIRM</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #OTHER_FIRM_VALUE
     */
    OTHER_FIRM(1, "OTHER_FIRM", "OTHER_FIRM"),

    /**
     * The '<em><b>NONE</b></em>' literal object. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #NONE_VALUE
     */
    NONE(2, "NONE", "NONE"),

    /**
     * The '<em><b>PCSW</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #PCSW_VALUE
     */
    PCSW(3, "PCSW", "PCSW");

    /**
     * The '<em><b>MUTUALITY</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #MUTUALITY
     * @generated
     * @ordered
     */
    public static final int MUTUALITY_VALUE = 0;

    /**
     * The '<em><b>OTHER FIRM</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #OTHER_FIRM
     * @generated
     * @ordered
     */
    public static final int OTHER_FIRM_VALUE = 1;

    /**
     * The '<em><b>NONE</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #NONE
     */
    public static final int NONE_VALUE = 2;

    /**
     * The '<em><b>PCSW</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #PCSW
     */
    public static final int PCSW_VALUE = 3;

    /**
     * An array of all the '<em><b>Insurance Type</b></em>' enumerators. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     */
    private static final InsuranceType[] VALUES_ARRAY = new InsuranceType[] { MUTUALITY, OTHER_FIRM, NONE, PCSW };

    /**
     * A public read-only list of all the '<em><b>Insurance Type</b></em>' enumerators. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     */
    public static final List<InsuranceType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>Insurance Type</b></em>' literal with the specified literal value. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     */
    public static InsuranceType get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            final InsuranceType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Insurance Type</b></em>' literal with the specified name. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     */
    public static InsuranceType getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            final InsuranceType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Insurance Type</b></em>' literal with the specified integer value. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     */
    public static InsuranceType get(final int value) {
        switch (value) {
            case MUTUALITY_VALUE:
                return MUTUALITY;
            case OTHER_FIRM_VALUE:
                return OTHER_FIRM;
            case NONE_VALUE:
                return NONE;
            case PCSW_VALUE:
                return PCSW;
        }
        return null;
    }

    /**
     * Returns the sort order of the given insurance type
     * @param insuranceType The insurance type to retrieve the sort order for
     * @return The sort order of the insurance type
     */
    public static int getSortOrder(final InsuranceType insuranceType) {
        if (insuranceType != null) {
            return switch (insuranceType) {
                case MUTUALITY -> 0;
                case PCSW -> 1;
                case OTHER_FIRM -> 2;
                case NONE -> 3;
                default -> throw new IllegalStateException("No order defined for [%s]".formatted(insuranceType.getName()));
            };
        } else {
            throw new IllegalStateException("Insurance type can not be null");
        }
    }

    /**
     * Only this class can construct instances. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    private InsuranceType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The value of the '<em><b>Insurance Type</b></em>' literal. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    private final int value;

    /**
     * The name of the '<em><b>Insurance Type</b></em>' literal.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     */
    private final String name;

    /**
     * The literal of the '<em><b>Insurance Type</b></em>' literal. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    private final String literal;

    /**
     * Returns the value of the '<em><b>Insurance Type</b></em>' literal. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns the name of the '<em><b>Insurance Type</b></em>' literal. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the literal of the '<em><b>Insurance Type</b></em>' literal. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public String getLiteral() {
        return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     */
    @Override
    public String toString() {
        return literal;
    }

} // InsuranceType
