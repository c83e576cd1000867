/*
 * Whether a medication record is in use.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum MedicationStatusType {
	ACTIVE,
	INACTIVE,
	ENTERED_IN_ERROR
}
