/*
 * Defines five severity levels, each with an int code, a name and a literal for EMF's Enumerator
 * interface. Codes grow as severity falls, from VERY_HIGH at 0 to VERY_LOW at 4, and the static
 * lookups map a literal, a name or a code back to a level, returning null when nothing matches.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum OKIDOSeverityType implements Enumerator {

    VERY_HIGH(0, "VERY_HIGH", "VERY_HIGH"),
    HIGH(1, "HIGH", "HIGH"),
    NORMAL(2, "NORMAL", "NORMAL"),
    LOW(3, "LOW", "LOW"),
    VERY_LOW(4, "VERY_LOW", "VERY_LOW");

    /**
     * Must equal the constructor codes; get(int) uses these as switch labels.
     */
    public static final int VERY_HIGH_VALUE = 0;
    public static final int HIGH_VALUE = 1;
    public static final int NORMAL_VALUE = 2;
    public static final int LOW_VALUE = 3;
    public static final int VERY_LOW_VALUE = 4;

    /**
     * Kept in declaration order, which is also code order here, so VALUES lists the levels from
     * VERY_HIGH to VERY_LOW.
     */
    private static final OKIDOSeverityType[] VALUES_ARRAY =
            new OKIDOSeverityType[]{
                    VERY_HIGH,
                    HIGH,
                    NORMAL,
                    LOW,
                    VERY_LOW,
            };


    public static final List<OKIDOSeverityType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    /**
     * Case-sensitive scan of the literals; null or an unknown string returns null.
     */
    public static OKIDOSeverityType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
        	OKIDOSeverityType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static OKIDOSeverityType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
        	OKIDOSeverityType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }


    /**
     * Returns null outside 0 to 4, for example get(5) or get(-1).
     */
    public static OKIDOSeverityType get(int value) {
        switch (value) {
            case VERY_HIGH_VALUE:
                return VERY_HIGH;
            case HIGH_VALUE:
                return HIGH;
            case NORMAL_VALUE:
                return NORMAL;
            case LOW_VALUE:
                return LOW;
            case VERY_LOW_VALUE:
                return VERY_LOW;
        }
        return null;
    }


    private final int value;


    private final String name;

    private final String literal;

    private OKIDOSeverityType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }


    public int getValue() {
        return value;
    }


    public String getName() {
        return name;
    }


    public String getLiteral() {
        return literal;
    }

    /**
     * Returns the literal, the text get(String) compares against.
     */
    @Override
    public String toString() {
        return literal;
    }


}
