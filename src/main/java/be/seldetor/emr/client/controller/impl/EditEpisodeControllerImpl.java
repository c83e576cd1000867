/*
 * Controller for editing one episode. It caches an FXEpisode model, its patient, the record
 * language and the current code selections, and pushes them into an EditEpisodeView only while
 * active. Otherwise it waits and pushes them on the next activate. It reacts to callbacks from the
 * view, the code lookup controller, the library document popup and the medication monitoring
 * popup. Some of these open or close a sub controller through activeControllerHelper. Saving,
 * clinical label search, library document lookup and medication monitoring run through doAsync,
 * and their results are applied in callbacks that first check whether the controller is still
 * active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.EditEpisodeController;
import be.seldetor.emr.client.controller.EditEpisodeControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditEpisodeView;
import be.seldetor.emr.client.view.EditEpisodeViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.Strings;

public class EditEpisodeControllerImpl
        extends AbstractEditEpisodeControllerImpl<EditEpisodeControllerListener>
        implements EditEpisodeController, EditEpisodeViewListener,
        CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener,
        MedicationMonitoringOverviewPopupControllerListener {
    /**
     * Counter bumped on every loadMedicationMonitoring call. The feature-flag callbacks compare
     * their captured value with it, so only the newest evaluation touches the view. For example,
     * two calls capture 1 and 2, and a late result for 1 sees 2 and is dropped.
     */
    private int medicationMonitoringEvaluationRequest;
    protected final EditEpisodeView editEpisodeView;
    private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;
    private FXEpisode model;
    private FXPatient patient;
    private Language recordLanguage;
    /**
     * True from the first clinical label search until a completion finds no pending key, or until
     * a search fails.
     */
    private boolean quickSearchInProgress;
    /**
     * Holds only the latest key typed while a search is in flight; each new key overwrites the
     * previous one.
     */
    private String pendingPatientQuickSearchKey;
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    /**
     * Snapshot of the model's codes, taken when setModel receives a different instance;
     * onEpisodeSave compares against it to decide whether SNOMED codes must be cleared.
     */
    private String initialIcpc2Code;
    private String initialIbuiCode;

    @Inject
    public EditEpisodeControllerImpl(
            final Injector injector,
            final LocalContext context,
            final EditEpisodeView editEpisodeView,
            final Dialogs dialogs,
            final CodeLookupController codeLookupController,
            final ParameterCodeLookupService parameterCodeLookupService,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final HealthApproachHelper healthApproachHelper,
            final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
            final HostServicesDelegate hostServicesDelegate,
            final LookupService lookupService,
            final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController) {
        super(injector, context, dialogs, editEpisodeView, codeLookupController, parameterCodeLookupService,
                subContactBehaviourHelper, healthApproachHelper,
                customLibraryDocumentPopupController, hostServicesDelegate,
                lookupService);
        this.editEpisodeView = editEpisodeView;
        this.medicationMonitoringOverviewPopupController
                = medicationMonitoringOverviewPopupController;
        // Listener registration on the three collaborating controllers happens once here, not on
        // each activate, so their callbacks reach this instance even while it is inactive.
        this.medicationMonitoringOverviewPopupController.addListener(this);
        codeLookupController.addListener(this);
        customLibraryDocumentPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The view receives the disable state, confidentialities and cached selections before it
        // is attached, so it is shown already filled.
        this.updateViewDisable(isViewDisable());
        // The confidentiality choices depend on the user's roles and on whether this is the main
        // local context.
        this.editEpisodeView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        this.editEpisodeView.setRecordLanguage(getRecordLanguage());
        this.editEpisodeView.setSelectedClinicalLabel(getSelectedClinicalLabel());
        this.editEpisodeView.setSelectedICPC2Code(getSelectedICPC2Code());
        this.editEpisodeView.setModel(getModel());
        loadMedicationMonitoring();
        // Dereferences the model, so setModel must have received a non-null episode before
        // activate; loadMedicationMonitoring above also relies on it.
        loadAssociatedLibraryDocumentsForICPC2AndIBUICode(getModel().getIcpc2Code(), getModel().getIbuiCode());
        this.editEpisodeView.addListener(this);
        this.editEpisodeView.attach();
        // Resumes whichever sub controller (lookup or monitoring popup) was active when the
        // controller was last deactivated.
        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Mirrors activate in reverse: the sub controller goes first, then the view is detached
        // and emptied so no stale model or monitoring box shows on the next activation.
        this.activeControllerHelper.deactivateActiveController();
        this.editEpisodeView.detach();
        this.editEpisodeView.removeListener(this);
        this.editEpisodeView.setMedicationMonitoringLoadingMask(false);
        this.editEpisodeView.showOrHideMedicationMonitoringBox(false);
        this.editEpisodeView.updateMedicationMonitoringBox(null);
        this.editEpisodeView.setModel(null);
        this.editEpisodeView.setSelectedICPC2Code(null);
        this.editEpisodeView.setSelectedClinicalLabel(null);
        this.updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onEditCancel() {
        // With unsaved changes the user must confirm; listeners hear onEditCancel only when the
        // dialog returns OK, and any other result keeps the editor open.
        if (isDirty()) {
            this.dialogs.messageKey("application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    this.getRecordLanguage(), true, dialogResult -> {
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            listeners.forEach(l -> l.onEditCancel());
                        }
                    });
        } else {
            listeners.forEach(l -> l.onEditCancel());
        }
    }

    @Override
    public void onEpisodeSave() {
        // Disables the view for the duration of the save; it is re-enabled in the success callback
        // below.
        this.setViewDisable(true);
        final FXEpisode episode = getModel();
        final Language recordLanguage = getRecordLanguage();

        // SNOMED codes are dropped when the episode has some and either both codes were removed or
        // a non-null code differs, ignoring case, from its initial value. For example, initial
        // ICPC2 "A01" now "a01" keeps them, while "A02" clears them.
        if(hasSnomedCodes(episode) && (wasFilledInNowNull(episode.getIcpc2Code(), episode.getIbuiCode(), initialIbuiCode, initialIcpc2Code)
            || hasCodeChanged(episode.getIcpc2Code(), episode.getIbuiCode(), initialIcpc2Code, initialIbuiCode))){
                episode.setSnomedCodes(new ArrayList<>());
        }

        // Runs off the UI thread and updates the episode through EpisodeService, then links a
        // hidden FILE_UPDATE sub-contact to the episode's direct-link health approach;
        // recordLanguage was captured beforehand for this.
        doAsync(() -> {
            final FXEpisode updatedEpisode = injector.getInstance(EpisodeService.class).update(episode);
            FXHealthApproach healthApproach = this.healthApproachHelper.getDirectLinkHealthApproach(updatedEpisode);
            subContactBehaviourHelper.linkHiddenSubContact(healthApproach,
                    ContactType.FILE_UPDATE, null, recordLanguage);
            return updatedEpisode;
        }, updatedEpisode -> {
            // Listeners receive the episode returned by the service, not the edited model
            // instance.
            this.setViewDisable(false);
            listeners.forEach(l -> l.onEpisodeUpdated(updatedEpisode));
        });

    }

    public FXEpisode getModel() {
        return this.model;
    }

    @Override
    public void setModel(final FXEpisode model) {
        // Identity check only: re-setting the same instance keeps the initial code snapshot, while
        // an equal clone from refresh replaces it.
        if (this.model == model) {
            return;
        }

        this.model = model;

        if(model != null) {
            initialIcpc2Code = model.getIcpc2Code();
            initialIbuiCode = model.getIbuiCode();
        } else {
            initialIcpc2Code = null;
            initialIbuiCode = null;
        }
        // When inactive, the view picks the model up at the next activate.
        if (isActive()) {
            this.editEpisodeView.setModel(model);
        }
    }

    @Override
    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // The record language follows the patient's context; a null patient keeps the previous
        // language but is still passed to the lookup controller.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        lookupParameterCodeController.setPatient(patient);
    }

    @Override
    public void onSelectThesaurus() {
        // Opens the thesaurus lookup as the active sub controller; its choices come back through
        // onCodeSelect, onClinicalLabelSelect or onCodeLookupCancel.
        activeControllerHelper.activateController(
                this.lookupParameterCodeController);
    }

    @Override
    public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        // The lookup sub controller is closed and the helper reset before the selection is stored,
        // so activate will not reopen the lookup.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        this.setSelectedClinicalLabel(clinicalLabel);
    }

    @Override
    public void onCodeSelect(final ICPC2Code icpc2Code) {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        this.setSelectedICPC2Code(icpc2Code);
    }

    @Override
    public void onCodeLookupCancel() {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        LOG.entering(EditEpisodeControllerImpl.class.getName(), "onClinicalLabelSearch");
        // Coalesces rapid typing. If "a", "ab" and "abc" arrive quickly, "a" is searched, "ab" is
        // overwritten by "abc", and only "abc" is searched when "a" completes.
        if (quickSearchInProgress) {
            this.pendingPatientQuickSearchKey = key;

            return;
        }
        this.quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    @Override
    public boolean isDirty() {
        FXEpisode model = getModel();
        // A null model counts as clean, so cancelling without a model never asks for confirmation.
        return model != null && model.getDirty();
    }

    @Override
    public void refresh() {
        // Requires a non-null model. A clone of the returned episode becomes the new model, so
        // later edits do not touch the service's object. A null result leaves the current model
        // and its initial codes unchanged.
        doAsync(() -> injector.getInstance(EpisodeService.class).findCurrent(getModel().getPatient(), getModel()),
                currentEpisode -> {
                    if (currentEpisode != null) {
                        setModel(currentEpisode.clone());
                    }
                });
    }

    @Override
    public void onICPC2AndIBUICodeSelection(String icpc2Code, String ibuiCode) {
        // Documents are looked up for the newly selected codes. Monitoring reads its codes from
        // the model rather than from these arguments.
        loadAssociatedLibraryDocumentsForICPC2AndIBUICode(icpc2Code, ibuiCode);
        loadMedicationMonitoring();
    }

    @Override
    public void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments) {
        // Opens only the given documents; the second list is passed empty.
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    public void save() {
        // Saving is forwarded to the view only when active and not disabled, so a save already in
        // progress is not started twice.
        if (isActive() && !this.isViewDisable()) {
            this.editEpisodeView.save();
        }

    }
    
    @Override
    public void onMoreResults(String text) {
        // The thesaurus opens pre-filled with the text the user typed in the quick search.
        activeControllerHelper.activateController(lookupParameterCodeController);
        lookupParameterCodeController.activateThesaurusWithSearchText(text); 
    }
    
    @Override
    public void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry responseEntry) {
        // The popup gets the current episode and the clicked entry before it is activated;
        // onMedicationMonitoringBack clears its model again.
        this.medicationMonitoringOverviewPopupController.setModel(getModel());
        medicationMonitoringOverviewPopupController.select(responseEntry);
        activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
    }
    
    @Override
    public void onMedicationMonitoringBack() {
        this.medicationMonitoringOverviewPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    protected Language getRecordLanguage() {
        return this.recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Like the other setters, the value is cached always but reaches the view only while
        // active.
        if (isActive()) {
            this.editEpisodeView.setRecordLanguage(recordLanguage);
        }
    }

    private void doClinicalLabelSearch(final String key) {
        // Captures the language before going async; the search also needs the model's patient,
        // person and gender to be non-null.
        final Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, getModel().getPatient().getPerson().getGender());
            ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
            searchResponse.setClinicalLabels(clinicalLabels);
            searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
            return searchResponse;
        }, searchResponse -> {
            // Results are discarded from the view when inactive, yet the pending-key chain below
            // still runs.
            if (isActive()) {
                this.editEpisodeView.setClinicalLabelSearchValues(searchResponse);
            }

            // A pending key starts the next search with quickSearchInProgress left true; only an
            // empty queue clears it.
            final String pendingKey = EditEpisodeControllerImpl.this.pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                EditEpisodeControllerImpl.this.pendingPatientQuickSearchKey = null;
                doClinicalLabelSearch(pendingKey);
            } else {
                EditEpisodeControllerImpl.this.quickSearchInProgress = false;
            }
        }, exception -> {
            // On failure the pending key is dropped and the flag cleared, so the next keystroke
            // starts a fresh search.
            EditEpisodeControllerImpl.this.pendingPatientQuickSearchKey = null;
            EditEpisodeControllerImpl.this.quickSearchInProgress = false;
            this.onFailure.response(exception);
        });
    }
    
    private void loadMedicationMonitoring() {
        FXEpisode episode = getModel();
        // When monitoring must be hidden for this episode, the box is hidden and no request is
        // made.
        if (FXEpisodeUtility.hideMonitoring(context, episode)) {
            if (isActive()) {
                this.editEpisodeView.showOrHideMedicationMonitoringBox(false);
            }
            return;
        }

        if (isActive()) {
            this.editEpisodeView.showOrHideMedicationMonitoringBox(true);
            this.editEpisodeView.setMedicationMonitoringLoadingMask(true);
        }

        // The counter advances on both paths, and the callbacks of both compare against it.
        int evaluationRequest = ++medicationMonitoringEvaluationRequest;
        // With the flag enabled, the server evaluates the condition directly; otherwise the client
        // sends the episode together with the patient's active medication entries.
        if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
            doAsync(() -> injector.getInstance(EpisodeService.class).evaluateCondition(episode.getPatient(), episode),
                    evaluation -> {
                        if (evaluationRequest != medicationMonitoringEvaluationRequest || !isActive()) {
                            return;
                        }
                        this.editEpisodeView.updateMedicationMonitoringEvaluation(evaluation);
                        this.editEpisodeView.showOrHideMedicationMonitoringBox(true);
                        this.editEpisodeView.setMedicationMonitoringLoadingMask(false);
                    }, error -> {
                        // Errors are logged even for stale requests; only the newest request may
                        // hide the box.
                        LOG.log(Level.WARNING, error.getMessage(), error);
                        if (evaluationRequest != medicationMonitoringEvaluationRequest || !isActive()) {
                            return;
                        }
                        this.editEpisodeView.setMedicationMonitoringLoadingMask(false);
                        this.editEpisodeView.showOrHideMedicationMonitoringBox(false);
                    });
            return;
        }
            
        doAsync(() -> {
            // Only ACTIVE medication entries are collected for the monitoring request.
            List<StatusType> statusTypes = new ArrayList<>();
            statusTypes.add(StatusType.ACTIVE);
            List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class).findByStatuses(episode.getPatient(), statusTypes);
            FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
            request.setEpisode(episode);
            request.setMedicationEntries(entries);
            return injector.getInstance(EpisodeService.class).monitorEpisode(episode.getPatient(), request);
        }, response -> {
            // The response is stored on the episode captured at call time, whether or not the
            // controller is still active; only the view update is guarded. Replies of superseded
            // requests are dropped.
            if (evaluationRequest != medicationMonitoringEvaluationRequest) {
                return;
            }
            episode.setMedicationMonitoringResponse(response);
            if (isActive()) {
                this.editEpisodeView.updateMedicationMonitoringBox(episode);
                this.editEpisodeView.showOrHideMedicationMonitoringBox(true);
                this.editEpisodeView.setMedicationMonitoringLoadingMask(false);
            }
        }, error -> {
            LOG.log(Level.WARNING, error.getMessage(), error);
            if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                this.editEpisodeView.setMedicationMonitoringLoadingMask(false);
                this.editEpisodeView.showOrHideMedicationMonitoringBox(false);
            }
        });
    }

    private void loadAssociatedLibraryDocumentsForICPC2AndIBUICode(String icpc2Code, String ibuiCode) {
        FXEpisode episode = getModel();
        // Without a model there is no episode to attach documents to, so nothing is loaded.
        if(episode == null) {
            return;
        }

        final Language recordLanguage = getRecordLanguage();
        // Found documents are set on the episode captured at call time, even if the model was
        // replaced before the result arrived.
        doAsync(() -> FXLibraryDocumentUtility.findDocumentsByIcpc2AndIbui(injector, icpc2Code, ibuiCode, recordLanguage),
                episode::setLibraryDocuments);
    }

    private ClinicalLabel getSelectedClinicalLabel() {
        return this.selectedClinicalLabel;
    }

    private void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabel = selectedClinicalLabel;
        if (isActive()) {
            this.editEpisodeView.setSelectedClinicalLabel(selectedClinicalLabel);
        }
    }

    private ICPC2Code getSelectedICPC2Code() {
        return this.selectedICPC2Code;
    }

    private void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
        this.selectedICPC2Code = selectedICPC2Code;
        if (isActive()) {
            this.editEpisodeView.setSelectedICPC2Code(selectedICPC2Code);
        }
    }

    private boolean hasSnomedCodes(final FXEpisode model) {
        // A null list and an empty list both count as no SNOMED codes.
        return model != null && model.getSnomedCodes() != null && !model.getSnomedCodes().isEmpty();
    }

    private boolean wasFilledInNowNull(final String icpc2Code, final String ibuiCode,
                                       final String initialIbuiCode, final String initialIcpc2Code) {
        // True only when both codes are now null and at least one was set initially. For example,
        // initial ICPC2 "A01" with ICPC2 and IBUI now both null gives true.
        return (icpc2Code == null && ibuiCode == null)
                && (initialIbuiCode != null || initialIcpc2Code != null);
    }

    private boolean hasCodeChanged(final String icpc2Code, final String ibuiCode,
                                   final String initialIcpc2Code, final String initialIbuiCode) {
        // A null current code never counts as a change. With initial ICPC2 "A01" and IBUI "X",
        // clearing only ICPC2 makes both checks false, so the SNOMED codes are kept.
        return (icpc2Code != null && !Strings.CI.equals(icpc2Code, initialIcpc2Code))
                || (ibuiCode != null && !Strings.CI.equals(ibuiCode, initialIbuiCode));
    }
}
