/*
 * Defines the five request kinds as an EMF Enumerator. Each constant carries an int value, a name
 * and a literal, and the name and literal are identical strings here. Lookups search VALUES_ARRAY
 * by literal or by name, or use a switch on the int value, and all three return null when nothing
 * matches.
 */
package be.seldetor.emr.common.enums.chapterIV;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ChapterIVAskRequestType implements Enumerator {
	NEW_REQUEST(0, "NEW_REQUEST", "NEW_REQUEST"),
	EXTENSION(1, "EXTENSION", "EXTENSION"),
	CLOSURE(2, "CLOSURE", "CLOSURE"),
	CANCELLATION(3, "CANCELLATION", "CANCELLATION"),
	COMPLEMENTARY_ANNEX(4, "COMPLEMENTARY_ANNEX", "COMPLEMENTARY_ANNEX");

	public static final int NEW_REQUEST_VALUE = 0;
	public static final int EXTENSION_VALUE = 1;
	public static final int CLOSURE_VALUE = 2;
	public static final int CANCELLATION_VALUE = 3;
	public static final int COMPLEMENTARY_ANNEX_VALUE = 4;
	/**
	 * Listed in value order, so index i holds the constant whose getValue() is i; VALUES wraps the
	 * same array read-only.
	 */
	private static final ChapterIVAskRequestType[] VALUES_ARRAY = new ChapterIVAskRequestType[] { NEW_REQUEST,
			EXTENSION, CLOSURE, CANCELLATION, COMPLEMENTARY_ANNEX, };
	public static final List<ChapterIVAskRequestType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	private final int value;
	private final String name;
	private final String literal;

	private ChapterIVAskRequestType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Matches against toString(), which returns the literal, so a null or unknown literal returns
	 * null rather than throwing.
	 */
	public static ChapterIVAskRequestType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ChapterIVAskRequestType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Names equal literals for every constant, so this returns the same result as get(String).
	 */
	public static ChapterIVAskRequestType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ChapterIVAskRequestType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * The order of the cases does not matter; any value outside 0 to 4 returns null.
	 */
	public static ChapterIVAskRequestType get(int value) {
		switch (value) {
		case EXTENSION_VALUE:
			return EXTENSION;
		case NEW_REQUEST_VALUE:
			return NEW_REQUEST;
		case CLOSURE_VALUE:
			return CLOSURE;
		case CANCELLATION_VALUE:
			return CANCELLATION;
		case COMPLEMENTARY_ANNEX_VALUE:
			return COMPLEMENTARY_ANNEX;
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

	@Override
	public String toString() {
		return literal;
	}
}
