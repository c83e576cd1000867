/*
 * Medication item on a sub-contact: the medication and the one delivered, temporality, stops,
 * posology, active Chapter IV consult response, Vitalink push and sync flags with a URI, treatment
 * link, dates with masks, conditions, instructions, package count and prescription dates.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;

import java.util.Date;
import java.util.List;

public interface IMedicationEntry extends ISubContactItem {

    IMedication getMedication();

    IMedication getDeliveredMedication();

    TemporalityType getTemporality();

    List<? extends IMedicationStop> getMedicationStops();

    IPosology getPosology();

    IChapterIVConsultResponse getActiveConsultResponse();

    boolean getCanPushToVitalink();

    boolean getDisableVitalinkSync();

    String getVitalinkUri();

    IMedicationTreatment getMedicationTreatment();

    Date getEndDate();

    /**
     * Mask paired with the end date above; the treatment start date has a mask of its own as well.
     */
    DateMaskEnum getEndDateMask();

    Date getNewPrescriptionDate();

    String getBeginCondition();

    String getEndCondition();

    String getInstructionsPatient();

    boolean getSubstitutable();

    AdministrationRoute getAdministrationRoute();

    String getMedicationUse();

    String getInstructionsReimbursement();

    String getInstructionsReimbursementCode();

    Integer getNbrPackages();

    boolean getSeperatePrescription();

    /**
     * A Boolean, unlike the primitive flags here, so it may be null.
     */
    Boolean getOneShot();

    Date getTreatmentStartDate();

    DateMaskEnum getTreatmentStartDateMask();

    /**
     * The previous treatment entry is referenced by two IDs, an orig ID and a local orig ID.
     */
    Long getTreatmentPreviousEntryOrigId();

    Long getTreatmentPreviousEntryLocalOrigId();

    boolean getRepeatMedication();

    Date getLastPrescriptionDate();
}
