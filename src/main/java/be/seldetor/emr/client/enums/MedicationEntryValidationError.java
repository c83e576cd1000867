/*
 * Names each check a medication entry can fail. The constants carry no data, so only a constant's
 * identity tells one failure from another.
 */
package be.seldetor.emr.client.enums;

public enum MedicationEntryValidationError {

    START_DATE,
    FREE_TEXT_NAME,
    FREE_TEXT_REQUIRED,
    ADMINISTRATION_UNIT,
    MOMENT_OF_INTAKE,
    MATCHING_INTAKE_MOMENTS,
    PERIODICITY_INVALID,
    PERIODICITY_FREQUENCY,
    CHARCOUNT,
    CHARCOUNT_END,
    PERIOD,
    NO_R,
    NR_OF_PACKAGES,
    INSTRUCTIONS_PATIENT,
    MEDICATION_USE
}
