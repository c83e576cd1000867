/*
 * Progress of a medication dispense.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum MedicationDispenseStatusType {
	PREPARATION,
	IN_PROGRESS,
	CANCELLED,
	ON_HOLD,
	COMPLETED,
	ENTERED_IN_ERROR,
	STOPPED,
	DECLINED,
	UNKNOWN
}
