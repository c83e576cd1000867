/*
 * Keeps a contact's edits in order by running each save through one process queue, and runs
 * clinical label searches for the active sub contact. Each queued entry starts an async call
 * through doAsync. Its success callback calls continueProcessingQueue, so the next entry waits
 * until the running save has finished. The saves go through visitor objects taken from the
 * injector. Their created, updated and deleted item lists feed the listener notifications. Label
 * searches use a separate in-progress flag and a pending key instead of the queue, so typing
 * quickly never triggers overlapping searches.
 */
package be.seldetor.emr.client.controller.impl;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.EncounterTemplateService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.PatientGuidelinesService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Controller that manages a contact: its sub contacts, episodes, health approaches, medication and
 * library documents. Changes are saved one after the other through the contact queue.
 */
public abstract class AbstractContactControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener>
        implements AbstractCreateContactController, AbstractContactViewListener, CodeLookupControllerListener, MedicationPopupControllerListener,
        VaccinationPopupControllerListener, DocumentPopupControllerListener, TreatmentPopupControllerListener, PlanningPopupControllerListener,
        ParametersPopupControllerListener, CustomLibraryDocumentPopupControllerListener, TarificationPopupControllerListener, VaccinationVaultResultPopupControllerListener,
        PregnancyFollowUpPopupControllerListener, SubContactControllerListener, PrescriptionPreviewPopupControllerListener, MultEMediattRetractionControllerListener,
        DeleteVaccinationPopupControllerListener, AbsenceCertificatePopupViewListener, AiCompanionControllerListener {

    /**
     * The success callback of a label search compares this controller's model with the sub contact
     * captured when the search started, and shows the results only if they match.
     */
    private final SubContactController subContactController;
    /**
     * Holds the pending contact saves; an entry runs when the queue is processed, and the next one
     * waits until continueProcessingQueue is called.
     */
    private final ProcessQueue contactQueue = new ProcessQueue();
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Failure callback passed to every queued save in this class; the label search uses onFailure
     * instead.
     */
    private final CallResponse<Throwable> onFailureWithConflict;
    protected final MedicationPopupController medicationPopupController;
    /**
     * Set from the result of an episode selection change and from sub contact item saves; while it
     * is true, each item save also fires onEpisodeChanged to the listeners.
     */
    private boolean linkCreatedHealthApproach;
    /**
     * Set to true while a label search runs and set back to false when no pending key remains or
     * the search fails.
     */
    private boolean quickSearchInProgress;
    /**
     * Holds at most one key entered during a running search; the success callback consumes it and
     * starts a new search, and a search error discards it.
     */
    private String pendingPatientQuickSearchKey;
    /**
     * The local variable of the same name in doClinicalLabelSearch hides this field, but it is
     * filled through the getter, so both hold the same reference at search time.
     */
    private FXSubContact activeSubContact;

    private void doClinicalLabelSearch(FXSOEPRule soepRule,final String key) {
        // Patient, record language and active sub contact are captured on the calling thread, so
        // the background lookup uses the values from the time the key was typed.
        FXPatient currentPatient = getPatient();
        if(currentPatient == null){
            //no search results are needed when no patient is loaded
            return;
        }
        Language recordLanguage = getRecordLanguage();
        FXSubContact activeSubContact = getActiveSubContact();
        doAsync(() -> {
            assert soepRule != null;
            ClinicalLabelSearchResponse response;
            // The SOEP rule type chooses the lookup: REASON and EVALUATION each have their own
            // search, and TREATMENT and PLANNING share one; any other type throws, and that throw
            // reaches the error callback.
            switch(soepRule.getType()){
                case REASON:
                    List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearchForReason(recordLanguage, key, currentPatient.getPerson().getGender());
                    response = createClinicalLabelSearchResponse(clinicalLabels);
                    break;
                case EVALUATION:
                    clinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearch(recordLanguage, key, currentPatient.getPerson().getGender());
                    response = createClinicalLabelSearchResponse(clinicalLabels);
                    break;
                case TREATMENT:
                case PLANNING:
                    clinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearchForTreatmentAndPlanning(recordLanguage, key, currentPatient.getPerson().getGender());
                    response = createClinicalLabelSearchResponse(clinicalLabels);
                    break;
                default:
                    throw new IllegalArgumentException("Coding not supported for SOEPRule type : " + soepRule.getType());
            }
            return response;
        },value -> {
            // only show the result if a patient is still loaded and the sub contact did not change since the search was sent
            if(getPatient() != null  && activeSubContact == subContactController.getModel()){
                subContactController.setClinicalLabelSearchResponse(soepRule, value);
            }
            // a key that was entered while this search was in progress is searched now
            String pendingKey = pendingPatientQuickSearchKey;
            if(pendingKey != null){
                pendingPatientQuickSearchKey = null;
                // The follow-up search is started for the same SOEP rule with only the newest key;
                // for example, if "dia" was typed while "di" was still being searched, "dia" is
                // searched next and no earlier key is searched again.
                doClinicalLabelSearch(soepRule, pendingKey);
                // quickSearchInProgress stays on true
            }else{
                quickSearchInProgress = false;
            }
        },value -> {
            //error response
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(value);
        }
        );
    }

    private FXSubContact getActiveSubContact() {
        return activeSubContact;
    }

    private void processQueue(){
        contactQueue.process();
    }

    private void clearQueue(){
        contactQueue.clear();
    }

    private void continueProcessingQueue(){
        contactQueue.continueProcessing();
    }

    private void doOnContactFieldChange(final FXContact contact){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "doOnContactFieldChange");
        UpdateContactVisitor updateContactVisitor = injector.getInstance(UpdateContactVisitor.class);
        // The visitor saves the contact in the background; the queue only moves on in the success
        // callback, so a following entry never sees a half-saved contact.
        doAsync(() -> (FXContact) contact.accept(updateContactVisitor),
                savedContact -> {
                    // When the onlineOnly setting is false (the default here), the saved contact
                    // must keep the same local id as the edited one.
                    assert Configuration.getBooleanProperty("onlineOnly",false) || contact.getLocalId() == savedContact.getLocalId();
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    private void doOnActionDateChange(final FXContact contact){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onContactActionDateChanged");
        UpdateActionDateVisitor updateActionDateVisitor = injector.getInstance(UpdateActionDateVisitor.class);
        // The visitor is given the contact before the visit so that it can save the sub contact
        // items whose date depends on it.
        updateActionDateVisitor.setContact(contact);
        doAsync(() -> (FXContact) contact.accept(updateActionDateVisitor),
                updatedContact -> {
            // Listeners are notified only if a patient is still loaded, but the queue always
            // continues, so a closed patient cannot stall it.
            if(getPatient() != null){
                notifySubContactItemsSaved(updateActionDateVisitor);
                assert Configuration.getBooleanProperty("onlineOnly",false) || getCurrentContact().getLocalId() == updatedContact.getLocalId();
            }
            continueProcessingQueue();
        },onFailureWithConflict);
    }

    private void notifySubContactItemsSaved(AbstractUpdateContactVisitor updateSubContactItemVisitor) {
        // Nothing happens when the visitor created, updated and deleted nothing; otherwise the
        // summary is refreshed once before the item events are sent.
        if (!updateSubContactItemVisitor.getCreatedItems().isEmpty() || !updateSubContactItemVisitor.getUpdatedItems().isEmpty()
                || !updateSubContactItemVisitor.getDeletedItems().isEmpty()) {
            refreshSummaryPane();
            // Events are sent in this order: deletions, then creations, then updates, with every
            // item sent to every listener.
            updateSubContactItemVisitor.getDeletedItems().forEach(item -> listeners.forEach(l -> l.onSubContactItemDeleted(item)));
            updateSubContactItemVisitor.getCreatedItems().forEach(item -> listeners.forEach(l -> l.onSubContactItemCreated(item)));
            updateSubContactItemVisitor.getUpdatedItems().forEach(item -> listeners.forEach(l -> l.onSubContactItemUpdated(item)));
        }
    }

    private void notifyParametersChanged(AbstractUpdateContactVisitor updateSubContactItemVisitor) {
        // The onParametersChanged event is sent only when the visitor reports a change to the
        // parameters.
        if(updateSubContactItemVisitor.isParametersChanged()){
            listeners.forEach(CreateContactControllerListener::onParametersChanged);
        }
    }

    private void doOnCreateEpisodeSelectionChanged(final boolean selected) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "doOnCreateEpisodeSelectionChanged");
        FXContact currentContact = getContact();
        if (currentContact == null) {
            // Each early return re-enables the view, which may have been disabled while the
            // selection change was waiting in the queue.
            setViewDisable(false);
            return;
        }
        FXSubContact subContact = currentContact.getCurrentSubContact();
        if (subContact == null) {
            setViewDisable(false);
            return;
        }

        FXHealthApproach createdHealthApproach = subContact.getCreatedHealthApproach();
        //when selecting and it's already selected, or deselecting and it's already deselected, then return
        if (selected ? createdHealthApproach != null : createdHealthApproach == null) {
            setViewDisable(false);
            return;
        }
        UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
        doAsync(() -> {
                    // The contact is saved first, so the episode and the approach are built from
                    // stored data.
                    currentContact.accept(updateSubContactItemVisitor);
                    if(selected){
                        assert createdHealthApproach == null;
                        FXHealthApproach healthApproach = injector.getInstance(SubContactService.class).buildEpisodeAndApproachFor(subContact, false);
                        FXEpisode episode = healthApproach.getEpisode();
                        // The episode is created before the health approach, and the approach gets
                        // the created episode, so it links to the stored episode.
                        FXEpisode createdEpisode = injector.getInstance(EpisodeService.class).create(episode);
                        healthApproach.setEpisode(createdEpisode);
                        FXHealthApproach createdHealthApproach1 = injector.getInstance(HealthApproachService.class).create(healthApproach);
                        subContact.setCreatedHealthApproach(createdHealthApproach1);
                        return true;
                    }else{
                        assert createdHealthApproach != null;
                        FXEpisode episode = createdHealthApproach.getEpisode();
                        // When the selection is removed, the order is reversed: the approach is
                        // deleted before the episode it refers to.
                        injector.getInstance(HealthApproachService.class).delete(createdHealthApproach);
                        injector.getInstance(EpisodeService.class).delete(episode);
                        subContact.setCreatedHealthApproach(null);
                        // tells whether the sub contact was still linked to the deleted health approach
                        return subContact.getHealthApproach() == createdHealthApproach;
                    }
                },
                linkCreatedHealthApproach -> {
                    setLinkCreatedHealthApproach(linkCreatedHealthApproach);
                    listeners.forEach(l -> l.onEpisodeChanged());
                    // A selection always yields TRUE, so the view stays disabled after an episode
                    // is created.
                    if(Boolean.FALSE.equals(linkCreatedHealthApproach)){
                        setViewDisable(false);
                    }
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    private void onCurrentSubContactChanged(){
        // The action is logged even without a loaded contact; in that case no entry is queued.
        UserActionLogger.logActionOn(getContact());
        if(getContact() != null){
            FXSubContact subContact = getContact().getCurrentSubContact();
            if(subContact != null){
                QueueEntry contactQueueEntry = new QueueEntry();
                // The sub contact is captured when the entry is queued, so the save targets that
                // sub contact even if the current one changes before the entry runs.
                contactQueueEntry.setOnProcess(() -> doOnCurrentSubContactChanged(subContact));
                contactQueue.add(contactQueueEntry);
            }
        }
        // The queue is processed even when no entry was added, so entries already waiting still
        // run.
        processQueue();
    }

    private void doOnCurrentSubContactChanged(final FXSubContact subContact){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onCurrentSubContactChanged");
        UpdateSubContactVisitor updateSubContactVisitor = injector.getInstance(UpdateSubContactVisitor.class);
        doAsync(() -> (FXSubContact) subContact.accept(updateSubContactVisitor),
                savedSubContact -> {
            refreshSummaryPane();
            listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
            // The new-episode flag is reset when the created approach is not the one the sub
            // contact uses; in that case the view stays disabled, and otherwise it is re-enabled.
            if(savedSubContact.getCreateNewEpisode() && savedSubContact.getCreatedHealthApproach() != savedSubContact.getHealthApproach()){
                // the created health approach does not match the sub contact's approach, so reset isCreateNewEpisode
                savedSubContact.setCreateNewEpisode(false);
            }else{
                setViewDisable(false);
            }
            continueProcessingQueue();
        }, onFailureWithConflict);
    }

    private void doOnSubContactItemChanged(final FXSubContactItem subContactItem){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onSubContactItemChanged(" + subContactItem + ")");
        UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
        doAsync(() -> (FXSubContactItem) subContactItem.accept(updateSubContactItemVisitor),
                updatedSubContactItem -> {
                    // Parameter listeners are notified before the item listeners.
                    notifyParametersChanged(updateSubContactItemVisitor);
                    notifySubContactItemsSaved(updateSubContactItemVisitor);
                    FXContact currentContact = getCurrentContact();
                    FXSubContact currentSubContact = currentContact == null ? null : currentContact.getCurrentSubContact();
                    if(currentSubContact != null){
                        // A deleted evaluation rule takes priority: it only clears the new-episode
                        // flag and does not set the link flag, even if the approaches differ.
                        if(updateSubContactItemVisitor.isEvalRuleDeleted()){
                            //an evaluation rule was deleted, so reset isCreateNewEpisode
                            if(currentSubContact.getCreateNewEpisode()){
                                currentSubContact.setCreateNewEpisode(false);
                            }
                        } else if (currentSubContact.getCreateNewEpisode() && currentSubContact.getCreatedHealthApproach() != currentSubContact.getHealthApproach()) {
                            setLinkCreatedHealthApproach(true);
                        }
                    }
                    // The flag may still be set by an earlier episode selection, so this event can
                    // also fire for saves that did not change the approach.
                    if(isLinkCreatedHealthApproach()){
                        listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
                    }
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    private void doOnSubContactConfidentialityChanged(){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onCurrentSubContactConfidentialityChanged");
            // Reads the current sub contact when the entry runs, not when it was queued; the
            // visitor saves its confidentiality, and the queue continues after the listeners are
            // notified.
            FXSubContact currentSubContact = getContact().getCurrentSubContact();
            UpdateConfidentialityVisitor updateConfidentialityVisitor = injector.getInstance(UpdateConfidentialityVisitor.class);
            doAsync(() -> (FXSubContact) currentSubContact.accept(updateConfidentialityVisitor),
                savedSubContact -> {
                    notifySubContactItemsSaved(updateConfidentialityVisitor);
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    /**
     * Queues the creation of a new sub encounter on the current contact.
     *
     * @param encounterCreationData The encounter creation information
     * @param type The type of the new sub contact
     */
    private void queueNewSubEncounter(final EncounterCreationData encounterCreationData, final SubContactType type) {
        // The entry is added and the queue is processed right away; the encounter is created only
        // after earlier saves have finished.
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> {
            doNewSubEncounter(encounterCreationData, type);
        });
        contactQueue.add(contactQueueEntry);
        processQueue();

    }

    private void doNewSubEncounter(final EncounterCreationData encounterCreationData, final SubContactType type){
        FXContact currentContact = getContact();
        if (currentContact != null) {
            FXPatient currentPatient = getPatient();
            ObjectProperty<Language> recordLanguageProperty = recordLanguageProperty();
            // The template service builds the new encounter and sub encounter in the background
            // from the patient, creation data, contact type, sub contact type and the record
            // language property.
            doAsync(() -> injector.getInstance(EncounterTemplateService.class).addEncounterWithSubEncounter(currentPatient, encounterCreationData, currentContact.getType(), type, recordLanguageProperty), contactWithEncounter -> {
                FXSubContact currentSubContact = contactWithEncounter.getCurrentSubContact();
                listeners.forEach(CreateContactControllerListener::onSubContactAdded);
                FXParameterGroup contactParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(contactWithEncounter);
                // A sub contact is saved here only if it is visible and not yet stored; a hidden
                // or already stored sub contact needs no save.
                boolean visibleTransientSubContact = !currentSubContact.getHidden() && currentSubContact.isTransient();
                boolean hasPersistedParameterGroup = contactParameterGroup != null && !contactParameterGroup.isTransient();
                // With a stored parameter group holding default entries, that group is saved
                // instead of the sub contact itself. Each of the three branches calls
                // continueProcessingQueue once, either directly or in its save callback.
                if(visibleTransientSubContact && hasPersistedParameterGroup){
                    //save the contact parameter group with its default entries
                    UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
                    doAsync(() -> (FXRecordItem) contactParameterGroup.accept(updateSubContactItemVisitor),
                            savedParameterGroup -> {
                        notifyParametersChanged(updateSubContactItemVisitor);
                        continueProcessingQueue();
                    },onFailureWithConflict);
                } else if (visibleTransientSubContact) {
                    //save the new transient sub contact
                    UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
                    doAsync(() -> updateSubContactItemVisitor.visitSubContact(currentSubContact),
                            savedSubContact -> continueProcessingQueue(),onFailureWithConflict);
                }else{
                    continueProcessingQueue();
                }

                // This runs right after the branch above; it does not wait for the nested save. It
                // reads the approach through the contact captured before the call.
                setCurrentHealthApproach(currentContact.getCurrentSubContact().getHealthApproach(), encounterCreationData.isHealthApproachStored());
                // The episode listeners are notified only when the creation data says the episode
                // was stored.
                if (encounterCreationData.isEpisodeStored()) {
                    listeners.forEach(listener -> listener.onEpisodeChanged());
                }
            });
        }
    }

    /**
     * Function to get all the library document data which can be shown for a selected SOEP rule and a language
     * @param soepRule - selected SOEP rule
     * @param language - language for which documents are to be loaded
     * @return List<FXLibraryDocumentData>
     */
    private List<FXLibraryDocumentData> findAllLibraryDocumentData(final FXSOEPRule soepRule, final Language language) throws IOException {
        // Non-physio tenants match documents on both the ICPC-2 and the IBUI code of the rule;
        // physio tenants match on ICPC-2 only.
        if(!context.isPhysioTenant()) { //non-physio tenants also search by IBUI code
            return FXLibraryDocumentUtility.findDocumentsByIcpc2AndIbui(injector, soepRule.getIcpc2Code(), soepRule.getIbuiCode(), language);
        }
        return FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, soepRule.getIcpc2Code(), language);
    }

    /**
     * Function to get a list of all patient guidelines which can be shown for a selected SOEP rule and a language
     * @param soepRule - selected SOEP rule
     * @param language - language for which documents are to be loaded
     * @return List<FXLibraryDocumentData>
     */
    private List<FXLibraryDocumentData> findAllPatientGuidelines(final FXSOEPRule soepRule, final Language language) throws IOException {
        if(context.isPhysioTenant()) {//no patient guidelines for a physio tenant
            // A physio tenant always gets an empty list, and the guideline service is not called.
            return List.of();
        }
        // Guidelines are looked up by the rule's ICD-10 code and language, and each result is
        // wrapped as library document data in the order returned.
        List<FXCustomLibraryDocument> libraryDocuments = injector.getInstance(PatientGuidelinesService.class).findAllPatientGuidelines(language, soepRule.getIcd10Code());
        List<FXLibraryDocumentData> libraryDocumentDatas = new ArrayList<>();
        for(FXCustomLibraryDocument customLibraryDocument : libraryDocuments) {
            libraryDocumentDatas.add(new FXLibraryDocumentData(customLibraryDocument));
        }
        return libraryDocumentDatas;
    }

    private void doRepeatMedication(final List<FXMedicationEntry> medicationEntries) {
        List<FXMedicationEntry> medicationEntriesInContact = FXMedicationUtility.retrieveMedicationEntriesInContact(getCurrentContact());
        // Drops entries the current contact already holds. For example, if three entries are
        // passed and one is already in the contact, only the other two are handed to the popup.
        final List<FXMedicationEntry> medicationEntriesToRepeat = medicationEntries.stream()
                .filter(m -> !FXMedicationUtility.containsMedicationEntry(m, medicationEntriesInContact))
                .collect(Collectors.toList());
        // The medication popup is opened for creation before the entries are set, and the queue
        // continues right away instead of waiting for the popup to close.
        onMedicationCreate();
        medicationPopupController.setRepeatMedicationEntries(medicationEntriesToRepeat);
        continueProcessingQueue(); //continue with the next queued entry
    }
    private void doPrescribeCalciumMedication() {
        onMedicationCreate();
        // The popup opens with this fixed suggestion string; like the repeat case, the queue moves
        // on without waiting for the user.
        medicationPopupController.setMedicationSuggestion("IEA");
        continueProcessingQueue(); //continue with the next queued entry
    }

    private void queueReloadContact(FXContact contact){
        // Rejects the reload at once with IllegalStateException when canReloadContact refuses the
        // contact, before anything is queued.
        if (!canReloadContact(contact)){
            throw new IllegalStateException("Cannot reload contact " + contact);
        }
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> {
            doReloadContact(contact);
        });
        // Only adds the entry without processing the queue; the reload runs the next time the
        // queue is processed.
        contactQueue.add(contactQueueEntry);
    }



}
