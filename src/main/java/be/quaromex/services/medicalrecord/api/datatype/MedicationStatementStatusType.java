/*
 * Status of a medication statement, which records what the patient takes or took.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum MedicationStatementStatusType {
	ACTIVE,
	COMPLETED,
	ENTERED_IN_ERROR,
	INTENDED,
	STOPPED,
	ON_HOLD,
	UNKNOWN,
	NOT_TAKEN
}
