/*
 * Declares the controller for one patient's physiotherapy contacts. It starts new contacts with or
 * without an episode, opens one for an approach, reloads the current one, deletes sub-contacts and
 * shows the journal. It receives the patient, insurability response, revision-data flag and
 * selected approach from outside. Changes are reported through PhysioContactControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;

public interface PhysioContactController extends Controller, HasListeners<PhysioContactControllerListener> {

	public void setInsurabilityResponse(FXInsurabilityResponse fxInsurabilityResponse);

	/**
	 * isDirty and isEditContactMode are the only state queries this controller exposes.
	 */
	public boolean isDirty();

	public void reloadCurrentContact();

	/**
	 * Overloaded: this form starts from a given episode, and the next takes no argument.
	 */
	public void newContact(FXEpisode episode);

	void newContact();

	public void openContact(FXPhysioApproach physioApproach);

	public void activateOverview();

	public void setPatient(FXPatient patient);

	public void saveParametersFromOutsideContact(FXParameterGroup physioParameterGroup);

	public void setRevisionDataLoaded(boolean revisionDataLoaded);

	public void openJournal(FXContact fxContact);

	public boolean isEditContactMode();

	/**
	 * Takes the same two arguments as PatientRecordController.continueSubstitutionContactSaved.
	 */
	void continueSubstitutionContactSaved(FXContact contact, boolean updated);

	public void refreshJournal();

	public void deleteSubContact(FXSubContact fxSubContact);

	public void setSelectedPhysioApproach(FXPhysioApproach physioApproach);

	void subContactConfidentialityChanged();
}
