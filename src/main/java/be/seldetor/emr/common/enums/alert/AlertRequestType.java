/*
 * Alert request kinds, each flagged as single-load or not; only PRESCRIPTION_SYNC and
 * INTERNAL_PRESCRIPTION_PROPOSAL are false.
 */
package be.seldetor.emr.common.enums.alert;

public enum AlertRequestType {
	BREAST_CANCER(true),
	CERVICAL_CANCER(true),
	COLORECTAL_CANCER(true),
	DIABETES(true),
	CKD(true),
	CREATE_GMR(true),
	OSTEOPOROSIS_SCREENING(true),
	VACCINATION(true),
	CREATE_SUMEHR(true),
	CALCIUM_PRESCRIPTION(true),
	DIABETES_HIGH_LDL(true),
	MEDICATION_FEEDBACK(true),
	TASK(true),
	TVP(true),
	HOSPITAL(true),
	HELENA(true),
	PRESCRIPTION_SYNC(false),
	INTERNAL_PRESCRIPTION_PROPOSAL(false),
	EXTERNAL_PRESCRIPTION_PROPOSAL(true),;

	private final boolean singleLoad;

	private AlertRequestType(final boolean singleLoad) {
		this.singleLoad = singleLoad;
	}
	
	/**
	 * Returns the flag fixed at declaration.
	 */
	public boolean isSingleLoad() {
		return singleLoad;
	}
}
