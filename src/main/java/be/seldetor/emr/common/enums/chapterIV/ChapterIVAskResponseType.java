/*
 * Defines the thirteen response kinds as an EMF Enumerator, in the same shape as the request enum:
 * each constant holds an int value, a name and a literal, and all three strings are identical
 * here. Callers convert from a literal, a name or an int through the static get and getByName
 * lookups, which return null instead of throwing when nothing matches.
 */
package be.seldetor.emr.common.enums.chapterIV;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ChapterIVAskResponseType implements Enumerator {
	/**
	 * Values run from 0 to 12 without gaps. If a constant is added or renumbered, the int
	 * constants below, the VALUES_ARRAY order and the switch in get(int) must all change together.
	 */
	AGREEMENT(0, "AGREEMENT", "AGREEMENT"),
	IN_TREATMENT(1, "IN_TREATMENT",	"IN_TREATMENT"),
	REFUSAL(2, "REFUSAL", "REFUSAL"),
	CANCELLATION_NOT_OK(3, "CANCELLATION_NOT_OK", "CANCELLATION_NOT_OK"),
	CANCELLATION_OK(4, "CANCELLATION_OK", "CANCELLATION_OK"),
	CLOSURE_OK(5, "CLOSURE_OK", "CLOSURE_OK"),
	CLOSURE_NOT_OK(6, "CLOSURE_NOT_OK", "CLOSURE_NOT_OK"),
	NEW_REQUEST_OK(7, "NEW_REQUEST_OK",	"NEW_REQUEST_OK"),
	NEW_REQUEST_NOT_OK(8, "NEW_REQUEST_NOT_OK",	"NEW_REQUEST_NOT_OK"),
	EXTENSION_OK(9, "EXTENSION_OK",	"EXTENSION_OK"),
	EXTENSION_NOT_OK(10, "EXTENSION_NOT_OK",	"EXTENSION_NOT_OK"),
	ANNEX_OK(11, "ANNEX_OK", "ANNEX_OK"),
	ANNEX_NOT_OK(12, "ANNEX_NOT_OK", "ANNEX_NOT_OK");

	public static final int AGREEMENT_VALUE = 0;
	public static final int IN_TREATMENT_VALUE = 1;
	public static final int REFUSAL_VALUE = 2;
	public static final int CANCELLATION_NOT_OK_VALUE = 3;
	public static final int CANCELLATION_OK_VALUE =	4;
	public static final int CLOSURE_OK_VALUE = 5;
	public static final int CLOSURE_NOT_OK_VALUE = 6;
	public static final int NEW_REQUEST_OK_VALUE = 7;
	public static final int NEW_REQUEST_NOT_OK_VALUE = 8;
	public static final int EXTENSION_OK_VALUE = 9;
	public static final int EXTENSION_NOT_OK_VALUE = 10;
	public static final int ANNEX_OK_VALUE = 11;
	public static final int ANNEX_NOT_OK_VALUE = 12;
	/**
	 * Listed in value order, so VALUES.get(7) is NEW_REQUEST_OK, whose value is 7.
	 */
	private static final ChapterIVAskResponseType[] VALUES_ARRAY = new ChapterIVAskResponseType[] { AGREEMENT,
			IN_TREATMENT, REFUSAL, CANCELLATION_NOT_OK,	CANCELLATION_OK, CLOSURE_OK, CLOSURE_NOT_OK, NEW_REQUEST_OK, NEW_REQUEST_NOT_OK
			, EXTENSION_OK
			, EXTENSION_NOT_OK
			, ANNEX_OK
			, ANNEX_NOT_OK, };
	public static final List<ChapterIVAskResponseType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	private final int value;
	private final String name;
	private final String literal;

	private ChapterIVAskResponseType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Linear scan that compares each literal through toString(); for example "REFUSAL" stops at
	 * index 2, while a null or unmatched string falls through to null.
	 */
	public static ChapterIVAskResponseType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ChapterIVAskResponseType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Compares getName(), so null input never matches and yields null; because names equal
	 * literals, it agrees with get(String).
	 */
	public static ChapterIVAskResponseType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ChapterIVAskResponseType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps the value straight to its constant; for example 11 returns ANNEX_OK, and a negative
	 * number or anything above 12 returns null.
	 */
	public static ChapterIVAskResponseType get(int value) {
		switch (value) {
		case AGREEMENT_VALUE:
			return AGREEMENT;
		case IN_TREATMENT_VALUE:
			return IN_TREATMENT;
		case REFUSAL_VALUE:
			return REFUSAL;
		case CANCELLATION_NOT_OK_VALUE:
			return CANCELLATION_NOT_OK;
		case CANCELLATION_OK_VALUE:
			return CANCELLATION_OK;
		case CLOSURE_OK_VALUE:
			return CLOSURE_OK;
		case CLOSURE_NOT_OK_VALUE:
			return CLOSURE_NOT_OK;
		case NEW_REQUEST_OK_VALUE:
			return NEW_REQUEST_OK;
		case NEW_REQUEST_NOT_OK_VALUE:
			return NEW_REQUEST_NOT_OK;
		case EXTENSION_OK_VALUE:
			return EXTENSION_OK;
		case EXTENSION_NOT_OK_VALUE:
			return EXTENSION_NOT_OK;
		case ANNEX_OK_VALUE:
			return ANNEX_OK;
		case ANNEX_NOT_OK_VALUE:
			return ANNEX_NOT_OK;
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

	/**
	 * Returns the literal rather than the Java constant name, and the string lookup relies on
	 * this.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
