package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration
 * '<em><b>Result State Type</b></em>', and utility methods for working with
 * them. <!-- end-user-doc -->
 * 
 * @model
 * @generated
 */
public enum ResultStateType implements Enumerator {
	/**
	 * The '<em><b>ISEQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISEQUAL_VALUE
	 * @generated
	 * @ordered
	 */
	ISEQUAL(0, "ISEQUAL", "ISEQUAL"),

	/**
	 * The '<em><b>ISSMALLER</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISSMALLER_VALUE
	 * @generated
	 * @ordered
	 */
	ISSMALLER(1, "ISSMALLER", "ISSMALLER"),

	/**
	 * The '<em><b>ISGREATER</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISGREATER_VALUE
	 * @generated
	 * @ordered
	 */
	ISGREATER(2, "ISGREATER", "ISGREATER"),
	/**
	 * The '<em><b>ISGREATEROREQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISGREATEROREQUAL_VALUE
	 * @generated
	 * @ordered
	 */
	ISGREATEROREQUAL(3, "ISGREATEROREQUAL", "ISGREATEROREQUAL"),
	/**
	 * The '<em><b>ISSMALLEROREQUAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISSMALLEROREQUAL_VALUE
	 * @generated
	 * @ordered
	 */
	ISSMALLEROREQUAL(4, "ISSMALLEROREQUAL", "ISSMALLEROREQUAL");

	/**
	 * The '<em><b>ISEQUAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISEQUAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ISEQUAL_VALUE = 0;

	/**
	 * The '<em><b>ISSMALLER</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISSMALLER
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ISSMALLER_VALUE = 1;

	/**
	 * The '<em><b>ISGREATER</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISGREATER
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ISGREATER_VALUE = 2;

	/**
	 * The '<em><b>ISGREATEROREQUAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISGREATEROREQUAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ISGREATEROREQUAL_VALUE = 3;

	/**
	 * The '<em><b>ISSMALLEROREQUAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #ISSMALLEROREQUAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int ISSMALLEROREQUAL_VALUE = 4;

	/**
	 * An array of all the '<em><b>Result State Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final ResultStateType[] VALUES_ARRAY = new ResultStateType[] {
			ResultStateType.ISEQUAL, ResultStateType.ISSMALLER,
			ResultStateType.ISGREATER, ResultStateType.ISGREATEROREQUAL,
			ResultStateType.ISSMALLEROREQUAL };

	/**
	 * A public read-only list of all the '<em><b>Result State Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<ResultStateType> VALUES = Collections
			.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Result State Type</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ResultStateType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ResultStateType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Result State Type</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ResultStateType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ResultStateType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Result State Type</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ResultStateType get(int value) {
		switch (value) {
		case ISEQUAL_VALUE:
			return ISEQUAL;
		case ISSMALLER_VALUE:
			return ISSMALLER;
		case ISGREATER_VALUE:
			return ISGREATER;
		case ISGREATEROREQUAL_VALUE:
			return ISGREATEROREQUAL;
		case ISSMALLEROREQUAL_VALUE:
			return ISSMALLEROREQUAL;
		}
		return null;
	}

	/**
	 * The integer value of this enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final int value;

	/**
	 * The name of this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String name;

	/**
	 * The literal used to print this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String literal;

	/**
	 * Creates an instance of a enumerator of the '<em><b>Result State Type</b></em>' model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ResultStateType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the integer value of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the integer value of the enumerator.
	 * @generated
	 */
	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Returns the name of this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the enumerator name.
	 * @generated
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Returns the literal used to print this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the literal used to print this enumerator literal.
	 * @generated
	 */
	@Override
	public String getLiteral() {
		return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}
}
