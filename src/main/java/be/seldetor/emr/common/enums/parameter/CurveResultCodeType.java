/*
 * Pairs five constants with fixed numeric result codes and maps a code back to its constant.
 */
package be.seldetor.emr.common.enums.parameter;

public enum CurveResultCodeType {

	LENGTH(3),

	WEIGHT(1),

	BMI(7),

	HEAD_CIRCUMFERENCE(2),

	WAIST_CIRCUMFERENCE(11);

	private final long resultCode;

	CurveResultCodeType(final long resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Linear scan over values(). The codes are distinct, so at most one matches, and an unlisted
	 * code such as 4 returns null.
	 */
	public static CurveResultCodeType getByResultCode(final long resultCode) {
		for (CurveResultCodeType v : values()) {
			if (v.getResultCode() == resultCode) {
				return v;
			}
		}

		return null;
	}

	public long getResultCode() {
		return resultCode;
	}

}
