/*
 * Intake moment holding a time, a day period as an enum and as a code string, a min and a max
 * BigDecimal dosage, and the origId, revision and outdaterID fields.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.DayPeriodType;

import java.math.BigDecimal;
import java.util.Date;

public interface IMomentOfIntake extends IAbstractEntity {

	/**
	 * getRealtime and getRealTime differ only in case; the first returns a String and the second a
	 * Date.
	 */
	public String getRealtime();
	public Date getRealTime();
	public DayPeriodType getDayPeriod();
	public String getDayperiodCode();
	public BigDecimal getMinDosage();
	public BigDecimal getMaxDosage();
	public Long getOrigId();
	public Integer getRevision();
	public Long getOutdaterID();

}
