/*
 * Declares the operations on a single open patient record: loading the patient, opening episode,
 * medication and contact views, handling tasks and substitution contacts, and taking configuration
 * or revision reloads. It extends Controller, listener registration for
 * PatientRecordControllerListener, and HasForm. Several methods match PatientNavigationController
 * but drop the FXPatient argument that the navigation versions take, for example
 * hideDeliberationContact and notifyContactsChanged.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXTask;

public interface PatientRecordController extends Controller, HasListeners<PatientRecordControllerListener>, HasForm {

	public void setPatient(FXPatient patient);

	public void openEpisodeEditView(FXEpisode episode);

	public void openEpisodeCreateView(final StatusType statusType);

	public void breakTheGlass();

	public void openPrivacyManagement();

	public void updateOpenedPatientHomeLinks(FXPatient fxPatient);

	public void doRefreshClientConfigurationData(FXClientConfigurationData clientConfigurationData);

	public void editMedication(FXMedicationEntry medicationEntry);

	/**
	 * A boolean query; resetMedicationChanged below is the matching call, which takes nothing and
	 * returns nothing.
	 */
	public boolean isMedicationDirty();

	public void openDeliberationContact(FXTask task);
	public void open(FXTask task);

	public void reloadPatientRecord(FXPatientRecordItem patientRecordItem);

	public void hideDeliberationContact();

	public void continueNewSubstitutionContact(final ContactType contactType);

	public void continueEditSubstitutionContact();

	public void cancelNewSubstitutionContact();

	/**
	 * The second flag is called updated here, while the navigation controller's version calls it
	 * refreshPatient.
	 */
	public void continueSubstitutionContactSaved(FXContact contact, boolean updated);

	public void notifyContactsChanged();

	public void reloadHealthApproaches();

	public void resetMedicationChanged();

	public void openFromAgenda();

	public void notifyTarificationOpened();
	
	public void notifyAgendaOpened();

	/**
	 * Declared on the controller despite its on-prefix, so callers invoke it directly.
	 */
	public void onRequestReloadRevisionData();
}
