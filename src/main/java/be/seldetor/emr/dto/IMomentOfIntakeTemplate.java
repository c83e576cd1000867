/*
 * Versionable template of an intake moment with a min and max dosage, a day period and a time. It
 * has none of the code strings or revision IDs of IMomentOfIntake.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.DayPeriodType;

import java.math.BigDecimal;
import java.util.Date;

public interface IMomentOfIntakeTemplate extends IVersionableEntity {

	public BigDecimal getMinDosage();
	public BigDecimal getMaxDosage();
	public DayPeriodType getDayPeriod();
	public Date getRealTime();

}
