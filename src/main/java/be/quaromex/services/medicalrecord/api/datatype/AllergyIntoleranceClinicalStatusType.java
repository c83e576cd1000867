/*
 * Fixed set of clinical status values for an allergy or intolerance.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum AllergyIntoleranceClinicalStatusType {
	ACTIVE,
	INACTIVE,
	RESOLVED
}
