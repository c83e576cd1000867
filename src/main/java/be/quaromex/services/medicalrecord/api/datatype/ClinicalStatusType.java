/*
 * Clinical status values for a condition, plus an SQL ranking of them.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ClinicalStatusType {
	ACTIVE,
	INACTIVE,
	REMISSION,
	RESOLVED,
	RECURRENCE,
	RELAPSE;

	/**
	 * Ranks the clinical_status column in an order that differs from the declaration order: ACTIVE
	 * 0, REMISSION 1, INACTIVE 2, RESOLVED 3, RECURRENCE 4, RELAPSE 5, and anything else, NULL
	 * included, 6.
	 */
	public static final String DEFAULT_SORT_ORDER_FORMULA =
			// @formatter:off
			"case clinical_status " +
					"when 'ACTIVE' then 0 " +
					"when 'REMISSION' then 1 " +
					"when 'INACTIVE' then 2 " +
					"when 'RESOLVED' then 3 " +
					"when 'RECURRENCE' then 4 " +
					"when 'RELAPSE' then 5 " +
					"else 6 " +
					"end";
	// @formatter:on
}
