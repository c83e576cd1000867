/*
 * Allergy or intolerance kind, with two SQL expressions used for ordering. The list formula takes
 * the lowest rank matched across rows of allergy_intolerance_type for the same id, and falls back
 * to 0 through COALESCE.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum AllergyIntoleranceType {
	ALLERGY,
	INTOLERANCE;

	/**
	 * Ranks the type column: INTOLERANCE gives 2, ALLERGY 1, and anything else, NULL included, 0.
	 * An ascending sort therefore puts rows without a type first.
	 */
	public static final String DEFAULT_SORT_ORDER_FORMULA =
			// @formatter:off
			"case type " +
					"when 'INTOLERANCE' then 2 " +
					"when 'ALLERGY' then 1 " +
					"else 0 " +
					"end";
	// @formatter:on

	public static final String DEFAULT_LIST_ORDER_FORMULA =
			// @formatter:off
			"COALESCE((SELECT MIN(CASE ait.code\n" +
					"WHEN '609328004' THEN 1\n" +
					"WHEN '609396006' THEN 2\n" +
					"WHEN '782197009' THEN 3\n" +
					"WHEN '609433001' THEN 4 ELSE NULL END)\n" +
					"FROM allergy_intolerance_type ait WHERE ait.allergy_intolerance_id = id), 0)";
	// @formatter:on
}
