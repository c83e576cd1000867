/*
 * Fixed string constants for care location values: workplace, hospital, abroad, patient-home and
 * other.
 */
package be.seldetor.emr.common.constants.medicalrecord;

public class BECSCareLocation {

    public static final String WORKPLACE = "workplace";

    public static final String HOSPITAL = "hospital";

    public static final String ABROAD = "abroad";

    public static final String PATIENT_HOME = "patient-home";

    public static final String OTHER = "other";
}
