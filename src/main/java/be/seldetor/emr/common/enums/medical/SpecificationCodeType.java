/*
 * Defines eight specification code types as an EMF Enumerator, each constant holding an integer
 * value, a name and an upper-case literal that toString() returns. get(String) matches the
 * literal, getByName the name and get(int) the value. Each returns null when nothing matches.
 * VALUES lists the constants read-only in declaration order.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SpecificationCodeType implements Enumerator {

    VOS(0, "VOS", "VOS"),
    CNK(1, "CNK", "CNK"),
    EAN(2, "EAN", "EAN"),
    /**
     * The name is lower-case "medidoc" while the literal is "MEDIDOC", so getByName("medidoc") and
     * get("MEDIDOC") both find MEDIDOC but getByName("Medidoc") returns null.
     */
    MEDIDOC(3, "medidoc", "MEDIDOC"),
    VACCINATION(4, "Vaccination", "VACCINATION"),
    TREATMENT(5, "Treatment", "TREATMENT"),
    REFERRAL(6, "Referral", "REFERRAL"),
    PARAMETER(7, "Parameter", "PARAMETER");

    /**
     * get(int) switches on these; each must match its constant's constructor value, so get(1)
     * returns CNK.
     */
    public static final int VOS_VALUE = 0;
    public static final int CNK_VALUE = 1;
    public static final int EAN_VALUE = 2;
    public static final int MEDIDOC_VALUE = 3;
    public static final int VACCINATION_VALUE = 4;
    public static final int TREATMENT_VALUE = 5;
    public static final int REFERRAL_VALUE = 6;
    public static final int PARAMETER_VALUE = 7;

    private static final SpecificationCodeType[] VALUES_ARRAY =
            new SpecificationCodeType[]{
                    VOS, CNK, EAN, MEDIDOC, VACCINATION, TREATMENT, REFERRAL, PARAMETER
            };

    public static final List<SpecificationCodeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive linear scan on the literal; null or unknown input returns null.
     */
    public static SpecificationCodeType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SpecificationCodeType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * For most constants the name differs in case from the literal, for example "Vaccination"
     * against "VACCINATION". Pick the lookup that matches how the string was stored.
     */
    public static SpecificationCodeType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SpecificationCodeType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Values outside 0 to 7 return null.
     */
    public static SpecificationCodeType get(int value) {
        switch (value) {
            case VOS_VALUE:
                return VOS;
            case CNK_VALUE:
                return CNK;
            case EAN_VALUE:
                return EAN;
            case MEDIDOC_VALUE:
                return MEDIDOC;
            case VACCINATION_VALUE:
                return VACCINATION;
            case TREATMENT_VALUE:
                return TREATMENT;
            case REFERRAL_VALUE:
                return REFERRAL;
            case PARAMETER_VALUE:
                return PARAMETER;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    SpecificationCodeType(int value, String name, String literal) {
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

    public String toString() {
        return literal;
    }

}
