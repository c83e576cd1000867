/*
 * Declares what a navigation controller offers for the patient records held open at the same time.
 * It sets, opens and closes patients, checks open limits, and passes on tasks,
 * substitution-contact steps, configuration data and conflicts. It combines the base Controller
 * contract with registration of PatientNavigationControllerListener. The three boolean checks and
 * getOpenPatients are the only calls that return anything, so other outcomes must reach callers
 * through the registered listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXConflictData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXTask;

import java.util.List;
import java.util.Set;

public interface PatientNavigationController extends Controller, HasListeners<PatientNavigationControllerListener> {

	public void setPatient(FXPatient patient);

	public void processApplicationClose();

	/**
	 * Receives the patient under test and the current patient as separate arguments, and answers
	 * with a boolean only.
	 */
	public boolean checkForOpenedPatients(FXPatient fxPatient, FXPatient currentPatient);

	public void breakTheGlass();

	public void openPrivacyManagement();

	public void updateOpenedPatientsHomeLinks(FXPatient fxPatient);

	public void doRefreshClientConfigurationData(FXClientConfigurationData clientConfigurationData);

	public void onConflicts(List<FXConflictData> conflicts);

	public boolean checkMaximumOpenPatientsReached();

	public void open(FXTask task);
	public void openDeliberationContact(FXTask task);

	public void closePatients(List<FXPatient> fxPatients);

	/**
	 * Typed as a Set, so callers should not rely on any iteration order.
	 */
	public Set<FXPatient> getOpenPatients();

	public void reloadPatientRecordItems(List<? extends FXPatientRecordItem> fxPatientRecordItems);

	public void hideDeliberationContact(FXPatient fxPatient);
	
	public boolean canPatientOpen(FXPatient fxPatient);

	/**
	 * The substitution-contact flow is split into separate continue, edit, cancel and saved calls,
	 * each invoked on its own.
	 */
	public void continueNewSubstitutionContact(final ContactType contactType);

	public void continueEditSubstitutionContact();

	public void cancelNewSubstitutionContact();

	/**
	 * The second argument, refreshPatient, travels with the saved contact.
	 */
	public void continueSubstitutionContactSaved(FXContact contact, boolean refreshPatient);

	public void notifyContactsChanged(FXPatient patient);

	public void reloadHealthApproaches();

	public void openFromAgenda(FXPatient patient);

    void notifyTarificationOpened();

    void notifyAgendaOpened();

    void setTarifPlusSyncNeeded(boolean tarifPlusSyncNeeded);
}
