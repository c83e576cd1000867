package be.seldetor.emr.common.enums.communication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Practice Type</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * <!-- begin-model-doc -->
 * PracticeType
 * 
 * 	Type of practices
 * <!-- end-model-doc -->
 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getPracticeType()
 * @model
 * @generated
 */
public enum PracticeType implements Enumerator {
	/**
	 * The '<em><b>PRIVATE_PRACTICE</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PRIVATE_PRACTICE_VALUE
	 * @generated
	 * @ordered
	 */
	PRIVATE_PRACTICE(0, "PRIVATE_PRACTICE", "PRIVATE_PRACTICE"),

	/**
	 * The '<em><b>IN_HOSPITAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_HOSPITAL_VALUE
	 * @generated
	 * @ordered
	 */
	IN_HOSPITAL(1, "IN_HOSPITAL", "IN_HOSPITAL"),

	/**
	 * The '<em><b>IN_LAB</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_LAB_VALUE
	 * @generated
	 * @ordered
	 */
	IN_LAB(2, "IN_LAB", "IN_LAB"),

	/**
	 * The '<em><b>GROUP_PRACTICE</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GROUP_PRACTICE_VALUE
	 * @generated
	 * @ordered
	 */
	GROUP_PRACTICE(3, "GROUP_PRACTICE", "GROUP_PRACTICE"),

	/**
	 * The '<em><b>IN_INSTITUTION</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_INSTITUTION_VALUE
	 * @generated
	 * @ordered
	 */
	IN_INSTITUTION(4, "IN_INSTITUTION", "IN_INSTITUTION"),

	/**
	 * The '<em><b>OTHER</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #OTHER_VALUE
	 * @generated
	 * @ordered
	 */
	OTHER(5, "OTHER", "OTHER");

	/**
	 * The '<em><b>PRIVATE_PRACTICE</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PRIVATE_PRACTICE
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int PRIVATE_PRACTICE_VALUE = 0;

	/**
	 * The '<em><b>IN_HOSPITAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_HOSPITAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IN_HOSPITAL_VALUE = 1;

	/**
	 * The '<em><b>IN_LAB</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_LAB
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IN_LAB_VALUE = 2;

	/**
	 * The '<em><b>GROUP_PRACTICE</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GROUP_PRACTICE
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int GROUP_PRACTICE_VALUE = 3;

	/**
	 * The '<em><b>IN_INSTITUTION</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_INSTITUTION
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IN_INSTITUTION_VALUE = 4;

	/**
	 * The '<em><b>OTHER</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #OTHER
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int OTHER_VALUE = 5;

	/**
	 * An array of all the '<em><b>Practice Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final PracticeType[] VALUES_ARRAY =
		new PracticeType[] {
			PRIVATE_PRACTICE,
			IN_HOSPITAL,
			IN_LAB,
			GROUP_PRACTICE,
			IN_INSTITUTION,
			OTHER,
		};

	/**
	 * A public read-only list of all the '<em><b>Practice Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<PracticeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Practice Type</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static PracticeType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PracticeType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Practice Type</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static PracticeType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PracticeType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Practice Type</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static PracticeType get(int value) {
		switch (value) {
			case PRIVATE_PRACTICE_VALUE: return PRIVATE_PRACTICE;
			case IN_HOSPITAL_VALUE: return IN_HOSPITAL;
			case IN_LAB_VALUE: return IN_LAB;
			case GROUP_PRACTICE_VALUE: return GROUP_PRACTICE;
			case IN_INSTITUTION_VALUE: return IN_INSTITUTION;
			case OTHER_VALUE: return OTHER;
		}
		return null;
	}

	/**
	 * Only this class can construct instances.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private PracticeType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	private final int value;

	private final String name;

	private final String literal;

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

	/**
	 * Returns the integer value of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getValue() {
	  return value;
	}

	/**
	 * Returns the name of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getName() {
	  return name;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLiteral() {
	  return literal;
	}

} //PracticeType
