/*
 * Criticality levels for an allergy or intolerance, plus an SQL ranking of them.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum AllergyIntoleranceCriticalityType {
	HIGH,
	LOW,
	UNABLE_TO_ASSESS;

	/**
	 * SQL CASE over the criticality column: HIGH gives 0, LOW 1, UNABLE_TO_ASSESS 2, and any other
	 * value, NULL included, gives 3.
	 */
	public static final String DEFAULT_SORT_ORDER_FORMULA =
			// @formatter:off
			"case criticality " +
					"when 'HIGH' then 0 " +
					"when 'LOW' then 1 " +
					"when 'UNABLE_TO_ASSESS' then 2 " +
					"else 3 " +
					"end";
	// @formatter:on
}
