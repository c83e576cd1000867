/*
 * Defines six monitoring categories, each with an int code, a name and a literal for EMF's
 * Enumerator interface. Static lookups by literal, by name and by code map stored values back to a
 * constant and return null on no match, so an unrecognised input is not turned into UNKNOWN.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum MedicationMonitoringCategory implements Enumerator {

    LAB(0, "LAB", "LAB"),
    BIO(1, "BIO", "BIO"),
    IMA(2, "IMA", "IMA"),
    TEC(3, "TEC", "TEC"),
    VAC(4, "VAC", "VAC"),
    /**
     * UNKNOWN is an ordinary constant with code 5; the lookups return it only when asked for it
     * explicitly.
     */
    UNKNOWN(5, "UNKNOWN", "UNKNOWN");

    /**
     * These codes must stay equal to the constructor arguments above, since get(int) switches on
     * them.
     */
    public static final int LAB_VALUE = 0;
    public static final int BIO_VALUE = 1;
    public static final int IMA_VALUE = 2;
    public static final int TEC_VALUE = 3;
    public static final int VAC_VALUE = 4;
    public static final int UNKNOWN_VALUE = 5;

    private static final MedicationMonitoringCategory[] VALUES_ARRAY =
            new MedicationMonitoringCategory[]{
                    LAB,
                    BIO,
                    IMA,
                    TEC,
                    VAC,
                    UNKNOWN
            };


    /**
     * Read-only view in declaration order, backed by VALUES_ARRAY.
     */
    public static final List<MedicationMonitoringCategory> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    public static MedicationMonitoringCategory get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            MedicationMonitoringCategory result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches the name case-sensitively; as name and literal are the same text for every constant,
     * this gives the same result as get(String).
     */
    public static MedicationMonitoringCategory getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            MedicationMonitoringCategory result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }


    /**
     * For example get(2) returns IMA and get(6) returns null.
     */
    public static MedicationMonitoringCategory get(int value) {
        switch (value) {
            case LAB_VALUE:
                return LAB;
            case BIO_VALUE:
                return BIO;
            case IMA_VALUE:
                return IMA;
            case TEC_VALUE:
                return TEC;
            case VAC_VALUE:
                return VAC;
            case UNKNOWN_VALUE:
                return UNKNOWN;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private MedicationMonitoringCategory(int value, String name, String literal) {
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
