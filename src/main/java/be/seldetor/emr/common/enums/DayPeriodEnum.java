/*
 * Lists the moments of a day at which a medication intake can be placed, in chronological order
 * from fasting in the morning to bedtime. Each constant holds a message key and a display key that
 * related moments share; for example, every "before" moment uses the same display key. It also
 * holds a lower-case value used for lookup, and a periodStart flag that is true for the
 * before-meal, in-between and bedtime moments. Lookup by value ignores case, and an empty or
 * unknown value gives null, or an empty message key from getMsgkeyByValue.
 */
package be.seldetor.emr.common.enums;

import org.apache.commons.lang3.StringUtils;

public enum DayPeriodEnum {
	/**
	 * MORNING and EVENING use the same key for both msgKey and displayKey, while each meal moment
	 * pairs its own message key with a shared before, at or after display key.
	 */
	MORNING("medication.new.simple.moments.sober", "medication.new.simple.moments.sober", "morning", false),
	BEFORE_BREAKFAST("medication.new.simple.moments.beforebreakfast", "medication.new.simple.moments.before", "beforebreakfast", true),
	DURING_BREAKFAST("medication.new.simple.moments.breakfast.msg", "medication.new.simple.moments.at", "duringbreakfast", false),
	AFTER_BREAKFAST("medication.new.simple.moments.afterbreakfast", "medication.new.simple.moments.after", "afterbreakfast", false),
	TEN_HOUR("medication.new.simple.moments.10h", "medication.new.simple.moments.between","betweenbreakfastandlunch", true),
	BEFORE_LUNCH("medication.new.simple.moments.beforelunch", "medication.new.simple.moments.before", "beforelunch", true),
	DURING_LUNCH("medication.new.simple.moments.lunch.msg", "medication.new.simple.moments.at", "duringlunch", false),
	AFTER_LUNCH("medication.new.simple.moments.afterlunch", "medication.new.simple.moments.after", "afterlunch", false),
	SIXTEEN_HOUR("medication.new.simple.moments.16h", "medication.new.simple.moments.between","betweenlunchanddinner", true),
	BEFORE_DINNER("medication.new.simple.moments.beforedinner", "medication.new.simple.moments.before", "beforedinner", true),
	DURING_DINNER("medication.new.simple.moments.dinner.msg", "medication.new.simple.moments.at", "duringdinner", false),
	AFTER_DINNER("medication.new.simple.moments.afterdinner", "medication.new.simple.moments.after", "afterdinner", false),
	TWENTY_HOUR("medication.new.simple.moments.20h", "medication.new.simple.moments.between", "betweendinnerandsleep", true),
	EVENING("medication.new.simple.moments.bed", "medication.new.simple.moments.bed", "thehourofsleep", true);

	private final String msgKey;
	private final String displayKey;
	private final String value;
	private final boolean periodStart;

	private DayPeriodEnum(final String msgKey, final String displayKey, final String value, final boolean periodStart) {
		this.msgKey = msgKey;
		this.displayKey = displayKey;
		this.value = value;
		this.periodStart = periodStart;
	}

	public static String getMsgkeyByValue(final String value) {
		final DayPeriodEnum intake = DayPeriodEnum.getByValue(value);
		// Unknown, empty or null values yield an empty string rather than null, so the result is
		// never null.
		return (intake != null) ? intake.getMsgKey() : "";
	}

	/**
	 * Get DayPeriodEnum by value (case-insensitive), also allow getting the 'inbetween' from complete range. Returns
	 * null for an empty or unknown value.
	 */
	public static DayPeriodEnum getByValue(final String value) {
		DayPeriodEnum result = null;

		if (StringUtils.isEmpty(value)) {
			return result;
		}

		// Exact-case matches for the two in-between values return at once; any other spelling
		// falls through to the case-insensitive loop below, which resolves to the same constants.
		if ("betweendinnerandsleep".equals(value)) {
			return TWENTY_HOUR;

		} else if ("betweenlunchanddinner".equals(value)) {
			return SIXTEEN_HOUR;
		}

		for (final DayPeriodEnum intake : DayPeriodEnum.values()) {
			// The first match in declaration order wins; e.g. "BeforeLunch" returns BEFORE_LUNCH.
			if (intake.getValue().equalsIgnoreCase(value)) {
				result = intake;
				break;
			}
		}

		return result;
	}

	public String getMsgKey() {
		return this.msgKey;
	}

	public String getDisplayKey() {
		return this.displayKey;
	}

	public String getValue(){
		return this.value;
	}

	public boolean isPeriodStart() {
		return periodStart;
	}

}
