/*
 * Lists seven kinds of residence, numbered 0 to 6, each with a matching name and literal, exposed
 * as an EMF Enumerator. Lookups go by literal, by name, or by integer through a switch on the
 * _VALUE constants, and each returns null when nothing matches. Numbering starts at zero here,
 * where PropertyName starts at one.
 */
package be.seldetor.emr.common.enums.personalinfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Residence implements Enumerator
{

    DOMICILE(0, "DOMICILE", "DOMICILE"),
    RESIDENCE(1, "RESIDENCE", "RESIDENCE"),
    RESIDENCE_DISABLED_PERSONS(2, "RESIDENCE_DISABLED_PERSONS", "RESIDENCE_DISABLED_PERSONS"),
    REST_HOME(3, "REST_HOME", "REST_HOME"),
    PSYCHIATRY(4, "PSYCHIATRY", "PSYCHIATRY"),
    REVALIDATION(5, "REVALIDATION", "REVALIDATION"),
    HOSPITAL(6, "HOSPITAL", "HOSPITAL");


    /**
     * These are the case labels for get(int). Each must equal the constructor's first argument,
     * e.g. REST_HOME_VALUE 3 for REST_HOME(3, ...).
     */
    public static final int DOMICILE_VALUE = 0;
    public static final int RESIDENCE_VALUE = 1;
    public static final int RESIDENCE_DISABLED_PERSONS_VALUE = 2;
    public static final int REST_HOME_VALUE = 3;
    public static final int PSYCHIATRY_VALUE = 4;
    public static final int REVALIDATION_VALUE = 5;
    public static final int HOSPITAL_VALUE = 6;


    private static final Residence[] VALUES_ARRAY =
	    new Residence[]
		    {
			    DOMICILE,
			    RESIDENCE,
			    RESIDENCE_DISABLED_PERSONS,
			    REST_HOME,
			    PSYCHIATRY,
			    REVALIDATION,
			    HOSPITAL,
		    };
    public static final List<Residence> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    /**
     * Case-sensitive scan on the literal: get("HOSPITAL") returns HOSPITAL, and an unknown or null
     * literal returns null.
     */
    public static Residence get(String literal)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    Residence result = VALUES_ARRAY[i];
	    if (result.toString().equals(literal))
	    {
		return result;
	    }
	}
	return null;
    }


    public static Residence getByName(String name)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    Residence result = VALUES_ARRAY[i];
	    if (result.getName().equals(name))
	    {
		return result;
	    }
	}
	return null;
    }


    /**
     * Any value outside 0 to 6, such as -1 or 7, falls through the switch and yields null.
     */
    public static Residence get(int value)
    {
	switch (value)
	{
	    case DOMICILE_VALUE:
		return DOMICILE;
	    case RESIDENCE_VALUE:
		return RESIDENCE;
	    case RESIDENCE_DISABLED_PERSONS_VALUE:
		return RESIDENCE_DISABLED_PERSONS;
	    case REST_HOME_VALUE:
		return REST_HOME;
	    case PSYCHIATRY_VALUE:
		return PSYCHIATRY;
	    case REVALIDATION_VALUE:
		return REVALIDATION;
	    case HOSPITAL_VALUE:
		return HOSPITAL;
	}
	return null;
    }


    private final int value;
    private final String name;
    private final String literal;


    private Residence(int value, String name, String literal)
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
