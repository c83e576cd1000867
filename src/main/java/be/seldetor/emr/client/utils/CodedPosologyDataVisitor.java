/*
 * Copies a coded posology into the editable FXCodedPosologyData form model, and reads only its
 * first entry. visitCodedPosology drives the walk: it clears the model's moments and sends the
 * first entry back through accept. That visit sets the administration unit and, for a period
 * entry, the intake count, the dosage and the moments; visitCodedPosology then applies the
 * defaults and derives the edit mode. All moment visits share the dayPeriods and realTimes sets,
 * which are never cleared, so a visitor instance adds each distinct time or day period only once.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXMomentOfIntakeData;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.ICodedPosologyPeriodEntry;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.util.Visitor;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class CodedPosologyDataVisitor extends Visitor<Void> {

    /**
     * Target model; the visitor writes into it and never replaces it.
     */
    private final FXCodedPosologyData data;

    /**
     * Kmehr codes of day periods that have already produced a moment; together with realTimes it
     * keeps repeated moments out.
     */
    private final Set<String> dayPeriods = new HashSet<>();

    /**
     * Intake times that have already produced a moment, stored as "HH:mm" strings, so times that
     * differ only in seconds count as the same.
     */
    private final Set<String> realTimes = new HashSet<>();

    /**
     * Used when the posology has no periodicity of its own.
     */
    private final Periodicity defaultPeriodicity;

    /**
     * Used when the first entry has no administration unit; the two-argument constructor makes it
     * null, so the model's unit then stays null.
     */
    private final AdministrationUnit defaultAdministrationUnit;

    public CodedPosologyDataVisitor(final FXCodedPosologyData data, final Periodicity defaultPeriodicity, final AdministrationUnit defaultAdministrationUnit) {
        this.data = data;
        this.defaultPeriodicity = defaultPeriodicity;
        this.defaultAdministrationUnit = defaultAdministrationUnit;
    }

    public CodedPosologyDataVisitor(final FXCodedPosologyData data, final Periodicity defaultPeriodicity) {
        this(data, defaultPeriodicity, null);
    }

    @Override
    public Void visitCodedPosology(ICodedPosology codedPosology) {
        super.visitCodedPosology(codedPosology);
        // Clearing first means only the moments added by the visits below remain in the model.
        data.getMomentsOfIntake().clear();
        if (CollectionUtils.isNotEmpty(codedPosology.getEntries())) {
            // go to the first entry
            final ICodedPosologyEntry posologyEntry = codedPosology.getEntries().get(0);
            posologyEntry.accept(this);
            // The entry visit may have stored a null unit, so the default is applied here, after
            // that visit.
            data.setAdministrationUnit(posologyEntry.getAdministrationUnit() == null ? defaultAdministrationUnit : posologyEntry.getAdministrationUnit());
        }
        // Runs after the entry visit so the edit mode sees the final dosage and moment list; with
        // no entries it sees only the cleared list.
        data.setEditable(FXMedicationUtility.determineEditMode(data.getDosage(), data.getMomentsOfIntake()));
        data.setPeriodicity(codedPosology.getPeriodicity() == null ? defaultPeriodicity : codedPosology.getPeriodicity());
        return null;
    }

    @Override
    public Void visitCodedPosologyEntry(final ICodedPosologyEntry codedPosologyEntry) {
        super.visitCodedPosologyEntry(codedPosologyEntry);

        // May store null; visitCodedPosology replaces a null unit with the default after this
        // returns.
        data.setAdministrationUnit(codedPosologyEntry.getAdministrationUnit());
        return null;
    }

    @Override
    public Void visitCodedPosologyPeriodEntry(ICodedPosologyPeriodEntry codedPosologyPeriodEntry) {
        super.visitCodedPosologyPeriodEntry(codedPosologyPeriodEntry);
        // A null count leaves any earlier value in place.
        if (codedPosologyPeriodEntry.getNbOfIntakes() != null) {
            data.setNbOfIntakes(codedPosologyPeriodEntry.getNbOfIntakes());
        }
        if (codedPosologyPeriodEntry.getDosage() != null) {
            data.setDosage(codedPosologyPeriodEntry.getDosage());

        } else if (CollectionUtils.isNotEmpty(codedPosologyPeriodEntry.getMomentsOfIntake())) {
            final BigDecimal maxDosage = codedPosologyPeriodEntry.getMomentsOfIntake().get(0).getMaxDosage();
            if (maxDosage != null) {
                data.setDosage(maxDosage);
            }
        }
        for (final IMomentOfIntake moment : codedPosologyPeriodEntry.getMomentsOfIntake()) {
            moment.accept(this);
        }
        return null;
    }

    @Override
    public Void visitMomentOfIntake(IMomentOfIntake momentOfIntake) {
        super.visitMomentOfIntake(momentOfIntake);
        boolean hasValidRealtime = false;
        boolean hasValidDayperiod = false;
        // Formatting to minutes maps both 08:00:15 and 08:00:40 to "08:00".
        String realTime = (momentOfIntake.getRealTime() != null) ? DateTimeUtils.formatDate(momentOfIntake.getRealTime(), "HH:mm") : null;
        // add returns false for a time already seen, so a repeated time alone does not make this
        // moment new.
        if (realTime != null && realTimes.add(realTime)) {
            hasValidRealtime = true;
        }
        String dayPeriod = (momentOfIntake.getDayPeriod() != null) ? momentOfIntake.getDayPeriod().getKmehrCode() : null;
        if (dayPeriod != null && dayPeriods.add(dayPeriod)) {
            hasValidDayperiod = true;
        }
        // A moment is kept if either its time or its day period is new. For example, a moment at
        // 08:00 (already seen) with a new morning period is kept with both values, while a moment
        // at 08:00 (already seen) with no day period is dropped.
        if (hasValidRealtime || hasValidDayperiod) {
            FXMomentOfIntakeData fxMoment = new FXMomentOfIntakeData();
            fxMoment.setDayperiod(dayPeriod);
            fxMoment.setRealtime(realTime);
            fxMoment.setDosage(momentOfIntake.getMaxDosage());
            data.getMomentsOfIntake().add(fxMoment);
        }
        return null;
    }

}
