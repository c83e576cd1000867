/*
 * Fixed set of categories for what an allergy or intolerance concerns.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum AllergyIntoleranceCategoryType {
	FOOD,
	MEDICATION,
	ENVIRONMENT,
	BIOLOGIC
}
