/*
 * Regime entry placed on a calendar date, paired with a DateMaskEnum for that date.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;

public interface IDateCodedPosologyRegimeEntry extends ICodedPosologyRegimeEntry {

	Date getDateOfIntake();

	DateMaskEnum getDateOfIntakeMask();
}
