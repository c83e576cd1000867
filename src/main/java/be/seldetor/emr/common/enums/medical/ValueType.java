/*
 * Enumerates nine kinds of value, each with an int code and an identical name and literal, exposed
 * through the EMF Enumerator interface. Text or numbers are converted back with get(String),
 * getByName or get(int), all of which return null instead of throwing when the input matches no
 * constant.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ValueType implements Enumerator {
    TEXT(0, "TEXT", "TEXT"),
    DATE(1, "DATE", "DATE"),
    NUMERIC(2, "NUMERIC", "NUMERIC"),
    CODED(3, "CODED", "CODED"),
    RANGE(4, "RANGE", "RANGE"),
    BOOLEAN(5, "BOOLEAN", "BOOLEAN"),
    RATIO(6, "RATIO", "RATIO"),
    TIME(7, "TIME", "TIME"),
    PERIOD(8, "PERIOD", "PERIOD");

    public static final int TEXT_VALUE = 0;
    public static final int DATE_VALUE = 1;
    public static final int NUMERIC_VALUE = 2;
    public static final int CODED_VALUE = 3;
    public static final int RANGE_VALUE = 4;
    public static final int BOOLEAN_VALUE = 5;
    public static final int RATIO_VALUE = 6;
    public static final int TIME_VALUE = 7;
    public static final int PERIOD_VALUE = 8;

    /**
     * Holds the constants in code order. Adding a new type means extending this array, the
     * constructor call, a _VALUE constant and the switch together, or some lookups will miss it.
     */
    private static final ValueType[] VALUES_ARRAY = new ValueType[] { TEXT, DATE, NUMERIC, CODED, RANGE, BOOLEAN, RATIO, TIME, PERIOD };

    public static final List<ValueType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static ValueType get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ValueType result = VALUES_ARRAY[i];
            // Exact literal match, so get("NUMERIC") gives NUMERIC, while get("Numeric") or null
            // gives null.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static ValueType getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ValueType result = VALUES_ARRAY[i];
            // Name and literal are equal for every constant, so this returns what get(String)
            // would.
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static ValueType get(final int value) {
        // Codes 0 to 8 map to TEXT through PERIOD; get(9) or a negative code returns null.
        switch (value) {
            case TEXT_VALUE:
                return TEXT;
            case DATE_VALUE:
                return DATE;
            case NUMERIC_VALUE:
                return NUMERIC;
            case CODED_VALUE:
                return CODED;
            case RANGE_VALUE:
                return RANGE;
            case BOOLEAN_VALUE:
                return BOOLEAN;
            case RATIO_VALUE:
                return RATIO;
            case TIME_VALUE:
                return TIME;
            case PERIOD_VALUE:
                return PERIOD;
            default:
                return null;
        }
    }

    private final int value;
    private final String name;
    private final String literal;

    private ValueType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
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
        // Returns the literal, which matches the constant name, so toString output can be fed back
        // to get(String) or Enum.valueOf.
        return literal;
    }
}
