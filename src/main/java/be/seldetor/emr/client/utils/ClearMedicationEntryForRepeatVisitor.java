/*
 * Turns a copy of a medication entry into a new entry for a repeat prescription while it is
 * visited. It builds on the parent visitor's traversal and adds its own steps. Outdated
 * administration units are dropped, sub-contact links are cleared and the status is reset to
 * active. The entry's action date is moved to today, and the end date and new prescription date
 * keep their old distances from it.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IMedicationTreatment;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Date;

public class ClearMedicationEntryForRepeatVisitor extends ResetAllIDsVisitor {

    /**
     * Removes an administration unit that is marked outdated, so the repeated posology no longer
     * refers to it.
     */
    @Override
    public Object visitCodedPosologyEntry(final ICodedPosologyEntry codedPosologyEntry) {
        if (codedPosologyEntry != null && codedPosologyEntry.getAdministrationUnit() != null && codedPosologyEntry.getAdministrationUnit().isOutdated()) {
            FXCodedPosologyEntry entry = (FXCodedPosologyEntry) codedPosologyEntry;
            entry.setAdministrationUnit(null);
        }

        return codedPosologyEntry;
    }

    /**
     * Visits every posology entry so that the outdated-unit rule above reaches each one.
     */
    @Override
    public Object visitCodedPosology(final ICodedPosology codedPosology) {
        if (codedPosology != null) {
            codedPosology.getEntries().forEach(entry -> entry.accept(this));
        }

        return codedPosology;
    }

    /**
     * Runs the parent visitor first, then detaches the item from its sub-contacts and sets it
     * active again.
     */
    @Override
    public Object visitSubContactItem(final ISubContactItem subContactItem) {
        super.visitSubContactItem(subContactItem);
        FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;

        fxSubContactItem.getSubContactsIDs().clear();
        fxSubContactItem.getSubContacts().clear();
        fxSubContactItem.setStatus(StatusType.ACTIVE);

        return fxSubContactItem;
    }

    @Override
    public Object visitMedicationEntry(IMedicationEntry medicationEntry) {
        FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;

        // The treatment start date and the link to the previous entry are set before the parent
        // visitor processes the entry. A transient entry starts its treatment on its own action
        // date. A stored entry keeps its treatment start and records its orig id and local orig id
        // as the previous entry.
        if (fxMedicationEntry.isTransient()) {
            fxMedicationEntry.setTreatmentStartDate(medicationEntry.getActionDate());
            fxMedicationEntry.setTreatmentStartDateMask(medicationEntry.getActionDateMask());
        } else {
            fxMedicationEntry.setTreatmentStartDate(medicationEntry.getTreatmentStartDate());
            fxMedicationEntry.setTreatmentPreviousEntryOrigId(medicationEntry.getOrigId());
            fxMedicationEntry.setTreatmentPreviousEntryLocalOrigId(((FXMedicationEntry) medicationEntry).getLocalOrigId());
        }
        super.visitMedicationEntry(medicationEntry);
        // Clears the sync link and delivery data and empties the medication stops, so the repeat
        // starts without them.
        fxMedicationEntry.setVitalinkUri(null);
        fxMedicationEntry.setDisableVitalinkSync(false);
        fxMedicationEntry.setDeliveredMedication(null);
        fxMedicationEntry.getMedicationStops().clear();

        // The old dates are saved before the action date is moved, because both date offsets below
        // are measured from the old action date.
        Date oldActionDate = fxMedicationEntry.getActionDate();
        Date oldEndDate = fxMedicationEntry.getEndDate();
        Date oldNewPrescriptionDate = medicationEntry.getNewPrescriptionDate();

        //Reset Enddate adding number of days between actionDate and endDate to new actionDate
        if (medicationEntry.getTemporality() != TemporalityType.CHRONIC && oldEndDate != null && oldActionDate != null) {
            // Example: an old action date and end date 10 days apart give an end date 10 days
            // after today. A gap of 0 or fewer days leaves no end date.
            int nbDays = (int) DateTimeUtils.differenceInDays(oldEndDate, oldActionDate);
            if (nbDays > 0) {
                fxMedicationEntry.setEndDate(DateTimeUtils.addDayToDate(new Date(), nbDays));
                fxMedicationEntry.setEndDateMask(DateMaskEnum.DDMMYYYY);
            } else {
                fxMedicationEntry.setEndDate(null);
            }
        } else {
            // Chronic entries, and entries missing either date, lose their end date.
            fxMedicationEntry.setEndDate(null);
        }
        fxMedicationEntry.setActionDate(new Date());
        fxMedicationEntry.setActionDateMask(DateMaskEnum.DDMMYYYY);
        fxMedicationEntry.setNewPrescriptionDate(null);


        // Checking if the field "new prescription date" is already filled
        if (oldNewPrescriptionDate != null) {
            //Difference in days between "new prescription date" and actionDate
            int nbOfDays = (int) Math.abs(DateTimeUtils.compareDate(oldActionDate, oldNewPrescriptionDate));
            // Example: a new prescription date 30 days after the old action date becomes 30 days
            // after today, since the action date was set to the current time just above.
            fxMedicationEntry.setNewPrescriptionDate(DateTimeUtils.addDayToDate(fxMedicationEntry.getActionDate(), nbOfDays));
        }

        return fxMedicationEntry;
    }

    /**
     * Returns the treatment unchanged without visiting its contents.
     */
    @Override
    public Object visitMedicationTreatment(IMedicationTreatment medicationTreatment) {
        return medicationTreatment;
    }

}
