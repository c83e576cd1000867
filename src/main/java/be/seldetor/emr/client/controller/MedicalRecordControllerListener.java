/*
 * Callback contract through which a MedicalRecordController reports to its host: communication
 * errors, application close, patient switches, and requests to open tariff, proposal and
 * substitution screens. Most callbacks pass the controller that raised them first. This lets one
 * listener serve several record controllers and act on the right one.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface MedicalRecordControllerListener {
    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onCloseApplicationProcessed();

    void onOpenTarifPlusPatientOverview(MedicalRecordController controller, FXPatient patient);

    void onOpenPatientsClosed();

    void onActivateSubstitutionPatient(MedicalRecordController controller, FXPatient patient);

    void onNewSubstitutionContact(MedicalRecordController controller, FXPatient patient, ContactType activeContactType);

    void onEditSubstitutionContact(MedicalRecordController controller, FXPatient patient);

    void onOpenOwnPatient(MedicalRecordController controller, FXPatient fxPatient);

    /**
     * The two flags are separate. The listener can attach the saved contact to the current
     * episode, to the current physio approach, to both or to neither.
     */
    void onSubstitutionContactSaved(MedicalRecordController controller, FXContact fxContact, boolean attachCurrentEpisode, boolean attachCurrentPhysioApproach);

    void onTaskFinished();

    void onOpenTarifPlusCounterCorrection(MedicalRecordController controller, FXPatient patient, FXPhysioApproach physioApproach);

    /**
     * Overloaded with the next method, and the third argument's type picks the overload. Passing a
     * bare null literal does not compile without a cast, because both overloads would match.
     */
    void onOpenTarifPlusSessionOverview(MedicalRecordController controller, FXPatient patient, FXPhysioPrescription physioPrescription);

    void onOpenTarifPlusSessionOverview(MedicalRecordController controller, FXPatient patient, FXPhysioApproach physioApproach);

    void onOpenTarifPlusStatistics(MedicalRecordController controller, FXPatient parent);

    void onOpenTarificationToReceive(MedicalRecordController controller, FXPatient parent);

    void onLoadTarificationApplicationSession();

    void onOpenProposal(FXPatient selectedPatient, Boolean openProposal);
}
