/*
 * Names who decides a medication stop: the author, the patient or another party; the constants
 * carry no codes.
 */
package be.seldetor.emr.common.enums.medical;

public enum MedicationStopDecisionMakerType {

    /**
     * The medication stopDecisionMaker (=planner) is the author.
     */
    AUTHOR,

    /**
     * The medication stopPlanner is the patient.
     */
    PATIENT,

    /**
     * The medication will be stopped by another party.
     */
    OTHER

}
