/*
 * Maps extracted certificate data onto a sick leave model and reports the rules that block saving
 * it. fill only writes fields whose mapped value is non-null, so it can be applied over a model
 * the user already edited without erasing other fields. validationBlockers checks the full model,
 * while previewBlockers checks only the pregnancy rule on the mapped data before a model exists.
 * Both call addPregnancyBlockerIfNeeded, so the same dates give the same message in both places.
 * Blockers are English messages in check order, and an empty list means nothing blocks.
 */
package be.seldetor.emr.client.absence;

import be.seldetor.emr.client.view.javafx.absence.MappedAbsenceCertificateData;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Prefill-and-validation logic: maps extracted certificate data onto a FXSickLeave model and lists the blockers
 * that prevent saving it.
 */
public final class SickLeaveAiFiller {

    /**
     * Static-only utility; no instances.
     */
    private SickLeaveAiFiller() {
    }

    /**
     * Copies the non-null mapped fields onto the target FXSickLeave. Sets the dateFrom/dateTo masks to DD-MM-YYYY.
     */
    public static FXSickLeave fill(final FXSickLeave target, final MappedAbsenceCertificateData data) {
        if (target == null || data == null) {
            // A null target or null data is not an error: the target comes back unchanged,
            // possibly null.
            return target;
        }
        if (data.dateFrom() != null) {
            target.setDateFrom(data.dateFrom());
            // The mask is set only together with a mapped date, so an existing mask stays when no
            // start date was extracted.
            target.setDateFromMask(DateMaskEnum.DDMMYYYY);
        }
        if (data.dateTo() != null) {
            target.setDateTo(data.dateTo());
            target.setDateToMask(DateMaskEnum.DDMMYYYY);
        }
        if (data.periodType() != null) {
            target.setPeriodType(data.periodType());
        }
        if (data.dayPart() != null) {
            target.setDayPart(data.dayPart());
        }
        if (data.reason() != null) {
            target.setReason(data.reason());
        }
        if (data.reasonValue() != null) {
            target.setReasonValue(data.reasonValue());
        }
        if (data.reasonDate() != null) {
            target.setReasonDate(data.reasonDate());
        }
        if (data.reasonDate2() != null) {
            target.setReasonDate2(data.reasonDate2());
        }
        if (data.homeLeave() != null) {
            target.setHomeLeave(data.homeLeave());
        }
        if (data.inabilityPercentage() != null) {
            target.setInabilityPercentage(data.inabilityPercentage());
        }
        if (data.extraInformation() != null) {
            target.setExtraInformation(data.extraInformation());
        }
        if (data.consultationAt() != null) {
            target.setConsultationAt(data.consultationAt());
        }
        // Mapped inhibitions replace the existing entries.
        if (data.inhibitions() != null && !data.inhibitions().isEmpty()) {
            target.getSickLeaveInhibitionEntries().clear();
            for (SickLeaveInhibitionType inhibition : data.inhibitions()) {
                final FXSickLeaveInhibitionEntry entry = new FXSickLeaveInhibitionEntry();
                entry.setInhibition(inhibition);
                // Each new entry points back at the sick leave that owns it.
                entry.setSickLeave(target);
                target.getSickLeaveInhibitionEntries().add(entry);
            }
        }
        return target;
    }

    /**
     * Hard blockers checked on the model. Returns an empty list when the model is valid or null.
     */
    public static List<String> validationBlockers(final FXSickLeave model) {
        final List<String> blockers = new ArrayList<>();
        if (model == null) {
            return blockers;
        }
        // A null collection and an empty one both count as no inhibition selected.
        if (model.getSickLeaveInhibitionEntries() == null || model.getSickLeaveInhibitionEntries().isEmpty()) {
            blockers.add("At least one affected activity (inhibition) must be selected.");
        }
        if (model.getDateFrom() == null) {
            blockers.add("A start date is required.");
        } else if (model.getDateTo() == null && model.getDayPart() == null) {
            blockers.add("For a single-day certificate, either an end date or a day part is required.");
        }
        // Pregnancy: the maternity leave start must be more than 7 days before the expected delivery.
        if (model.getReason() == SickLeaveReasonType.PREGNANCY) {
            addPregnancyBlockerIfNeeded(model.getReasonDate(), model.getReasonDate2(), blockers);
        }
        return blockers;
    }

    /**
     * Blockers checkable on the extracted data before a model exists. The same rule is re-checked on the model in
     * {@link #validationBlockers(FXSickLeave)}.
     */
    public static List<String> previewBlockers(final MappedAbsenceCertificateData mapped) {
        final List<String> blockers = new ArrayList<>();
        // A null mapped value or any other reason gives an empty list.
        if (mapped != null && mapped.reason() == SickLeaveReasonType.PREGNANCY) {
            addPregnancyBlockerIfNeeded(mapped.reasonDate(), mapped.reasonDate2(), blockers);
        }
        return blockers;
    }

    /**
     * Flags the blocker when the maternity leave start is not more than 7 days before the expected delivery date.
     * A missing pregnancy date is itself reported.
     */
    private static void addPregnancyBlockerIfNeeded(final Date reasonDate, final Date reasonDate2,
            final List<String> blockers) {
        // Either date missing gives one message and skips the comparison, which needs both.
        if (reasonDate == null || reasonDate2 == null) {
            blockers.add("Expected delivery date and the maternity leave start date are required for a pregnancy certificate.");
            return;
        }
        // The message treats reasonDate as the expected delivery and reasonDate2 as the leave
        // start: delivery on the 20th gives a limit on the 13th; a start on the 12th passes, while
        // a start on the 13th at the same time of day is blocked because before is strict.
        final Date latestAllowedLeaveDate = DateTimeUtils.addDayToDate(reasonDate, -7);
        if (!reasonDate2.before(latestAllowedLeaveDate)) {
            blockers.add("The maternity leave start date must be more than 7 days before the expected delivery date.");
        }
    }
}
