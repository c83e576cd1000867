/*
 * Care approaches, each with a fixed numeric id and a string code. getTypeByCode scans the
 * constants in order and needs an exact, case-sensitive match. It returns null when nothing
 * matches, including for a null code, since equals(null) is false.
 */
package be.seldetor.emr.client.enums;

public enum CareApproachType {
	DIABETES_PASS(1L, "passportdiabetes"),
	CAREPLAN_DIABETES(2L, "careplandiabetes"),
	CAREPLAN_CKD(3L, "careplanckd"),
	GMR_PLUS(4L, "gmrplus"),
	BREAST_CANCER_SCREENING(5L, "breastcancerscreening"),
	CERVICAL_CANCER_SCREENING(6L, "cervicalcancerscreening"),
	COLORECTAL_CANCER_SCREENING(7L, "colorectalcancerscreening"),
	PRE_DIABETES_PLAN(8L, "prediabetesplan"),
	PREGNANCY(9L, "pregnancy"),
	START_TRAJECTORY_DIABETES(10L, "starttrajectorydiabetes");

	private final String code;
	private final long id;

	CareApproachType(long id, String code) {
		this.id = id;
		this.code = code;
	}

	public static CareApproachType getTypeByCode(String code) {
		for (CareApproachType type : CareApproachType.values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}

	public String getCode() {
		return this.code;
	}

	public long getId() {
		return this.id;
	}
}
