/*
 * Validates the two pregnancy date fields of the absence certificate form, and only when pregnancy
 * is the selected reason. The MultEmediattValidator eligibility check decides between enforcing
 * the dates and clearing their error markers. Enforcement first checks that both dates are filled
 * and runs the ordering check only if both are present. Each step updates the error display of its
 * calendar's form field container.
 */
package be.seldetor.emr.client.validation;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Date;

@Singleton
public class CreateAbsenceCertificateViewValidatorImpl implements CreateAbsenceCertificateViewValidator {

	/**
	 * This is used through its two-argument form, so the sick leave's stored reason, not the
	 * selected one, drives eligibility.
	 */
	private final MultEmediattValidator multEmediattValidator;

	@Inject
	public CreateAbsenceCertificateViewValidatorImpl(final MultEmediattValidator multEmediattValidator) {
		this.multEmediattValidator = multEmediattValidator;
	}

	@Override
	public boolean validatePregnancy(
		final Context context,
		final FXSickLeave sickLeave,
		final SickLeaveReasonType selectedSickLeaveReasonType,
		final FXCalendar reasonDateCalendar,
		final FXCalendar reasonDate2Calendar,
		final FormFieldContainerHelper formFieldContainerHelper
	) {
		// Any other reason, including null, needs no pregnancy dates.
		if (SickLeaveReasonType.PREGNANCY != selectedSickLeaveReasonType) {
			return true;
		}

		if (sickLeave != null && multEmediattValidator.isMultEmediattConditionsMet(context, sickLeave)) {
			boolean isValid = validateIfDeliveryDateOrMaternityLeaveDateIsEmpty(
				reasonDateCalendar,
				reasonDate2Calendar,
				formFieldContainerHelper
			);

			// The && short-circuits, so the ordering check, which dereferences both dates, runs
			// only after both were found non-null.
			isValid = isValid && isMaternityLeaveDateMinimum7DaysBeforeDeliveryDate(
				reasonDateCalendar,
				reasonDate2Calendar,
				formFieldContainerHelper
			);

			return isValid;
		} else {
			// When the conditions are not met, the dates are not required: both error markers get
			// false and the method reports valid.
			FXApplicationUtility.showOrHideValidationError(
				false,
				formFieldContainerHelper.get(reasonDateCalendar),
				"validation.error.notempty"
			);
			FXApplicationUtility.showOrHideValidationError(
				false,
				formFieldContainerHelper.get(reasonDate2Calendar),
				"error.incorrectreasonpregnancydates"
			);
			return true;
		}
	}

	private boolean validateIfDeliveryDateOrMaternityLeaveDateIsEmpty(
		final FXCalendar reasonDateCalendar,
		final FXCalendar reasonDate2Calendar,
		final FormFieldContainerHelper formFieldContainerHelper
	) {
		boolean isValid = true;

		// Both fields are checked without stopping at the first, so each empty calendar gets its
		// own marker.
		if (reasonDateCalendar.getValue() == null) {
			isValid = false;
			FXApplicationUtility.showOrHideValidationError(
				true,
				formFieldContainerHelper.get(reasonDateCalendar),
				"validation.error.notempty"
			);
		}

		if (reasonDate2Calendar.getValue() == null) {
			isValid = false;
			FXApplicationUtility.showOrHideValidationError(
				true,
				formFieldContainerHelper.get(reasonDate2Calendar),
				"validation.error.notempty"
			);
		}

		return isValid;
	}

	private boolean isMaternityLeaveDateMinimum7DaysBeforeDeliveryDate(
		final FXCalendar reasonDateCalendar,
		final FXCalendar reasonDate2Calendar,
		final FormFieldContainerHelper formFieldContainerHelper
	) {
		Date reasonDate = reasonDateCalendar.getValue();
		Date reasonDate2 = reasonDate2Calendar.getValue();
		boolean isValid = true;

		// The second date passes only if it is strictly earlier than the first minus seven days.
		// With the first on day 20 the limit is day 13, so day 12 passes and day 13 fails, because
		// Date.before is strict.
		Date minimumMaternalLeaveDate = DateTimeUtils.addDayToDate(reasonDate, -7);
		// The first calendar's marker is set with false before comparing, so a marker left from an
		// earlier run is cleared.
		FXApplicationUtility.showOrHideValidationError(
			false,
			formFieldContainerHelper.get(reasonDateCalendar),
			"validation.error.notempty"
		);

		if (reasonDate2.before(minimumMaternalLeaveDate)) {
			FXApplicationUtility.showOrHideValidationError(
				false,
				formFieldContainerHelper.get(reasonDate2Calendar),
				"validation.error.notempty"
			);
		} else {
			isValid = false;
			FXApplicationUtility.showOrHideValidationError(
				true,
				formFieldContainerHelper.get(reasonDate2Calendar),
				"error.incorrectreasonpregnancydates"
			);
		}
		return isValid;
	}
}
