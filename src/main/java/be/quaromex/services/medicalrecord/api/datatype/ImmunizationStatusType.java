/*
 * Status of an immunization record: given, recorded in error, or not done.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ImmunizationStatusType {
	COMPLETED,
	ENTERED_IN_ERROR,
	NOT_DONE
}
