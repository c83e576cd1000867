/*
 * Callback contract for listeners on a PatientRecordController. It reports record-level events:
 * eHealth failures, the summary closing, patient updates, requests to open other records or
 * tarification screens, substitution-contact steps and task completion. It parallels
 * PatientNavigationControllerListener and adds onPatientUpdated. It lacks the callbacks that
 * concern several patients: all-closed, active-patient change, application close and the maximum
 * being reached.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface PatientRecordControllerListener {

	public void onEHealthCommunicationException(EHealthCommunicationException eHealthCommunicationException);

	public void onPatientSummaryClosed();

	public void onSimilarAddressPatientSelected(FXPatient fxPatient);

	public void onPatientUpdated(FXPatient patient);

	public void onOpenPatientRecord(final FXPatient selectedPatient);

	public void onOpenTarifPlusPatientOverview(final FXPatient selectedPatient);

	public void onNewSubstitutionContact(FXPatient fxPatient, ContactType selectedContactType);

	public void onEditSubstitutionContact(FXPatient fxPatient);

	public void onOpenOwnPatient(FXPatient patient);

	/**
	 * Carries both updated and startTask, while
	 * PatientRecordController.continueSubstitutionContactSaved passes only updated.
	 */
	public void onSubstitutionContactSaved(FXContact contact, boolean updated, boolean startTask);

	public void onTaskFinished();
	
	void onOpenTarifPlusCounterCorrection(FXPatient fxPatient, FXPhysioApproach fxPhysioApproach);

    /**
     * Overloaded with the approach-based form below; the argument type selects which one runs.
     */
    void onOpenTarifPlusSessionOverview(FXPatient fxPatient, FXPhysioPrescription fxPatientPrescription);

    void onOpenTarifPlusSessionOverview(FXPatient fxPatient, FXPhysioApproach fxPhysioApproach);

    void onOpenTarifPlusStatistics(FXPatient fxPatient);

    void onOpenTarificationToReceive(FXPatient fxPatient);

    void onLoadTarificationApplicationSession();

    /**
     * Boxed Boolean, so null is a possible third value.
     */
    void onOpenProposal(FXPatient fxPatient, Boolean openProposal);
}
