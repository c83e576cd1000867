/*
 * Five insurance state types for the EMF Enumerator interface, each holding a numeric value, a
 * mixed-case display name and an upper-case literal. Three static lookups find a constant by
 * literal (through toString), by name (through getName) or by number (through a switch on the
 * *_VALUE constants). Each lookup returns null when nothing matches. VALUES is a read-only list
 * over VALUES_ARRAY in declaration order.
 */
package be.seldetor.emr.common.enums.administrative;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum InsuranceStateType implements Enumerator {
	UNKNOWN(0, "Unknown", "UNKNOWN"),
	ASCENDENT(1, "Ascendent", "ASCENDENT"),
	DESCENDENT(2, "Descendent", "DESCENDENT"),
	SPOUSE(3, "Spouse", "SPOUSE"),
	TITULAR(4, "Titular", "TITULAR");

	/**
	 * <b>UNKNOWN</b> insurance state type
	 */
	public static final int UNKNOWN_VALUE = 0;
	/**
	 * <b>ASCENDENT</b> insurance state type
	 */
	public static final int ASCENDENT_VALUE = 1;
	/**
	 * <b>DESCENDENT</b> insurance state type
	 */
	public static final int DESCENDENT_VALUE = 2;
	/**
	 * <b>SPOUSE</b> insurance state type
	 */
	public static final int SPOUSE_VALUE = 3;
	/**
	 * <b>TITULAR</b> insurance state type
	 */
	public static final int TITULAR_VALUE = 4;

	/**
	 * All values of the InsuranceStateType enumeration
	 */
	private static final InsuranceStateType[] VALUES_ARRAY = new InsuranceStateType[] { UNKNOWN, ASCENDENT, DESCENDENT, SPOUSE, TITULAR };

	/**
	 * Read-only list of all values of the InsuranceStateType enumeration
	 */
	public static final List<InsuranceStateType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Equal to the matching *_VALUE constant, which get(int) relies on.
	 */
	private final int value;

	/**
	 * Holds the mixed-case form, so getName() returns "Spouse" while the built-in Enum.name()
	 * returns "SPOUSE".
	 */
	private final String name;

	/**
	 * Returned by both getLiteral and toString, and therefore the key that get(String) matches.
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 * @param value
	 *            The numeric value
	 * @param name
	 *            The name of this {@link InsuranceStateType}
	 * @param literal
	 *            The literal value
	 */
	InsuranceStateType(final int value, final String name, final String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns instance of {@link InsuranceStateType} based on parameter string match toString method.
	 * @param literal
	 *            Literal representation of the value to get
	 * @return {@link InsuranceStateType} or null if {@link InsuranceStateType} can't be found for <b>'literal'</b> parameter value
	 */
	public static InsuranceStateType get(final String literal) {
		// Linear, case-sensitive scan over the literals: get("SPOUSE") returns SPOUSE,
		// get("Spouse") returns null, and a null argument returns null because equals(null) is
		// false.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final InsuranceStateType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns instance of {@link InsuranceStateType} based on name.
	 * @param name
	 *            The name of the value to get
	 * @return {@link InsuranceStateType} or null if {@link InsuranceStateType} can't be found for <b>'name'</b> parameter value
	 */
	public static InsuranceStateType getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final InsuranceStateType result = VALUES_ARRAY[i];
			// Matches the mixed-case name: getByName("Spouse") returns SPOUSE, getByName("SPOUSE")
			// returns null; null also gives null.
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns instance of {@link InsuranceStateType} based on numeric value.
	 * @param value
	 *            Numeric value of the value to get
	 * @return {@link InsuranceStateType} or null if {@link InsuranceStateType} can't be found for <b>'value'</b> parameter value
	 */
	public static InsuranceStateType get(final int value) {
		// Case labels are the *_VALUE constants: get(3) returns SPOUSE, while get(5) or get(-1)
		// falls through to null.
		switch (value) {
		case UNKNOWN_VALUE:
			return UNKNOWN;
		case ASCENDENT_VALUE:
			return ASCENDENT;
		case DESCENDENT_VALUE:
			return DESCENDENT;
		case SPOUSE_VALUE:
			return SPOUSE;
		case TITULAR_VALUE:
			return TITULAR;
		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getValue() {
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLiteral() {
		return literal;
	}

	/**
	 * Returns literal representation of instance. Provides same value as {@link #getLiteral()} call.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
