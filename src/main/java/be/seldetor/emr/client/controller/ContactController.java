/*
 * Contract for the controller behind a patient's contact screen. It combines the Controller
 * lifecycle, a list of ContactControllerListener receivers and a form. Callers feed it the
 * patient, episodes, health approaches and insurability data. They then ask it to start new
 * contacts or encounters, edit or reopen existing ones, and switch between journal and overview.
 * Outcomes come back to the caller only through the listener callbacks, since these commands
 * return nothing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;

public interface ContactController extends Controller, HasListeners<ContactControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void setRevisionDataLoaded(boolean revisionDataLoaded);

    /**
     * newContact is overloaded on ContactType, FXTreatment and FXTask, and the argument's static
     * type picks the variant, so pass a typed value rather than a bare null.
     */
    void newContact(final ContactType type);

    void newEncounter(final EncounterCreationData encounterData);

    void newContact(final FXTreatment treatment);

    void newCareElementEncounter(final EncounterCreationData creationData);

    void newContact(final FXTask task);

    void newSubEncounter(final EncounterCreationData encounterData);

    void editSubstitutionContact();

    void setEpisodes(final List<FXEpisode> episodes);

    /**
     * This setter and setNonFilteredHealthApproaches take the same list type, so the compiler
     * cannot catch a list handed to the wrong one.
     */
    void setHealthApproaches(List<FXHealthApproach> healthApproaches);

    void setNonFilteredHealthApproaches(List<FXHealthApproach> healthApproaches);

    void repeatMedication(List<FXMedicationEntry> medicationEntries);

    /**
     * Overloaded by openJournal(FXContact) further down; this form names no contact.
     */
    void openJournal();

    void openContact();

    void subContactConfidentialityChanged();

    void deleteSubContact(final FXSubContact subContact);

    void setInsurabilityResponse(FXInsurabilityResponse insurabilityResponse);

    void saveParameters(final FXParameterGroup parameterGroup);

    /**
     * One of the two state queries here, with isEditContactMode, that report a mode instead of
     * changing it.
     */
    boolean isCreateContactActive();

    void newContactForPregnancy(final FXPregnancy pregnancy);

    void filterOnEpisode(final FXEpisode episode);

    void activateOverview();

    void editContact(final FXContact contact);

    void openJournal(final FXContact contact);

    void reloadCurrentContact();

    boolean isEditContactMode();

    /**
     * Takes the same substitution contact and closeAfterSave flag that
     * ContactControllerListener.onSubstitutionContactSaved carries.
     */
    void continueSubstitutionContactSaved(FXContact substitutionContact, boolean closeAfterSave);

    void refreshJournal();

    void prescribeCalciumMedication();

    void newOsteoporosisContact();

    /**
     * Handles an action coming from the AI companion.
     */
    void onAiCompanionAction(AiCompanionAction action, AiCompanionPayload payload);
}
