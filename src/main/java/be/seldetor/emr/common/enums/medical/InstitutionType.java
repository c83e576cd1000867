/*
 * Lists kinds of care institution as an EMF Enumerator, with lookups by literal, name or int value
 * that return null instead of throwing when nothing matches. The int constants, the VALUES_ARRAY
 * order and the constructor values are kept equal, so for every constant the array index, the
 * ordinal and the value are the same number.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum InstitutionType implements Enumerator {
    HOSPITAL(0, "HOSPITAL", "HOSPITAL"),
    WZC(1, "WZC", "WZC"),
    PSYCHIATRIC_CARE_CENTER(2, "PSYCHIATRIC_CARE_CENTER", "PSYCHIATRIC_CARE_CENTER"),
    REVALIDATION_CENTER(3, "REVALIDATION_CENTER", "REVALIDATION_CENTER"),
    OTHER(4, "OTHER", "OTHER");

    /**
     * Must equal the int given to HOSPITAL's constructor, because get(int) switches on these
     * constants.
     */
    public static final int HOSPITAL_VALUE = 0;

    public static final int WZC_VALUE = 1;

    public static final int PSYCHIATRIC_CARE_CENTER_VALUE = 2;

    public static final int REVALIDATION_CENTER_VALUE = 3;

    public static final int OTHER_VALUE = 4;

    private static final InstitutionType[] VALUES_ARRAY = new InstitutionType[] {
            HOSPITAL, WZC, PSYCHIATRIC_CARE_CENTER, REVALIDATION_CENTER, OTHER
    };

    /**
     * Read-only view of VALUES_ARRAY for iteration; calls that would change it throw
     * UnsupportedOperationException.
     */
    public static final List<InstitutionType> VALUES = Collections
            .unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Exact, case-sensitive match on the literal through toString(), so a null argument or
     * "hospital" returns null.
     */
    public static InstitutionType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InstitutionType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static InstitutionType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InstitutionType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Maps 0 to 4 back to constants, for example get(1) returns WZC; any other value returns null.
     */
    public static InstitutionType get(int value) {
        switch (value) {
            case HOSPITAL_VALUE:
                return HOSPITAL;
            case WZC_VALUE:
                return WZC;
            case PSYCHIATRIC_CARE_CENTER_VALUE:
                return PSYCHIATRIC_CARE_CENTER;
            case REVALIDATION_CENTER_VALUE:
                return REVALIDATION_CENTER;
            case OTHER_VALUE:
                return OTHER;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private InstitutionType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getLiteral() {
        return this.literal;
    }

    /**
     * Returns the literal, which is the text get(String) compares against.
     */
    @Override
    public String toString() {
        return this.literal;
    }
}
