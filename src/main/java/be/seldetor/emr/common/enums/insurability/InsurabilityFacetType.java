/*
 * Defines six facet-type constants as EMF Enumerators, each holding an int value, a name and a
 * literal, with lookups by literal, by name or by number. The string lookups scan VALUES_ARRAY in
 * declaration order and return the first match; the int lookup is a switch over the *_VALUE
 * constants. Every lookup returns null when nothing matches, so callers must handle null.
 */
package be.seldetor.emr.common.enums.insurability;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Insurability Facet Type</b></em>',
 * and utility methods for working with them.
 */
public enum InsurabilityFacetType implements Enumerator {
    /**
     * The values run 0 to 5, one per constant; PALLIATIVE_STATUS, declared last, holds 4.
     */
    CARE_PATH(0, "CARE_PATH", "CARE_PATH"),

    CHRONIC_CONDITION(1, "CHRONIC_CONDITION", "CHRONIC_CONDITION"),

    REFERENCE_PHARMACY(2, "REFERENCE_PHARMACY", "REFERENCE_PHARMACY"),

    INSURABILITY(3, "INSURABILITY", "INSURABILITY"),

    GLOBAL_MEDICALFILE(5, "GLOBAL_MEDICALFILE", "GLOBAL_MEDICALFILE"),

    PALLIATIVE_STATUS(4, "PALLIATIVE_STATUS", "PALLIATIVE_STATUS");

    /**
     * These compile-time copies of the constructor values serve as case labels in get(int). Each
     * must equal the number its constant passes to the constructor.
     */
    public static final int CARE_PATH_VALUE = 0;

    public static final int CHRONIC_CONDITION_VALUE = 1;

    public static final int REFERENCE_PHARMACY_VALUE = 2;

    public static final int INSURABILITY_VALUE = 3;

    public static final int GLOBAL_MEDICALFILE_VALUE = 5;

    public static final int PALLIATIVE_STATUS_VALUE = 4;

    /**
     * An array of all the '<em><b>Insurability Facet Type</b></em>' enumerators.
     */
    private static final InsurabilityFacetType[] VALUES_ARRAY =
            new InsurabilityFacetType[]{
                    CARE_PATH,
                    CHRONIC_CONDITION,
                    REFERENCE_PHARMACY,
                    INSURABILITY,
                    GLOBAL_MEDICALFILE,
                    PALLIATIVE_STATUS,
            };

    /**
     * A public read-only list of all the '<em><b>Insurability Facet Type</b></em>' enumerators.
     */
    public static final List<InsurabilityFacetType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>Insurability Facet Type</b></em>' literal with the specified literal value.
     */
    public static InsurabilityFacetType get(String literal) {
        // Scans the six entries in order. toString returns the literal, which for these constants
        // is the same text as the Java constant name, so get("CARE_PATH") returns CARE_PATH.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InsurabilityFacetType result = VALUES_ARRAY[i];
            // The match is case-sensitive, and a null argument matches nothing because it is
            // passed to equals rather than used as the receiver.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Insurability Facet Type</b></em>' literal with the specified name.
     */
    public static InsurabilityFacetType getByName(String name) {
        // Runs the same scan against getName, which equals the literal for every constant here.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InsurabilityFacetType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Insurability Facet Type</b></em>' literal with the specified integer value.
     */
    public static InsurabilityFacetType get(int value) {
        // For example, get(2) returns REFERENCE_PHARMACY and get(5) returns GLOBAL_MEDICALFILE,
        // while get(6) and get(-1) match no case.
        switch (value) {
            case CARE_PATH_VALUE:
                return CARE_PATH;
            case CHRONIC_CONDITION_VALUE:
                return CHRONIC_CONDITION;
            case REFERENCE_PHARMACY_VALUE:
                return REFERENCE_PHARMACY;
            case INSURABILITY_VALUE:
                return INSURABILITY;
            case GLOBAL_MEDICALFILE_VALUE:
                return GLOBAL_MEDICALFILE;
            case PALLIATIVE_STATUS_VALUE:
                return PALLIATIVE_STATUS;
        }
        // Any number without a case ends here.
        return null;
    }

    /**
     * The literal value.
     */
    private final int value;

    /**
     * The literal name.
     */
    private final String name;

    /**
     * The literal meaning.
     */
    private final String literal;

    /**
     * All three fields are final and are set once per constant during class initialisation.
     */
    private InsurabilityFacetType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its int value.
     */
    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns the literal name of the enumerator.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String getLiteral() {
        return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String toString() {
        // get(String) calls this method, so changing what it returns changes lookup by literal. It
        // returns the literal rather than relying on name(), though the two hold the same text for
        // these constants.
        return literal;
    }

}
