/*
 * Enumerates eight link types, each pairing an int code with a camel-case name and an upper-case
 * literal without underscores, and exposes them through the EMF Enumerator interface. Stored
 * values are resolved back with get(String) on the literal, getByName on the name, or get(int) on
 * the code. Each returns null for an unknown input.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum TherapeuticLinkType implements Enumerator {
    /**
     * The literal drops the underscore of the constant name, so HOSPITAL_STAY prints as
     * "HOSPITALSTAY" and Enum.valueOf cannot parse its own toString output. Use get(String) for
     * that.
     */
    HOSPITAL_STAY(0, "HospitalStay", "HOSPITALSTAY"),
    HOSPITAL_AMBULATORY(1, "HospitalAmbulatory", "HOSPITALAMBULATORY"),
    HOSPITAL_URGENCY(2, "HospitalUrgency", "HOSPITALURGENCY"),
    GP_CONSULTATION(3, "GpConsultation", "GPCONSULTATION"),
    SPECIALIST_CONSULTATION(4, "SpecialistConsultation", "SPECIALISTCONSULTATION"),
    GMD(5, "Gmd", "GMD"),
    CAREPATH(6, "Carepath", "CAREPATH"),
    MEDICAL_HOUSE(7, "MedicalHouse", "MEDICALHOUSE");

    public static final int HOSPITAL_STAY_VALUE = 0;
    public static final int HOSPITAL_AMBULATORY_VALUE = 1;
    public static final int HOSPITAL_URGENCY_VALUE = 2;
    public static final int GP_CONSULTATION_VALUE = 3;
    public static final int SPECIALIST_CONSULTATION_VALUE = 4;
    public static final int GMD_VALUE = 5;
    public static final int CAREPATH_VALUE = 6;
    public static final int MEDICAL_HOUSE_VALUE = 7;

    /**
     * Must list every constant in code order for the literal and name scans to find it.
     */
    private static final TherapeuticLinkType[] VALUES_ARRAY = new TherapeuticLinkType[] { HOSPITAL_STAY, HOSPITAL_AMBULATORY, HOSPITAL_URGENCY, GP_CONSULTATION, SPECIALIST_CONSULTATION, GMD, CAREPATH, MEDICAL_HOUSE };

    public static final List<TherapeuticLinkType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static TherapeuticLinkType get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TherapeuticLinkType result = VALUES_ARRAY[i];
            // Exact match on the literal: get("GPCONSULTATION") returns GP_CONSULTATION, while
            // "GP_CONSULTATION" or "GpConsultation" return null.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static TherapeuticLinkType getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TherapeuticLinkType result = VALUES_ARRAY[i];
            // Matches the camel-case name, so getByName("MedicalHouse") returns MEDICAL_HOUSE.
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static TherapeuticLinkType get(final int value) {
        // Codes run from 0 to 7 with no gaps; 8 or any negative number returns null.
        switch (value) {
            case HOSPITAL_STAY_VALUE:
                return HOSPITAL_STAY;
            case HOSPITAL_AMBULATORY_VALUE:
                return HOSPITAL_AMBULATORY;
            case HOSPITAL_URGENCY_VALUE:
                return HOSPITAL_URGENCY;
            case GP_CONSULTATION_VALUE:
                return GP_CONSULTATION;
            case SPECIALIST_CONSULTATION_VALUE:
                return SPECIALIST_CONSULTATION;
            case GMD_VALUE:
                return GMD;
            case CAREPATH_VALUE:
                return CAREPATH;
            case MEDICAL_HOUSE_VALUE:
                return MEDICAL_HOUSE;
            default:
                return null;
        }
    }

    private final int value;
    private final String name;
    private final String literal;

    private TherapeuticLinkType(final int value, final String name, final String literal) {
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
        // Replaces the default enum text with the literal, so logging or string concatenation
        // shows "SPECIALISTCONSULTATION", not "SPECIALIST_CONSULTATION".
        return literal;
    }
}
