/*
 * Defines eleven fixed personal-information property keys, each with an integer value, a name and
 * a literal, and exposes them to EMF through the Enumerator interface. Three static lookups turn
 * outside input back into a constant: by literal string, by name string, or by integer through a
 * switch over the matching _VALUE constants. Every lookup returns null instead of throwing when
 * nothing matches. When a constant is added, the _VALUE constants, the constructor arguments and
 * VALUES_ARRAY must all be changed together.
 */
package be.seldetor.emr.common.enums.personalinfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PropertyName implements Enumerator
{

    PERSON_INSS(1, "PERSON_INSS", "PERSON_INSS"),
    PERSON_NATIONALITY(2, "PERSON_NATIONALITY", "PERSON_NATIONALITY"),
    PERSON_BIRTH_DATE(3, "PERSON_BIRTH_DATE", "PERSON_BIRTH_DATE"),
    PERSON_BIRTH_PLACE(4, "PERSON_BIRTH_PLACE", "PERSON_BIRTH_PLACE"),
    PERSON_FIRST_NAME(5, "PERSON_FIRST_NAME", "PERSON_FIRST_NAME"),
    PERSON_LAST_NAME(6, "PERSON_LAST_NAME", "PERSON_LAST_NAME"),
    ADDRESS_COUNTRY(7, "ADDRESS_COUNTRY", "ADDRESS_COUNTRY"),
    ADDRESS_ZIPCITY(8, "ADDRESS_ZIPCITY", "ADDRESS_ZIPCITY"),
    ADDRESS_STREET(9, "ADDRESS_STREET", "ADDRESS_STREET"),
    ADDRESS_STREET_NUMBER(10, "ADDRESS_STREET_NUMBER", "ADDRESS_STREET_NUMBER"),
    ADDRESS_BOX_NUMBER(11, "ADDRESS_BOX_NUMBER", "ADDRESS_BOX_NUMBER");


    /**
     * These are compile-time copies of each constant's value, because switch case labels in
     * get(int) must be constants. Each must equal the first constructor argument, e.g.
     * PERSON_INSS_VALUE 1 matches PERSON_INSS(1, ...).
     */
    public static final int PERSON_INSS_VALUE = 1;
    public static final int PERSON_NATIONALITY_VALUE = 2;
    public static final int PERSON_BIRTH_DATE_VALUE = 3;
    public static final int PERSON_BIRTH_PLACE_VALUE = 4;
    public static final int PERSON_FIRST_NAME_VALUE = 5;
    public static final int PERSON_LAST_NAME_VALUE = 6;
    public static final int ADDRESS_COUNTRY_VALUE = 7;
    public static final int ADDRESS_ZIPCITY_VALUE = 8;
    public static final int ADDRESS_STREET_VALUE = 9;
    public static final int ADDRESS_STREET_NUMBER_VALUE = 10;
    public static final int ADDRESS_BOX_NUMBER_VALUE = 11;


    /**
     * Gives the fixed search order for the string lookups. VALUES wraps this array read-only, so
     * callers cannot replace its entries through the list.
     */
    private static final PropertyName[] VALUES_ARRAY =
	    new PropertyName[]
		    {
			    PERSON_INSS,
			    PERSON_NATIONALITY,
			    PERSON_BIRTH_DATE,
			    PERSON_BIRTH_PLACE,
			    PERSON_FIRST_NAME,
			    PERSON_LAST_NAME,
			    ADDRESS_COUNTRY,
			    ADDRESS_ZIPCITY,
			    ADDRESS_STREET,
			    ADDRESS_STREET_NUMBER,
			    ADDRESS_BOX_NUMBER,
		    };
    public static final List<PropertyName> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    /**
     * Scans in array order and compares toString(), which returns the literal. The match is
     * case-sensitive: get("ADDRESS_STREET") returns ADDRESS_STREET, while get("address_street") or
     * a null literal returns null.
     */
    public static PropertyName get(String literal)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    PropertyName result = VALUES_ARRAY[i];
	    if (result.toString().equals(literal))
	    {
		return result;
	    }
	}
	return null;
    }


    /**
     * Same scan as get(String), but it matches the name field; name and literal are identical for
     * every constant here, so both lookups give the same answer.
     */
    public static PropertyName getByName(String name)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    PropertyName result = VALUES_ARRAY[i];
	    if (result.getName().equals(name))
	    {
		return result;
	    }
	}
	return null;
    }


    /**
     * Values outside 1 to 11 fall through the switch, so get(0) returns null.
     */
    public static PropertyName get(int value)
    {
	switch (value)
	{
	    case PERSON_INSS_VALUE:
		return PERSON_INSS;
	    case PERSON_NATIONALITY_VALUE:
		return PERSON_NATIONALITY;
	    case PERSON_BIRTH_DATE_VALUE:
		return PERSON_BIRTH_DATE;
	    case PERSON_BIRTH_PLACE_VALUE:
		return PERSON_BIRTH_PLACE;
	    case PERSON_FIRST_NAME_VALUE:
		return PERSON_FIRST_NAME;
	    case PERSON_LAST_NAME_VALUE:
		return PERSON_LAST_NAME;
	    case ADDRESS_COUNTRY_VALUE:
		return ADDRESS_COUNTRY;
	    case ADDRESS_ZIPCITY_VALUE:
		return ADDRESS_ZIPCITY;
	    case ADDRESS_STREET_VALUE:
		return ADDRESS_STREET;
	    case ADDRESS_STREET_NUMBER_VALUE:
		return ADDRESS_STREET_NUMBER;
	    case ADDRESS_BOX_NUMBER_VALUE:
		return ADDRESS_BOX_NUMBER;
	}
	return null;
    }


    private final int value;
    private final String name;
    private final String literal;


    private PropertyName(int value, String name, String literal)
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


    /**
     * get(String) matches against this result, so it must stay equal to the literal.
     */
    @Override
    public String toString()
    {
	return literal;
    }

}
