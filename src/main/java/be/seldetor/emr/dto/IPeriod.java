/*
 * Sub-contact period item whose fields lean toward sick leave. It holds a type, an end date with
 * mask, kind and reason each as an enum plus a value string, accident and medex dates, diagnosis,
 * institution, address and an inability percentage.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;

import java.util.Date;

/**
 * JSON serializable Period
 */
public interface IPeriod extends ISubContactItem {

	PeriodType getType();

	Date getDateTo();

	DateMaskEnum getDateToMask();

	SickLeaveInhibitionType getKind();

	String getKindValue();

	PeriodReasonType getReason();

	String getReasonValue();

	Date getAccidentDate();

	String getDiagnosis();

	/**
	 * Boxed Boolean, so an unset value is null rather than false, and callers must handle that.
	 */
	Boolean getHomeLeave();

	Date getMedexDate();

	String getAdditionalInformation();

	IInstitution getInstitution();

	Integer getInabilityPercentage();

	SickLeavePeriodType getSickLeavePeriodType();

	IAddress getAddress();
}
