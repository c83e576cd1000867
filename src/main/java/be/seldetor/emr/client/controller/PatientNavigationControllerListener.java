/*
 * Callback contract for listeners registered on PatientNavigationController. It reports records
 * opening, switching and closing, the end of application-close processing, the open-patient limit
 * being hit, and substitution-contact steps. It also reports eHealth communication failures and
 * requests to open tarification screens. Every method returns void, so a listener can react but
 * cannot pass a value back through these calls.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface PatientNavigationControllerListener {
	public void onAllPatientRecordClosed();

	public void onEHealthCommunicationException(EHealthCommunicationException eHealthCommunicationException);

	public void onCloseApplicationProcessed();

	public void onChangeActivePatient(FXPatient fxActivePatient);

	public void onSimilarAddressPatientSelected(FXPatient fxPatient);

	public void onOpenPatientRecord(final FXPatient selectedPatient);

	public void onOpenTarifPlusPatientOverview(final FXPatient selectedPatient);
		
	public void onOpenPatientsClosed();

	public void onMaximumPatientsReached(final FXPatient fxPatient);

	public void onNewSubstitutionContact(FXPatient fxPatient, ContactType selectedContactType);

	public void onEditSubstitutionContact(FXPatient fxPatient);

	public void onOpenOwnPatient(FXPatient patient);

	/**
	 * The isStartTask flag is not among the arguments of
	 * PatientNavigationController.continueSubstitutionContactSaved, so the implementation that
	 * fires this callback must supply it.
	 */
	public void onSubstitutionContactSaved(FXContact contact, boolean refreshPatient, boolean isStartTask);

	public void onTaskFinished();
	
	void onOpenTarifPlusCounterCorrection(FXPatient fxPatient, FXPhysioApproach fxPhysioApproach);

    /**
     * Overloaded: this form starts from a prescription and the next from an approach, and the
     * compiler picks one by argument type.
     */
    void onOpenTarifPlusSessionOverview(FXPatient fxPatient, FXPhysioPrescription fxPatientPrescription);

    void onOpenTarifPlusSessionOverview(FXPatient fxPatient, FXPhysioApproach fxPhysioApproach);

    void onOpenTarifPlusStatistics(FXPatient fxPatient);

    void onOpenTarificationToReceive(FXPatient fxPatient);

    void onLoadTarificationApplicationSession();

    /**
     * openProposal is a boxed Boolean, so it may be null as well as true or false.
     */
    void onOpenProposal(FXPatient fxPatient, Boolean openProposal);
}
