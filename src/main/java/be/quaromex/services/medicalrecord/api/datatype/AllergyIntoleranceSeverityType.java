/*
 * Fixed set of severity levels for an allergy or intolerance.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum AllergyIntoleranceSeverityType {
	MILD,
	MODERATE,
	SEVERE
}
