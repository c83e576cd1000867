/*
 * Enumerates six loggable actions: ACCESS at 0, then the same five operations CRUDType lists, in
 * the same order, numbered 1 to 5. Each constant carries a value, a name and a literal for the EMF
 * Enumerator interface. get(String), getByName and get(int) resolve input back to a constant and
 * return null on no match.
 */
package be.seldetor.emr.common.enums.security;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum LogAction implements Enumerator
{

    ACCESS(0, "ACCESS", "ACCESS"),
    CREATE(1, "CREATE", "CREATE"),
    READ(2, "READ", "READ"),
    UPDATE(3, "UPDATE", "UPDATE"),
    DELETE(4, "DELETE", "DELETE"),
    MERGE(5, "MERGE", "MERGE");

    /**
     * These are the switch labels for get(int); keep each equal to its constructor value, e.g.
     * MERGE_VALUE 5 for MERGE(5, ...).
     */
    public static final int ACCESS_VALUE = 0;
    public static final int CREATE_VALUE = 1;
    public static final int READ_VALUE = 2;
    public static final int UPDATE_VALUE = 3;
    public static final int DELETE_VALUE = 4;
    public static final int MERGE_VALUE = 5;

    private static final LogAction[] VALUES_ARRAY =
	    new LogAction[]
		    {
			    ACCESS,
			    CREATE,
			    READ,
			    UPDATE,
			    DELETE,
			    MERGE
		    };
    public static final List<LogAction> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches on the literal through toString(), case-sensitively: get("READ") returns READ, while
     * get("read") returns null.
     */
    public static LogAction get(String literal)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    LogAction result = VALUES_ARRAY[i];
	    if (result.toString().equals(literal))
	    {
		return result;
	    }
	}
	return null;
    }


    public static LogAction getByName(String name)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    LogAction result = VALUES_ARRAY[i];
	    if (result.getName().equals(name))
	    {
		return result;
	    }
	}
	return null;
    }


    /**
     * Only 0 to 5 resolve to a constant; any other value returns null.
     */
    public static LogAction get(int value)
    {
	switch (value)
	{
	    case ACCESS_VALUE:
		return ACCESS;
	    case CREATE_VALUE:
		return CREATE;
	    case READ_VALUE:
		return READ;
	    case UPDATE_VALUE:
		return UPDATE;
	    case DELETE_VALUE:
		return DELETE;
	    case MERGE_VALUE:
		return MERGE;
	}
	return null;
    }


    private final int value;
    private final String name;
    private final String literal;


    private LogAction(int value, String name, String literal)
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
