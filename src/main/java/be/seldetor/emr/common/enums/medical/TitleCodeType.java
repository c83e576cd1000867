/*
 * Enumerates ten code types, each with an int code and an identical name and literal, exposed
 * through the EMF Enumerator interface. VOS is marked deprecated but still resolves through every
 * lookup. Text or numbers are converted back through get(String), getByName or get(int), each
 * returning null on a miss rather than throwing.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum TitleCodeType implements Enumerator {
    /**
     * Deprecation only produces a compile-time warning. VOS keeps code 0 and stays in
     * VALUES_ARRAY, so get(0) and get("VOS") still return it.
     */
    @Deprecated VOS(0, "VOS", "VOS"),
    CNK(1, "CNK", "CNK"),
    EAN(2, "EAN", "EAN"),
    MEDIDOC(3, "MEDIDOC", "MEDIDOC"),
    INDICATION(4, "INDICATION", "INDICATION"),
    RESULT_CODE(5, "RESULT_CODE", "RESULT_CODE"),
    SPECIALISATION(6, "SPECIALISATION", "SPECIALISATION"),
    PARAMETERSET(7, "PARAMETERSET", "PARAMETERSET"),
    INN(8, "INN", "INN"),
    VMPGROUP(9, "VMPGROUP", "VMPGROUP");

    public static final int VOS_VALUE = 0;
    public static final int CNK_VALUE = 1;
    public static final int EAN_VALUE = 2;
    public static final int MEDIDOC_VALUE = 3;
    public static final int INDICATION_VALUE = 4;
    public static final int RESULT_CODE_VALUE = 5;
    public static final int SPECIALISATION_VALUE = 6;
    public static final int PARAMETERSET_VALUE = 7;
    public static final int INN_VALUE = 8;
    public static final int VMPGROUP_VALUE = 9;

    /**
     * Also backs the unmodifiable VALUES list, which callers can iterate but not change. Order
     * follows the codes 0 to 9.
     */
    private static final TitleCodeType[] VALUES_ARRAY = new TitleCodeType[] { VOS, CNK, EAN, MEDIDOC, INDICATION, RESULT_CODE, SPECIALISATION, PARAMETERSET, INN, VMPGROUP };

    public static final List<TitleCodeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static TitleCodeType get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TitleCodeType result = VALUES_ARRAY[i];
            // Case-sensitive exact match, so get("RESULT_CODE") works and get("result_code")
            // returns null. Name and literal coincide, so getByName behaves the same.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static TitleCodeType getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TitleCodeType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static TitleCodeType get(final int value) {
        // Every case constant must equal the code given to its constructor. get(10), or any other
        // code outside 0 to 9, returns null.
        switch (value) {
            case VOS_VALUE:
                return VOS;
            case CNK_VALUE:
                return CNK;
            case EAN_VALUE:
                return EAN;
            case MEDIDOC_VALUE:
                return MEDIDOC;
            case INDICATION_VALUE:
                return INDICATION;
            case RESULT_CODE_VALUE:
                return RESULT_CODE;
            case SPECIALISATION_VALUE:
                return SPECIALISATION;
            case PARAMETERSET_VALUE:
                return PARAMETERSET;
            case INN_VALUE:
                return INN;
            case VMPGROUP_VALUE:
                return VMPGROUP;
            default:
                return null;
        }
    }

    /**
     * The three fields are final and set once per constant, so their values never change at run
     * time.
     */
    private final int value;
    private final String name;
    private final String literal;

    private TitleCodeType(final int value, final String name, final String literal) {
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
        return literal;
    }
}
