/*
 * Coded posology regime entry that also carries a weekday.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.WeekDayType;

public abstract interface IWeekdayCodedPosologyRegimeEntry extends ICodedPosologyRegimeEntry {
	public WeekDayType getWeekday();
}
