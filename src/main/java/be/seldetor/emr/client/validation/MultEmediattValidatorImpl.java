/*
 * Decides whether a sick leave and the current user context meet every condition checked here. It
 * returns false at the first failed check and true only when all pass. Context checks come first,
 * then the sick leave's reason, percentage, inhibitions and day part, then the patient's INSS,
 * age, professions and reason.
 */
package be.seldetor.emr.client.validation;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;

import com.google.inject.Singleton;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class MultEmediattValidatorImpl implements MultEmediattValidator {

	@Override
	public boolean isMultEmediattConditionsMet(final Context context, final FXSickLeave sickLeave, SickLeaveReasonType selectedSickLeaveReasonType) {
		if (!context.isEHealthConfigured()) {
			return false;
		}

		if (context.isSpecialist()) {
			return false;
		}

		if (!context.getMainLocalContext().isCaregiver() && !context.getMainLocalContext().isGPInTraining()) {
			return false;
		}

		if (sickLeave == null || sickLeave.getReason() == null) {
			return false;
		}

		if (sickLeave.getInabilityPercentage().intValue() != 100) {
			return false;
		}

		// Together with the next check, this demands exactly one inhibition entry, and that entry
		// must be WORK; an empty list fails the contains test.
		if (sickLeave.getSickLeaveInhibitionEntries().size() > 1) {
			return false;
		}

		if (!sickLeave.getSickLeaveInhibitionEntries().stream().map(FXSickLeaveInhibitionEntry::getInhibition).collect(Collectors.toList()).contains(SickLeaveInhibitionType.WORK)) {
			return false;
		}

		// A missing day part counts as ENTIRE_DAY.
		if (sickLeave.getDayPart() != null && sickLeave.getDayPart() != SickLeaveDayPart.ENTIRE_DAY) {
			return false;
		}

		FXPatient patient = sickLeave.getPatient();
		// Without a patient, the patient checks are skipped and the sick leave qualifies.
		if (patient != null) {
			if (StringUtils.isBlank(patient.getPerson().getInss())) {
				return false;
			}

			int age = DateTimeUtils.getAge(patient.getPerson().getBirthDate());
			// Minors and persons with profession code 9 count as students
			boolean student = age < 18 || patient.getPerson().getProfessions().stream().map(p -> p.getCode()).collect(Collectors.toList()).contains(9L);
			// A non-null selected reason takes precedence over the stored one.
			SickLeaveReasonType reason = selectedSickLeaveReasonType != null ? selectedSickLeaveReasonType : sickLeave.getReason();
			// Students are limited to three reasons and everyone else to six. A student with
			// PREGNANCY fails here, while a non-student with WORK_ACCIDENT passes the return
			// below.
			if (student && !List.of(
				SickLeaveReasonType.ILLNESS,
				SickLeaveReasonType.ACCIDENT,
				SickLeaveReasonType.TRAVELTOFROMWORKACCIDENT)
				.contains(reason)
			) {
				return false;
			}
			return student || List.of(
				SickLeaveReasonType.ILLNESS, SickLeaveReasonType.ACCIDENT, SickLeaveReasonType.TRAVELTOFROMWORKACCIDENT,
				SickLeaveReasonType.PREGNANCY, SickLeaveReasonType.WORK_ACCIDENT, SickLeaveReasonType.OCCUPATIONALDISEASE)
				.contains(reason);
		}

		return true;
	}

	@Override
	public boolean isMultEmediattConditionsMet(final Context context, final FXSickLeave sickLeave) {
		return isMultEmediattConditionsMet(context, sickLeave, null);
	}

}
