/*
 * Creates and updates FXAgreement objects for a physiotherapy approach and decides which agreement
 * types apply. New and extension agreements get defaults first, then setEndDateAndStatus derives
 * the end date and status from the approach's pathology code, so the approach and its pathology
 * must be set before that call. The pathology code drives the choice of types, whether agreements
 * are shown, and how long an agreement lasts. CLOCK is non-final and package-visible, so another
 * clock can be set for the age check.
 */
package be.seldetor.emr.client.utils;

import static be.seldetor.emr.common.enums.DateMaskEnum.DDMMYYYY;
import static be.seldetor.emr.common.enums.medical.AgreementType.CP_EXTRA_30_SESSIONS;
import static be.seldetor.emr.common.enums.medical.AgreementType.CP_EXTRA_50_SESSIONS;
import static be.seldetor.emr.common.enums.medical.AgreementType.FA_NOTIFICATION;
import static be.seldetor.emr.common.enums.medical.AgreementType.FB_NOTIFICATION;
import static be.seldetor.emr.common.enums.medical.AgreementType.FB_NOTIFICATION_RENEWAL;
import static be.seldetor.emr.common.enums.medical.AgreementType.HEAVY_DISORDER;
import static be.seldetor.emr.common.enums.medical.AgreementType.PATHOLOGY_14Q;
import static be.seldetor.emr.common.enums.medical.LetterType.TINETTI;
import static be.seldetor.emr.common.enums.medical.StatusType.ACTIVE;
import static be.seldetor.emr.common.enums.medical.StatusType.PASSIVE;
import static be.seldetor.emr.dto.javafx.FXEntityUtils.ACTION_DATE_COMPARATOR;
import static java.util.Comparator.comparing;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.common.enums.medical.AgreementType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.eagreement.FXPaperAgreement;

import com.google.inject.Injector;

import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class FXAgreementUtility {

	/**
	 * For any code other than "normalpathology", showAgreements returns true only for codes in
	 * this list.
	 */
	public static final String[] ALLOWED_PATHOLOGIES = { "listf", "listfb", "normalpathology", "heavypathology",
			"physiotherapy14q" };
	/**
	 * isCerebralPalsyAndPatientIsOldEnough compares the approach's care plan activity code to this
	 * value.
	 */
	public static final String HEAVY_TREATMENT_CP = "2";
	private static final ResetAllIDsVisitor resetAllIDsVisitor = new ResetAllIDsVisitor();
	private static final Comparator<FXPhysioApproach> approachDateComparator = comparing(FXPhysioApproach::getActionDate);
	private static final Comparator<FXAgreement> agreementDateComparator = comparing(FXAgreement::getStartDate);
	static Clock CLOCK = Clock.systemDefaultZone();

	/**
	 * Starts an ACTIVE agreement dated now with zero used sessions, and takes confidentiality from
	 * the approach or, without one, from the current user. Only an agreement with an approach is
	 * marked dirty and gets an end date and status, so a null approach leaves the end date unset.
	 */
	public static FXAgreement createNewAgreement(final FXPatient patient, final LocalContext context,
			final Injector injector, final FXPhysioApproach physioApproach) {
		FXAgreement agreement = new FXAgreement();

		Date now = new Date();

		agreement.setStartDate(now);
		agreement.setStartDateMask(DDMMYYYY);
		agreement.setActionDate(now);
		agreement.setActionDateMask(DDMMYYYY);
		agreement.setStatus(ACTIVE);
		agreement.setEndDateMask(DDMMYYYY);

		agreement.setPatient(patient);
		agreement.setUsedSessions(0);

		agreement.setConfidentiality(
				physioApproach != null ? physioApproach.getConfidentiality() : context.getUser().getConfidentiality());
		agreement.setPhysioApproach(physioApproach);
		agreement.setDirty(physioApproach != null);

		// When the patient has parameter groups dated today, createNewParameterGroup builds the
		// attached group from the earliest of them by action date.
		context.getPatientContext(patient).getParameters().stream().filter(FXParameterGroupEntry.class::isInstance)
				.map(FXParameterGroupEntry.class::cast).map(FXParameterGroupEntry::getParameterGroup)
				.filter(pg -> DateTimeUtils.isToday(pg.getActionDate())).min(ACTION_DATE_COMPARATOR)
				.ifPresent(parameterGroup -> {
					agreement.setParameterGroup(FXParametersUtility.createNewParameterGroup(parameterGroup));
				});

		// Links the earliest Tinetti letter dated today, if there is one.
		List<FXLetter> letters = injector.getInstance(LetterService.class).findLetterByType(patient, TINETTI);
		letters.stream().filter(letter -> DateTimeUtils.isToday(letter.getActionDate())).min(ACTION_DATE_COMPARATOR)
				.ifPresent(letter -> {
					agreement.setTinettiLetter(letter);
				});

		if (physioApproach != null) {
			setEndDateAndStatus(agreement);
		}

		return agreement;
	}

	/**
	 * The clone's ids are reset through the visitor, and its letters, parameter group and used
	 * sessions are cleared before it restarts today. The given approach must be non-null, but only
	 * its confidentiality is used; the end date comes from the approach the clone already carries.
	 */
	public static FXAgreement createExtensionAgreement(final FXAgreement originalAgreement,
			final FXPhysioApproach physioApproach) {
		FXAgreement agreement = originalAgreement.clone();
		agreement.accept(resetAllIDsVisitor);
		agreement.setRequestLetter(null);
		agreement.setReceivedLetters(new ArrayList<>());
		agreement.setTinettiLetter(null);
		agreement.setParameterGroup(null);
		agreement.setStartDate(new Date());
		agreement.setEndDate(null);
		agreement.setUsedSessions(0);
		agreement.setDirty(true);
		agreement.setConfidentiality(physioApproach.getConfidentiality());
		setEndDateAndStatus(agreement);

		return agreement;
	}

	public static void setEndDateAndStatus(final FXAgreement agreement) {
		setEndDate(agreement);
		setStatus(agreement);
	}

	/**
	 * Needs an approach and pathology on the agreement, and a null code makes the switch throw a
	 * NullPointerException. The end date is cleared first, so a missing start date or an unlisted
	 * code leaves no end date.
	 */
	public static void setEndDate(final FXAgreement agreement) {
		String pathologyCode = agreement.getPhysioApproach().getPhysioPathology().getCode();
		Date startDate = agreement.getStartDate();
		agreement.setEndDate(null);

		switch (pathologyCode) {
		case "normalpathology":
			if (startDate != null) {
				agreement.setEndDate(DateTimeUtils.getLastDayOfYearToProvidedDate(startDate));
			}
			break;
		case "heavypathology":
			// Among heavy pathology agreements, only the CP_EXTRA_30 and CP_EXTRA_50 types get an
			// end date. Types such as HEAVY_DISORDER stay open-ended.
			if (startDate != null && (agreement.getType() == CP_EXTRA_30_SESSIONS || agreement.getType() == CP_EXTRA_50_SESSIONS)) {
				agreement.setEndDate(DateTimeUtils.getLastDayOfYearToProvidedDate(startDate));
			}
			break;
		case "listf":
			if (startDate != null) {
				// The end date is found by moving the start back one day, then adding one year.
				agreement.setEndDate(DateTimeUtils.addYearToDate(DateTimeUtils.addDayToDate(startDate, -1), 1));
			}
			break;
		case "listfb":
			if (startDate != null) {
				agreement.setEndDate(
						DateTimeUtils.addYearToDate(DateTimeUtils.getLastDayOfYearToProvidedDate(startDate), 2));
			}
			break;
		// "Bis14" gets no end date; its only special handling is the PASSIVE status set in
		// setStatus.
		case "Bis14":
			break;
		}
	}

	/**
	 * Every code other than "Bis14", unknown ones included, ends up ACTIVE.
	 */
	private static void setStatus(final FXAgreement agreement) {
		String pathologyCode = agreement.getPhysioApproach().getPhysioPathology().getCode();

		switch (pathologyCode) {
		case "Bis14":
			agreement.setStatus(PASSIVE);
			break;
		case "listf":
		case "listfb":
		case "heavypathology":
		case "normalpathology":
		default:
			agreement.setStatus(ACTIVE);
			break;
		}
	}

	/**
	 * For "normalpathology", agreements are hidden only on the earliest normal-pathology approach,
	 * by action date, that is open or ends this year. Any later one, or one not in the list, shows
	 * them, because equals against a null match is false.
	 */
	public static boolean showAgreements(final FXPhysioApproach physioApproach,
			final List<FXPhysioApproach> physioApproaches) {
		String physioPathologyCode = physioApproach.getPhysioPathology().getCode();
		boolean showAgreements;

		if ("normalpathology".equals(physioPathologyCode)) {
			FXPhysioApproach firstApproachWithNormalPathology = physioApproaches.stream()
					.filter(pa -> "normalpathology".equals(pa.getPhysioPathology().getCode())
							&& (pa.getEndDate() == null || DateTimeUtils.getYearPortion(pa.getEndDate())
									.equals(DateTimeUtils.getYearPortion(new Date()))))
					.min(approachDateComparator).orElse(null);

			showAgreements = !physioApproach.equals(firstApproachWithNormalPathology);
		} else {
			showAgreements = Arrays.stream(ALLOWED_PATHOLOGIES)
					.anyMatch(pathology -> physioPathologyCode.equals(pathology));
		}

		return showAgreements;
	}

	/**
	 * For a null agreement both hasNoUsedSessions and hasUsedSessions return false, so they are
	 * not exact opposites. A null count means no sessions used.
	 */
	public static boolean hasNoUsedSessions(final FXAgreement agreement) {
		if (agreement == null) {
			return false;
		}

		Integer usedSessions = agreement.getUsedSessions();

		return usedSessions == null || usedSessions == 0;
	}

	/**
	 * Follows the same rules as the FXAgreement overload.
	 */
	public static boolean hasNoUsedSessions(final FXPaperAgreement agreement) {
		if (agreement == null) {
			return false;
		}

		Integer usedSessions = agreement.getUsedSessions();

		return usedSessions == null || usedSessions == 0;
	}

	public static boolean hasUsedSessions(final FXAgreement agreement) {
		if (agreement == null) {
			return false;
		}

		Integer usedSessions = agreement.getUsedSessions();

		return usedSessions != null && usedSessions > 0;
	}

	public static boolean hasUsedSessions(final FXPaperAgreement agreement) {
		if (agreement == null) {
			return false;
		}

		Integer usedSessions = agreement.getUsedSessions();

		return usedSessions != null && usedSessions > 0;
	}

	/**
	 * An empty list results when the approach or pathology is missing or the code is not listed.
	 * Only "listfb" depends on firstAgreement, choosing either the first notification or its
	 * renewal. All returned lists come from List.of and cannot be changed.
	 */
	public static List<AgreementType> getPossibleAgreementTypes(final FXPhysioApproach physioApproach,
			final boolean firstAgreement) {

		if (physioApproach == null || physioApproach.getPhysioPathology() == null) {
			return List.of();
		}
		return switch (physioApproach.getPhysioPathology().getCode()) {
		case "normalpathology" -> List.of(AgreementType.EXTRA_18_SESSIONS);
		case "heavypathology" -> {
			// CP_EXTRA_50_SESSIONS is offered next to HEAVY_DISORDER only for a patient who passes
			// the age and care plan check.
			if (isCerebralPalsyAndPatientIsOldEnough(physioApproach)) {
				yield List.of(HEAVY_DISORDER, AgreementType.CP_EXTRA_50_SESSIONS);
			} else {
				yield List.of(HEAVY_DISORDER);
			}
		}
		case "listf" -> List.of(FA_NOTIFICATION);
		case "listfb" -> firstAgreement ? List.of(FB_NOTIFICATION) : List.of(FB_NOTIFICATION_RENEWAL);
		case "physiotherapy14q" -> List.of(PATHOLOGY_14Q);
		default -> List.of();
		};
	}

	/**
	 * Only years are compared: a patient born in year Y turns 21 in Y+21, so this returns true
	 * from Y+22 on, whatever the birth month. Patient, person and birth date are read without null
	 * checks.
	 */
	public static boolean isCerebralPalsyAndPatientIsOldEnough(final FXPhysioApproach physioApproach) {
		// Heavy treatment care plan and the patient turned 21 before the current year
		if (physioApproach.getCarePlanActivity() != null
				&& HEAVY_TREATMENT_CP.equals(physioApproach.getCarePlanActivity().getCode())) {
			LocalDate birthDate = physioApproach.getPatient().getPerson().getBirthDate();
			int yearTurns21 = birthDate.plusYears(21).getYear();

			return LocalDate.now(CLOCK).getYear() >= (yearTurns21 + 1);
		} else {
			return false;
		}
	}
}
