/*
 * Lists six kinds of medication code, each with an int code, a name and a literal for EMF's
 * Enumerator interface, and resolves stored values back to a constant by literal, name or code.
 * Each lookup returns null when nothing matches.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum MedicationCodeType implements Enumerator {

    /**
     * VOS is deprecated yet still listed in VALUES and still returned by get(0), get("VOS") and
     * getByName("VOS"), so stored data with this code keeps resolving.
     */
    @Deprecated
    VOS(0, "VOS", "VOS"),

    CNK(1, "CNK", "CNK"),

    EAN(2, "EAN", "EAN"),

    ATC(3, "ATC", "ATC"),

    INN(4, "INN", "INN"),

    VMPGROUP(5, "VMPGROUP", "VMPGROUP");


    public static final int VOS_VALUE = 0;


    public static final int CNK_VALUE = 1;


    public static final int EAN_VALUE = 2;


    public static final int ATC_VALUE = 3;


    public static final int INN_VALUE = 4;

    /**
     * Like the other _VALUE fields, must match the code in the constructor call, because get(int)
     * uses it as a switch label.
     */
    public static final int VMPGROUP_VALUE = 5;


    private static final MedicationCodeType[] VALUES_ARRAY =
            new MedicationCodeType[]{
                    VOS,
                    CNK,
                    EAN,
                    ATC,
                    INN,
                    VMPGROUP,
            };


    public static final List<MedicationCodeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    /**
     * Compares each toString(), that is each literal, case-sensitively; "cnk" or null yields null.
     */
    public static MedicationCodeType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            MedicationCodeType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static MedicationCodeType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            MedicationCodeType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }


    /**
     * Covers codes 0 to 5; any other code, such as 6, returns null.
     */
    public static MedicationCodeType get(int value) {
        switch (value) {
            case VOS_VALUE:
                return VOS;
            case CNK_VALUE:
                return CNK;
            case EAN_VALUE:
                return EAN;
            case ATC_VALUE:
                return ATC;
            case INN_VALUE:
                return INN;
            case VMPGROUP_VALUE:
                return VMPGROUP;
        }
        return null;
    }


    private final int value;

    private final String name;


    private final String literal;

    private MedicationCodeType(int value, String name, String literal) {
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

    @Override
    public String toString() {
        return literal;
    }


}
