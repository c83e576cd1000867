/*
 * Enumerates six origin kinds as an EMF Enumerator, each constant carrying an integer value, a
 * name and a literal, which are the same string here. Callers resolve a constant from stored data
 * by literal through get(String), by name through getByName, or by number through get(int). All
 * three return null when nothing matches instead of throwing.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum LetterOriginType implements Enumerator
{
	UNKNOWN(0, "UNKNOWN", "UNKNOWN"),
	HUB(1, "HUB", "HUB"),
	MESSAGING(2, "MESSAGING", "MESSAGING"),
	IMPORT(3, "IMPORT", "IMPORT"),
	QUAROMEX(4, "QUAROMEX", "QUAROMEX"),
	QUAROMEX_UPLOAD(5, "QUAROMEX_UPLOAD", "QUAROMEX_UPLOAD")
	;

	public static final int UNKNOWN_VALUE = 0;
	public static final int HUB_VALUE = 1;
	public static final int MESSAGING_VALUE = 2;
	public static final int IMPORT_VALUE = 3;
	public static final int QUAROMEX_VALUE = 4;
	public static final int QUAROMEX_UPLOAD_VALUE = 5;

	/**
	 * Kept in declaration order, so the lookups below scan constants in the same order that VALUES
	 * exposes them.
	 */
	private static final LetterOriginType[] VALUES_ARRAY =
		new LetterOriginType[]
		{
			UNKNOWN,
			HUB,
			MESSAGING,
			IMPORT,
			QUAROMEX,
			QUAROMEX_UPLOAD
		};

	/**
	 * Read-only view over VALUES_ARRAY; any attempt to add or set elements throws
	 * UnsupportedOperationException.
	 */
	public static final List<LetterOriginType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static LetterOriginType get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			LetterOriginType result = VALUES_ARRAY[i];

			// Compares through toString, which returns the literal, so matching is case-sensitive
			// and a null argument never matches.
			if (result.toString().equals(literal))
				return result;
		}

		return null;
	}

	public static LetterOriginType getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			LetterOriginType result = VALUES_ARRAY[i];

			if (result.getName().equals(name))
				return result;
		}

		return null;
	}

	public static LetterOriginType get(int value)
	{
		// Each *_VALUE constant must stay equal to the first constructor argument of its constant;
		// for example get(4) returns QUAROMEX and get(6) returns null.
		switch (value)
		{
			case UNKNOWN_VALUE: return UNKNOWN;
			case  HUB_VALUE: return HUB;
			case  MESSAGING_VALUE: return MESSAGING;
			case  IMPORT_VALUE: return IMPORT;
			case  QUAROMEX_VALUE: return QUAROMEX;
			case  QUAROMEX_UPLOAD_VALUE: return QUAROMEX_UPLOAD;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private LetterOriginType(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	public String getLiteral()
	{
		return literal;
	}

	@Override
	public String toString()
	{
		return literal;
	}
}
