/*
 * Fixed set of verification states for an allergy or intolerance.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum AllergyIntoleranceVerificationStatusType {
	UNCONFIRMED,
	CONFIRMED,
	REFUTED,
	ENTERED_IN_ERROR
}
