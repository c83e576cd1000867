/*
 * Enumerates seven confidentiality levels, each carrying an int code, a name and a literal, which
 * are the same text for every constant here. Three static lookups map a string or an int back to a
 * constant and return null instead of throwing when nothing matches. get(String) compares against
 * toString(), which this enum does not override, so it matches the constant name, just as
 * getByName does; the literal field is never consulted by either lookup.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ConfidentialityType {
    NA(0, "NA", "NA"),
    C1(1, "C1", "C1"),
    C2(2, "C2","C2"),
    C3(3, "C3", "C3"),
    C4(4, "C4", "C4"),
    C5(5, "C5", "C5"),
    C6(6, "C6", "C6");

    public static final int NA_VALUE = 0;
    public static final int C1_VALUE = 1;
    public static final int C2_VALUE = 2;
    public static final int C3_VALUE = 3;
    public static final int C4_VALUE = 4;
    public static final int C5_VALUE = 5;
    public static final int C6_VALUE = 6;

    /**
     * Both string lookups scan this array in order, so a new constant must be added here as well
     * as to the enum or those lookups will never return it.
     */
    private static final ConfidentialityType[] VALUES_ARRAY =
            new ConfidentialityType[] {
                    NA, C1, C2, C3, C4, C5, C6
            };

    public static ConfidentialityType get(final String literal) {
        for (final ConfidentialityType result : VALUES_ARRAY) {
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static ConfidentialityType getByName(final String name) {
        for (final ConfidentialityType result : VALUES_ARRAY) {
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Maps an int code through the *_VALUE constants, e.g. 3 gives C3 and 0 gives NA; any code
     * outside 0..6 falls through to null.
     */
    public static ConfidentialityType get(final int value) {
        switch (value) {
            case C1_VALUE: return C1;
            case C2_VALUE: return C2;
            case C3_VALUE: return C3;
            case C4_VALUE: return C4;
            case C5_VALUE: return C5;
            case C6_VALUE: return C6;
            case NA_VALUE: return NA;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    ConfidentialityType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue() { return value; }
    public String getName() { return name; }
    public String getLiteral() { return literal; }
}
