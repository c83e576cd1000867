/*
 * Contract of the medical record controller, which tracks the set of open patients and reports to
 * MedicalRecordControllerListener instances. Callers open patients from tasks or the agenda, close
 * them, query the open set and the maximum-open check, and feed in saved record items, conflicts
 * and configuration refreshes. Substitution contacts go through continue, edit, save and cancel
 * calls. Notify methods let other screens report changed contacts, or that tarification or the
 * agenda opened.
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

public interface MedicalRecordController extends Controller, HasListeners<MedicalRecordControllerListener> {

    void setPatient(FXPatient model);

    void processApplicationClose();

    boolean checkForOpenedPatients(FXPatient model, FXPatient contract);

    void breakTheGlass();

    void openPrivacyManagement();

    void onPatientCreated(FXPatient patient);

    void doRefreshClientConfigurationData(final FXClientConfigurationData configurationData);

    void onConflicts(final List<FXConflictData> conflicts);

    boolean checkMaximumOpenPatientsReached();

    void open(FXTask task);

    void openDeliberationContact(FXTask task);

    void closePatients(List<FXPatient> patientsToClose);

    /**
     * Returned as a Set, so each patient appears at most once by equals.
     */
    Set<FXPatient> getOpenPatients();

    void setCreateNewPatientInProgress(boolean createNewPatientInProgress);

    void done();

    /**
     * The wildcard type accepts a list of any FXPatientRecordItem subtype, so lists typed to a
     * specific item class can be passed directly.
     */
    void onPatientRecordItemsSaved(List<? extends FXPatientRecordItem> itemsToUpdate);

    void hideDeliberationContact(FXPatient dependantPatient);

    boolean canPatientOpen(FXPatient patient);

    void continueNewSubstitutionContact(ContactType subContactType);

    void cancelNewSubstitutionContact();

    void continueSubstitutionContactSaved(FXContact contact, boolean openContact);

    void notifyContactsChanged(FXPatient patientModel);

    void reloadHealthApproaches();

    void continueEditSubstitutionContact();

    void openFromAgenda(FXPatient patientModel);

    void notifyTarificationOpened();

    void notifyAgendaOpened();

    void setTarifPlusSyncNeeded(boolean tarifPlusSyncNeeded);
}
