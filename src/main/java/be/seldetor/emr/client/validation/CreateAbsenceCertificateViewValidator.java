/*
 * Declares the pregnancy-date check for the absence certificate view. It receives the two date
 * calendars and the helper that maps each calendar to its form field container for error markers,
 * and returns false when the dates are rejected.
 */
package be.seldetor.emr.client.validation;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FormFieldContainerHelper;

public interface CreateAbsenceCertificateViewValidator {

	boolean validatePregnancy(
		Context context,
		FXSickLeave sickLeave,
		SickLeaveReasonType selectedSickLeaveReasonType,
		FXCalendar reasonDateCalendar,
		FXCalendar reasonDate2Calendar,
		FormFieldContainerHelper formFieldContainerHelper
	);
}
