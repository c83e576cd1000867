/*
 * Decides which actions a physiotherapy e-agreement allows (cancel, ask, argue, extend), whether
 * an agreement is active on a day, and which agreement type a pathology maps to. Every public
 * method is static and stateless; results depend only on the arguments and on the current clock,
 * read through `LocalDate.now()`, `LocalDateTime.now()` or `new Date()`. `canCancel` chains the
 * private helpers in a fixed order, and `claimTypeAvailableFor` falls back to `canExtend`. Dates
 * held in `Optional`s are unwrapped with `orElseThrow`, so a missing date surfaces as an
 * exception, not as `false`.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import static be.seldetor.emr.common.dto.agreement.AgreementStatus.APPROVED;
import static be.seldetor.emr.common.dto.agreement.AgreementStatus.ARGUE_REJECTED;
import static be.seldetor.emr.common.dto.agreement.AgreementStatus.CANCELLED;
import static be.seldetor.emr.common.dto.agreement.AgreementStatus.REFUSED;
import static be.seldetor.emr.common.dto.agreement.AgreementStatus.REJECTED;
import static be.seldetor.emr.common.dto.agreement.AgreementStatus.SAVED;
import static be.seldetor.emr.common.dto.agreement.AgreementStatus.WAITING_FOR_INFO_PHYSIO;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_COMMON_1;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_CONSULTATIVE_REVIEW;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_E;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_FA;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_FB;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_MATERNITY;
import static be.seldetor.emr.common.dto.agreement.AgreementType.PHYSIOTHERAPY_PALLIATIVE;
import static be.seldetor.emr.common.utils.DateTimeUtils.isBeforeOrEqual;
import static java.time.LocalDate.now;
import static java.util.Comparator.comparing;

public class EAgreementUtils {

    private static final Logger LOG = LogManager.getLogger(EAgreementUtils.class.getName());
    /**
     * Statuses for which an Ask claim is offered; `claimTypeAvailableFor` checks this set before
     * the Argue set.
     */
    private static final Set<AgreementStatus> CLAIM_ASK_AVAILABLE_FOR_STATUSES = EnumSet.of(SAVED, REJECTED);
    /**
     * Statuses for which an Argue claim is offered; they are checked only after the Ask statuses
     * have failed.
     */
    private static final Set<AgreementStatus> CLAIM_ARGUE_AVAILABLE_FOR_STATUSES = EnumSet.of(WAITING_FOR_INFO_PHYSIO, ARGUE_REJECTED);

    public static boolean canCancel(final FXEAgreement eAgreement,
                                    final FXPhysioApproachSummary physioApproachSummary,
                                    final NihiiNumber authorNihii) {

        // The author check comes first, so only the requesting physiotherapist can cancel,
        // whatever the status.
        if (!authorIsEqualTo(eAgreement, authorNihii)) {
            return false;
        }

        // Saved, refused or cancelled agreements can never be cancelled again.
        if (eAgreement.getStatus() != SAVED
                && eAgreement.getStatus() != REFUSED
                && eAgreement.getStatus() != CANCELLED) {

            // Recorded sessions or contacts block cancelling even inside the two-day window, so
            // this test must stay ahead of the date checks.
            if (physioApproachSummary != null && hasSessions(physioApproachSummary)) {
                return false;
            } else if (wasRequestedYesterdayOrToday(eAgreement)) {
                return true;
            } else if (eAgreement.getStatus() == WAITING_FOR_INFO_PHYSIO) {
                return true;
            } else {
                return approvedAndStartDateIsInTheFuture(eAgreement);
            }
        }
        return false;
    }

    private static boolean authorIsEqualTo(final FXEAgreement eAgreement, final NihiiNumber authorNihii) {
        // A missing author is logged and counts as "not the same author", so cancelling is
        // refused.
        if (eAgreement.getAuthor().isEmpty()) {
            LOG.warn("EAgreement with resourceId [{}] has status [{}] but has no author.",
                    eAgreement.getResourceId(), eAgreement.getStatus());
            return false;
        } else {
            // Only base NIHII numbers are compared, so two numbers with the same base match even
            // if their full forms differ; a value that does not parse as NIHII yields false.
            return Identifier.Type.NIHII.of(eAgreement.getAuthor().get().getNihii())
                    .map(eAgreementAuthorNihii -> eAgreementAuthorNihii.getBaseNihii().equals(authorNihii.getBaseNihii()))
                    .orElse(false);
        }
    }

    private static boolean wasRequestedYesterdayOrToday(final FXEAgreement eAgreement) {
        if (eAgreement.getRequestDate().isEmpty()) {
            LOG.warn("EAgreement with resourceId [{}] has status [{}] but has no requestDate.",
                    eAgreement.getResourceId(), eAgreement.getStatus());
            return false;
        } else {
            LocalDateTime requestDate = eAgreement.getRequestDate().get();
            LocalDateTime now = LocalDateTime.now();
            // The deadline is midnight at the start of the second day after the request. A request
            // at 15:00 on day D gives a deadline of 00:00 on D+2, so the window covers all of day
            // D and day D+1.
            LocalDateTime deadline = requestDate.toLocalDate().plusDays(2).atStartOfDay();
            // A request date later than the current time is rejected as well.
            return !requestDate.isAfter(now) && now.isBefore(deadline);
        }
    }

    private static boolean approvedAndStartDateIsInTheFuture(final FXEAgreement eAgreement) {
        // The start date is read only when the status is APPROVED, because of short-circuit
        // evaluation; an approved agreement with no start date throws `NoSuchElementException`.
        return eAgreement.getStatus() == APPROVED
                && DateTimeUtils.toLocalDate(eAgreement.getStartDate().orElseThrow())
                .isAfter(now());
    }

    private static boolean hasSessions(final FXPhysioApproachSummary physioApproachSummary) {
        FXPhysioApproach physioApproach = physioApproachSummary.getPhysioApproach();
        // Any unattested session, attested session or recorded contact counts; the approach and
        // contact info must not be null.
        return physioApproach.getUnattestedSessions() > 0
                || physioApproach.getAttestedSessions() > 0
                || physioApproachSummary.getContactInfo().getContactCount() > 0;
    }

    public static FXPhysioApproach getPhysioApproach(final List<FXHealthApproach> healthApproaches, final UUID physioApproachResourceId) {
        // Unlike the Optional variant, this turns a null list or an id with no match into a
        // `NullPointerException`.
        return getPhysioApproachOptional(healthApproaches, physioApproachResourceId)
                .orElseThrow(() -> new NullPointerException("No health approach found"));
    }

    public static Optional<FXPhysioApproach> getPhysioApproachOptional(final List<FXHealthApproach> healthApproaches, final UUID physioApproachResourceId) {
        if (healthApproaches == null) {
            return Optional.empty();
        }

        // The first approach whose resource id matches is returned; if that element is not an
        // `FXPhysioApproach`, the cast throws `ClassCastException`.
        return healthApproaches.stream()
                .filter(ha -> ha.getResourceId().equals(physioApproachResourceId))
                .findFirst()
                .map(FXPhysioApproach.class::cast);
    }

    public static ClaimType claimTypeAvailableFor(final FXAgreementV2 eAgreement, final List<FXAgreementV2> allAgreements) {
        // The checks run in order Ask, Argue, Extend, and the first that applies wins; null means
        // no claim is available.
        if (CLAIM_ASK_AVAILABLE_FOR_STATUSES.contains(eAgreement.getStatus())) {
            return ClaimType.Ask;
        }
        if (CLAIM_ARGUE_AVAILABLE_FOR_STATUSES.contains(eAgreement.getStatus())) {
            return ClaimType.Argue;
        }
        if (canExtend(eAgreement, allAgreements)) {
            return ClaimType.Extend;
        }
        return null;
    }

    public static boolean canExtend(final FXAgreementV2 eAgreement, final List<FXAgreementV2> allAgreements) {
        // Approved FB agreements across the whole list, newest start date first; an approved FB
        // agreement without a start date throws while the list is sorted.
        List<FXAgreementV2> fbAgreements = allAgreements.stream()
                .filter(agreement -> agreement.getType() == AgreementType.PHYSIOTHERAPY_FB)
                .filter(agreement -> agreement.getStatus() == AgreementStatus.APPROVED)
                .sorted(comparing((FXAgreementV2 agreement) -> agreement.getStartDate()
                                .orElseThrow(() -> new IllegalStateException("Approve agreement without a start date should not be possible"))
                        )
                        .reversed()
                ).toList();

        // An FB agreement can only be extended once at least two FB agreements have been approved.
        if (eAgreement.getType() == AgreementType.PHYSIOTHERAPY_FB && fbAgreements.size() < 2) {
            return false;
        }

        if (eAgreement.getStatus() == AgreementStatus.APPROVED && (eAgreement.getType() == AgreementType.PHYSIOTHERAPY_E || eAgreement.getType() == AgreementType.PHYSIOTHERAPY_FB)) {
            LocalDate endDate = eAgreement.getEndDate()
                    .map(DateTimeUtils::toLocalDate)
                    .orElseThrow(() -> new IllegalStateException("approved eagreements without end date should not be possible"));

            // Among FB agreements, only the one with the latest start date may be extended.
            if (eAgreement.getType() == AgreementType.PHYSIOTHERAPY_FB && !fbAgreements.get(0).getResourceId().equals(eAgreement.getResourceId())) {
                return false;
            }

            // The end date must fall in the window from the first day of the month two months ago
            // to the last day of the month two months ahead, with both ends included. If today is
            // in May, the window runs from 1 March to 31 July.
            return !endDate.isBefore(parse("01/M-2"))
                    && !endDate.isAfter(parse("31/M+2"));
        }
        return false;
    }

    /**
     * Turns a fixed token into a date relative to today, where M is the current month and N the
     * current year; any other token throws `UnsupportedOperationException`.
     */
    private static LocalDate parse(final String value) {
        LocalDate date;
        switch (value) {
            case "01/M-6" -> date = LocalDate.now().minusMonths(6).withDayOfMonth(1);
            case "31/M+1" -> date = lastDayOfMonth(LocalDate.now().plusMonths(1));
            case "01/M-2" -> date = LocalDate.now().minusMonths(2).withDayOfMonth(1);
            case "31/M+2" -> date = lastDayOfMonth(LocalDate.now().plusMonths(2));
            case "31/12/N+2" -> date = LocalDate.now().plusYears(2).withMonth(12).withDayOfMonth(31);
            default -> throw new UnsupportedOperationException("Unsupported value: " + value);
        }
        return date;
    }

    private static LocalDate lastDayOfMonth(LocalDate date) {
        // `lengthOfMonth` accounts for month length and leap years, so February in a leap year
        // gives day 29.
        return date.withDayOfMonth(date.lengthOfMonth());
    }

    public static boolean isValidPrescriptionDateForEAgreement(final EAgreement eAgreement, final Date date) {
        Date today = new Date();
        Date eAgreementEndDate = DateTimeUtils.convertToDate(eAgreement.getEndDate().orElseThrow());
        Date eAgreementStartDate = DateTimeUtils.convertToDate(eAgreement.getStartDate().orElseThrow());
        // The prescription date may not be later than now, and it must fall strictly after the
        // start date and strictly before the end date. Both agreement dates must be present, or
        // `orElseThrow` throws.
        return isBeforeOrEqual(date, today) && date.before(eAgreementEndDate) && date.after(eAgreementStartDate);
    }

    public static Optional<EAgreement> findActiveAgreement(final List<EAgreement> eAgreements) {
        return findAgreementActiveOn(eAgreements, LocalDate.now());
    }

    /**
     * When there is 1 active, return the 1 active.
     * When there is no active, return Optional.empty().
     * When there are multiple active, return the one active with the earliest start date.
     * @param eAgreements the agreements to check
     * @param date the date to determine if the agreements are active or not.
     * @return the earliest active agreement of the list
     */
    public static Optional<EAgreement> findAgreementActiveOn(final List<EAgreement> eAgreements, final LocalDate date) {
        // `isActiveOn` has already required a present start date, so the `get()` in the comparison
        // below cannot fail.
        List<EAgreement> activeAgreements = eAgreements.stream()
                .filter(agreement -> isActiveOn(agreement, date))
                .toList();

        if (activeAgreements.size() > 1) {
            return activeAgreements
                    .stream()
                    .min(comparing(agreement -> agreement.getStartDate().get()));
        } else if (activeAgreements.isEmpty()) {
            return Optional.empty();
        } else {
            return Optional.of(activeAgreements.get(0));
        }
    }

    public static boolean isActive(final EAgreement eAgreement) {
        return isActiveOn(eAgreement, LocalDate.now());
    }

    public static boolean isActiveOn(final EAgreement eAgreement, final LocalDate date) {
        // Both bounds are inclusive, so an agreement is still active on its start day and on its
        // end day. Missing dates throw only when the status is APPROVED.
        return eAgreement.getStatus() == APPROVED
                && !eAgreement.getStartDate().orElseThrow().isAfter(date)
                && !eAgreement.getEndDate().orElseThrow().isBefore(date);
    }

    public static boolean isActiveOn(final FXAgreementV2 eAgreement, final LocalDate date) {
        // This is the same rule as for `EAgreement`, but the day is converted to a `Date` and
        // compared through `DateTimeUtils`.
        return eAgreement.getStatus() == APPROVED
                && DateTimeUtils.isAfterOrEqual(DateTimeUtils.convertToDate(date), eAgreement.getStartDate().orElseThrow())
                && DateTimeUtils.isBeforeOrEqual(DateTimeUtils.convertToDate(date), eAgreement.getEndDate().orElseThrow());
    }

    public static AgreementType getAgreementType(final PhysioPathology physioPathology, final String physioPathologySituationCode) {
        // The situation code "cr-1" overrides the pathology, which is then not read at all. A null
        // situation code throws `NullPointerException`, and an unknown pathology code throws
        // `IllegalArgumentException`.
        if (physioPathologySituationCode.equals("cr-1")) {
            return PHYSIOTHERAPY_CONSULTATIVE_REVIEW;
        } else {
            return switch (physioPathology.getCode()) {
                case "listf" -> PHYSIOTHERAPY_FA;
                case "listfb" -> PHYSIOTHERAPY_FB;
                case "Bis14" -> PHYSIOTHERAPY_PALLIATIVE;
                case "normalpathology" -> PHYSIOTHERAPY_COMMON_1;
                case "heavypathology" -> PHYSIOTHERAPY_E;
                case "perinatale" -> PHYSIOTHERAPY_MATERNITY;
                default -> throw new IllegalArgumentException("Invalid physio pathology: " + physioPathology.getCode());
            };
        }
    }
}
