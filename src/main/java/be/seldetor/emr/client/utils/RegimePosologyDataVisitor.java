/*
 * Fills an FXRegimePosologyData from a coded posology by walking it as a visitor. The posology
 * visit sets the periodicity and visits each entry. Each regime-entry visit appends a fresh entry
 * and visits its moments of intake. The day-number, weekday and date visits write their value on
 * the last appended entry. The scheme type already set on data decides whether day-number or
 * weekday entries are kept.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXMomentOfIntakeData;
import be.seldetor.emr.client.controls.model.FXRegimePosologyData;
import be.seldetor.emr.client.controls.model.FXRegimePosologyEntryData;
import be.seldetor.emr.client.controls.model.SchemeType;
import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.ICodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.IWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.util.Visitor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class RegimePosologyDataVisitor extends Visitor<Void> {

    private final FXRegimePosologyData data;
    /**
     * Days already taken by an entry during this visitor's life. These sets are never cleared, so
     * a repeated day or weekday is ignored for good.
     */
    private final Set<Integer> dayNumbers = new HashSet<>();
    private final Set<WeekDayType> weekDays = new HashSet<>();
    /**
     * Day periods and real times already used in the current entry. Both are cleared whenever a
     * new regime entry starts.
     */
    private final Set<String> dayPeriods = new HashSet<>();
    private final Set<String> realTimes = new HashSet<>();
    private final List<Periodicity> periodicities;
    /**
     * Entry that moments of intake are added to, so moments must only be visited after a regime
     * entry has set it.
     */
    private FXRegimePosologyEntryData currentEntry;

    public RegimePosologyDataVisitor(final FXRegimePosologyData data, final List<Periodicity> periodicities) {
        this.data = data;
        this.periodicities = periodicities;
    }

    @Override
    public Void visitCodedPosology(final ICodedPosology codedPosology) {
        super.visitCodedPosology(codedPosology);
        switch (data.getSchemeType()) {
            // For a weekday scheme the posology's own periodicity is replaced by the first lookup
            // periodicity whose code is W in any case, or by null when none matches.
            case WEEKDAY -> data.setPeriodicity(periodicities.stream().filter(periodicity -> StringUtils.equalsIgnoreCase(periodicity.getCode(), "W")).findFirst().orElse(null));
            default -> data.setPeriodicity(codedPosology.getPeriodicity());
        }

        // Earlier entries are dropped, but dayNumbers and weekDays are not reset here, so days
        // from an earlier posology still count as used.
        data.getPosologyEntries().clear();
        for (final ICodedPosologyEntry entry: codedPosology.getEntries()) {
            entry.accept(this);
        }
        return null;
    }

    @Override
    public Void visitCodedPosologyRegimeEntry(final ICodedPosologyRegimeEntry codedPosologyRegimeEntry) {
        super.visitCodedPosologyRegimeEntry(codedPosologyRegimeEntry);
        // The entry is appended and made current before its moments are visited, because the later
        // visits read currentEntry or the last list element.
        final FXRegimePosologyEntryData o = new FXRegimePosologyEntryData();
        data.getPosologyEntries().add(o);
        currentEntry = o;

        dayPeriods.clear();
        realTimes.clear();
        final FXCodedPosologyData fxCodedPosologyData = new FXCodedPosologyData();
        fxCodedPosologyData.setAdministrationUnit(codedPosologyRegimeEntry.getAdministrationUnit());
        if (codedPosologyRegimeEntry.getNbOfIntakes() != null) {
            fxCodedPosologyData.setNbOfIntakes(codedPosologyRegimeEntry.getNbOfIntakes());
        }
        if (codedPosologyRegimeEntry.getDosage() != null) {
            fxCodedPosologyData.setDosage(codedPosologyRegimeEntry.getDosage());
        }
        o.setPosologyData(fxCodedPosologyData);

        for (final IMomentOfIntake moi: codedPosologyRegimeEntry.getMomentsOfIntake()) {
            moi.accept(this);
        }
        // Edit mode is derived only after all moments are collected, because it depends on the
        // dosage and on the final list of moments.
        fxCodedPosologyData.setEditable(FXMedicationUtility.determineEditMode(fxCodedPosologyData.getDosage(), fxCodedPosologyData.getMomentsOfIntake()));

        return null;
    }

    @Override public Void visitDayNumberCodedPosologyRegimeEntry(final IDayNumberCodedPosologyRegimeEntry dayNumberCodedPosologyRegimeEntry) {
        // Day numbers are ignored for weekday schemes. For days 1, 3, 1, entries are kept for 1
        // and 3, and the repeated 1 is skipped without calling super.
        if (data.getSchemeType() != SchemeType.WEEKDAY) {
            if (dayNumbers.add(dayNumberCodedPosologyRegimeEntry.getDayNumber())) {
                super.visitDayNumberCodedPosologyRegimeEntry(dayNumberCodedPosologyRegimeEntry);
                // Takes the last appended entry as this day's entry, which holds only if its
                // regime-entry visit has just run.
                final FXRegimePosologyEntryData o = data.getPosologyEntries().get(data.getPosologyEntries().size() - 1);
                o.setDayNumber(dayNumberCodedPosologyRegimeEntry.getDayNumber());
            }
        }
        return null;
    }

    @Override public Void visitWeekdayCodedPosologyRegimeEntry(final IWeekdayCodedPosologyRegimeEntry weekdayCodedPosologyRegimeEntry) {
        if (data.getSchemeType() == SchemeType.WEEKDAY) {
            if (weekDays.add(weekdayCodedPosologyRegimeEntry.getWeekday())) {
                super.visitWeekdayCodedPosologyRegimeEntry(weekdayCodedPosologyRegimeEntry);
                final FXRegimePosologyEntryData o = data.getPosologyEntries().get(data.getPosologyEntries().size() - 1);
                // The weekday is stored as its numeric value in the same field that day-number
                // schemes use.
                o.setDayNumber(weekdayCodedPosologyRegimeEntry.getWeekday().getValue());
            }
        }
        return null;
    }

    @Override public Void visitDateCodedPosologyRegimeEntry(final IDateCodedPosologyRegimeEntry dateCodedPosologyRegimeEntry) {
        super.visitDateCodedPosologyRegimeEntry(dateCodedPosologyRegimeEntry);
        if (dateCodedPosologyRegimeEntry.getDateOfIntake() != null) {
            final FXRegimePosologyEntryData o = data.getPosologyEntries().get(data.getPosologyEntries().size() - 1);
            o.setDateOfIntake(dateCodedPosologyRegimeEntry.getDateOfIntake());
        }
        return null;
    }

    @Override
    public Void visitMomentOfIntake(final IMomentOfIntake momentOfIntake) {
        super.visitMomentOfIntake(momentOfIntake);
        boolean hasValidRealtime = false;
        boolean hasValidDayperiod = false;
        // Real times are compared as HH:mm text, so two times within the same minute count as
        // duplicates.
        final String realTime = momentOfIntake.getRealTime() != null ? DateTimeUtils.formatDate(momentOfIntake.getRealTime(), "HH:mm") : null;
        if (realTime != null && realTimes.add(realTime)) {
            hasValidRealtime = true;
        }
        final String dayPeriod = momentOfIntake.getDayPeriod() != null ? momentOfIntake.getDayPeriod().getKmehrCode() : null;
        if (dayPeriod != null && !dayPeriod.isEmpty() && dayPeriods.add(dayPeriod)) {
            hasValidDayperiod = true;
        }
        // A moment is kept when its time or its period is new for this entry. 08:00 morning
        // followed by 08:30 morning keeps both, but a second 08:00 morning is dropped. Both values
        // are stored even if only one was new.
        if (hasValidRealtime || hasValidDayperiod) {
            final FXMomentOfIntakeData fxmoi = new FXMomentOfIntakeData();
            fxmoi.setDayperiod(dayPeriod);
            fxmoi.setRealtime(realTime);
            fxmoi.setDosage(momentOfIntake.getMaxDosage());
            this.currentEntry.getPosologyData().getMomentsOfIntake().add(fxmoi);
        }
        return null;
    }
}
