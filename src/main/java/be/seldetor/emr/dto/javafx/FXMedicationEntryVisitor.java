/*
 * Applies a prescription template to a medication entry. It copies the prescription fields and
 * turns the template's posology tree into a concrete posology. setData must be called first:
 * visitPrescriptionTemplate writes into that entry, and coded entries read its medication's
 * product package as a fallback administration unit. Control goes down through accept calls, from
 * prescription template to posology template, then to each coded entry template, then to each
 * moment-of-intake template. Each level returns the object it built to the level above.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.ICodedPosologyEntryTemplate;
import be.seldetor.emr.dto.IMomentOfIntakeTemplate;
import be.seldetor.emr.dto.IPosologyTemplate;
import be.seldetor.emr.dto.IPrescriptionTemplate;
import be.seldetor.emr.dto.util.Visitor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class FXMedicationEntryVisitor extends Visitor<FXAbstractEntity> {

    /**
     * Target entry shared by every visit method; it is null until setData is called.
     * visitPrescriptionTemplate always dereferences it, while visitCodedPosologyEntryTemplate does
     * so only when the entry template has no administration unit.
     */
    private FXMedicationEntry medicationEntry;

    public void setData(final FXMedicationEntry medicationEntry) {
        this.medicationEntry = medicationEntry;
    }

    @Override
    public FXAbstractEntity visitPrescriptionTemplate(final IPrescriptionTemplate prescriptionTemplate) {
        // A null template temporality keeps the entry's current value. The conditions,
        // instructions, substitutable flag, route and medication use below are overwritten even
        // when the template holds null.
        medicationEntry.setTemporality(ObjectUtils.defaultIfNull(prescriptionTemplate.getTemporality(),
                medicationEntry.getTemporality()));
        medicationEntry.setBeginCondition(prescriptionTemplate.getBeginCondition());
        medicationEntry.setEndCondition(prescriptionTemplate.getEndCondition());
        medicationEntry.setInstructionsPatient(prescriptionTemplate.getInstructionsPatient());
        medicationEntry.setSubstitutable(prescriptionTemplate.getSubstitutable());
        medicationEntry.setAdministrationRoute(prescriptionTemplate.getAdministrationRoute());
        medicationEntry.setMedicationUse(prescriptionTemplate.getMedicationUse());
        // A missing package count falls back to 1, so a template with null packages yields an
        // entry with one package.
        medicationEntry.setNbrPackages(ObjectUtils.defaultIfNull(prescriptionTemplate.getNbrPackages(), 1));
        medicationEntry.setInstructionsReimbursement(prescriptionTemplate.getInstructionsReimbursement());
        // Only chronic templates clear the end date; other temporalities leave it as it was.
        if (prescriptionTemplate.getTemporality() == TemporalityType.CHRONIC) {
            medicationEntry.setEndDate(null);
        }
        // The entry must already hold a medication, because the quantity is set on it
        // unconditionally.
        FXMedication medication = medicationEntry.getMedication();
        medication.setQuantity(prescriptionTemplate.getQuantity());
        // Without a template posology the entry keeps its existing posology. The method returns
        // null because its result is the mutated entry, not a value.
        if (prescriptionTemplate.getPosology() != null) {
            FXPosology posology = (FXPosology) prescriptionTemplate.getPosology().accept(this);
            medicationEntry.setPosology(posology);
        }
        return null;
    }

    @Override
    public FXAbstractEntity visitPosologyTemplate(final IPosologyTemplate template) {
        FXPosologyTemplate posologyTemplate = (FXPosologyTemplate) template;
        // The assert only runs when assertions are enabled. Otherwise a null type makes the switch
        // throw NullPointerException.
        assert posologyTemplate.getPosologyTemplateType() != null;
        FXPosology posology;
        // PERIOD, REPEAT and WEEK_DAY share a plain coded posology, and PHASING differs only by
        // its phasing flag. The entry-level switch later tells them apart. Any type not listed
        // throws.
        switch (posologyTemplate.getPosologyTemplateType()) {
            case FREE_TEXT -> {
                FXFreeTextPosology freeTextPosology = new FXFreeTextPosology();
                freeTextPosology.setContent(posologyTemplate.getContent());
                posology = freeTextPosology;
            }
            case PERIOD, REPEAT, WEEK_DAY -> {
                posology = new FXCodedPosology();
            }
            case PHASING -> {
                FXCodedPosology phasingPosology = new FXCodedPosology();
                phasingPosology.setPhasing(true);
                posology = phasingPosology;
            }
            default ->
                throw new IllegalArgumentException("Illegal coded posology template type : " + posologyTemplate.getPosologyTemplateType());
        }
        // Frequency, periodicity and period fields are copied for every type, free text included.
        posology.setFrequency(template.getFrequency());
        posology.setPeriodicity(template.getPeriodicity());
        posology.setPeriodNumber(template.getPeriodNumber());
        posology.setPeriodUnit(template.getPeriodUnit());
        // Entry templates are converted only for coded posologies, so any entries on a free-text
        // template are ignored. A null list leaves the entries unset, while an empty list sets an
        // empty one.
        if (posology instanceof FXCodedPosology codedPosology && posologyTemplate.getEntries() != null) {
            List<FXCodedPosologyEntry> codedPosologyEntries = new ArrayList<>(posologyTemplate.getEntries().size());
            for (ICodedPosologyEntryTemplate entryTemplate : posologyTemplate.getEntries()) {
                // accept dispatches to visitCodedPosologyEntryTemplate, whose result must be an
                // FXCodedPosologyEntry for this cast.
                codedPosologyEntries.add((FXCodedPosologyEntry) entryTemplate.accept(this));
            }
            codedPosology.setEntries(codedPosologyEntries);
        }
        return posology;
    }

    @Override
    public FXAbstractEntity visitCodedPosologyEntryTemplate(final ICodedPosologyEntryTemplate codedPosologyEntryTemplate) {
        FXCodedPosologyEntryTemplate entryTemplate = (FXCodedPosologyEntryTemplate) codedPosologyEntryTemplate;
        // The kind of entry depends on the owning posology template's type, so each entry template
        // must link back to its template. PHASING uses day-number entries like REPEAT. FREE_TEXT
        // falls to the default and throws.
        PosologyTemplateType posologyTemplateType = entryTemplate.getPosologyTemplate().getPosologyTemplateType();
        assert posologyTemplateType != null;
        FXCodedPosologyEntry codedPosologyEntry;
        switch (posologyTemplateType) {
            case PERIOD ->
                codedPosologyEntry = new FXCodedPosologyPeriodEntry();
            case REPEAT, PHASING -> {
                FXDayNumberCodedPosologyRegimeEntry dayNumberEntry = new FXDayNumberCodedPosologyRegimeEntry();
                dayNumberEntry.setDayNumber(entryTemplate.getDayNumber());
                codedPosologyEntry = dayNumberEntry;
            }
            case WEEK_DAY -> {
                FXWeekdayCodedPosologyRegimeEntry weekDayEntry = new FXWeekdayCodedPosologyRegimeEntry();
                weekDayEntry.setWeekday(entryTemplate.getWeekDay());
                codedPosologyEntry = weekDayEntry;
            }
            default ->
                throw new IllegalArgumentException("Illegal coded posology template type : " + posologyTemplateType);
        }
        codedPosologyEntry.setNbOfIntakes(codedPosologyEntryTemplate.getNbOfIntakes());
        codedPosologyEntry.setDosage(codedPosologyEntryTemplate.getDosage());
        // The administration unit comes from the template's own unit first. Failing that, it comes
        // from the medication's product package. If both are missing it stays at the new entry's
        // default.
        if (codedPosologyEntryTemplate.getAdministrationUnit() != null) {
            codedPosologyEntry.setAdministrationUnit(codedPosologyEntryTemplate.getAdministrationUnit());
        } else if (medicationEntry.getMedication().getProductPackage() != null) {
            codedPosologyEntry.setAdministrationUnit(medicationEntry.getMedication().getProductPackage()
                    .getAdministrationUnit());
        }
        // A null list leaves the entry's moments of intake unset. Each template otherwise becomes
        // one new FXMomentOfIntake, in the same order.
        if (entryTemplate.getMomentOfIntakes() != null) {
            List<FXMomentOfIntake> momentOfIntakes = new ArrayList<>(entryTemplate.getMomentOfIntakes().size());
            for (FXMomentOfIntakeTemplate momentOfIntakeTemplate : entryTemplate.getMomentOfIntakes()) {
                momentOfIntakes.add((FXMomentOfIntake) momentOfIntakeTemplate.accept(this));
            }
            codedPosologyEntry.setMomentsOfIntake(momentOfIntakes);
        }
        return codedPosologyEntry;
    }

    @Override
    public FXAbstractEntity visitMomentOfIntakeTemplate(final IMomentOfIntakeTemplate momentOfIntakeTemplate) {
        // Builds a new object on every call and never casts the template, so any
        // IMomentOfIntakeTemplate implementation is accepted.
        FXMomentOfIntake momentOfIntake = new FXMomentOfIntake();
        momentOfIntake.setDayPeriod(momentOfIntakeTemplate.getDayPeriod());
        momentOfIntake.setMinDosage(momentOfIntakeTemplate.getMinDosage());
        momentOfIntake.setMaxDosage(momentOfIntakeTemplate.getMaxDosage());
        momentOfIntake.setRealTime(momentOfIntakeTemplate.getRealTime());
        return momentOfIntake;
    }
}
