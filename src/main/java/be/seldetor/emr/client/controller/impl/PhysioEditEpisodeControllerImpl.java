/*
 * Drives the physiotherapy episode editor. It holds the episode, patient, record language,
 * selected codes and localisations in fields. Each setter stores its value and pushes it to the
 * view only while the controller is active, and activate pushes everything stored so far. Code and
 * thesaurus lookups run as a nested active controller, which reports back through listener
 * callbacks. Clinical-label quick searches are throttled so that only one is in flight at a time.
 * Saving and lookups run with doAsync and apply their results in callbacks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.EditEpisodeController;
import be.seldetor.emr.client.controller.EditEpisodeControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioEditEpisodeView;
import be.seldetor.emr.client.view.PhysioEditEpisodeViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Controller implementation used by Physio.
 */
public class PhysioEditEpisodeControllerImpl extends AbstractEditEpisodeControllerImpl<EditEpisodeControllerListener>
        implements EditEpisodeController, PhysioEditEpisodeViewListener, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener {

    /**
     * This is the same view passed to the superclass. It is kept under its physio type so the
     * physio-specific setters can be reached.
     */
    protected final PhysioEditEpisodeView physioEditEpisodeView;
    private FXEpisode model;
    private FXPatient patient;
    private Language recordLanguage;
    /**
     * Set while a quick search is running. Any new key typed meanwhile is parked in
     * pendingPatientQuickSearchKey instead of starting a second search.
     */
    private boolean quickSearchInProgress;
    private String pendingPatientQuickSearchKey;
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    /**
     * Cached once it has loaded, so later activations reuse the list instead of fetching it again.
     */
    private List<Localisation> localisations;

    @Inject
    public PhysioEditEpisodeControllerImpl(final Injector injector,
                                           final LocalContext context,
                                           final PhysioEditEpisodeView physioEditEpisodeView,
                                           final Dialogs dialogs,
                                           final CodeLookupController codeLookupController,
                                           final ParameterCodeLookupService parameterCodeLookupService,
                                           final SubContactBehaviourHelper subContactBehaviourHelper,
                                           final HealthApproachHelper healthApproachHelper,
                                           final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                           final HostServicesDelegate hostServicesDelegate,
                                           final LookupService lookupService) {
        super(injector, context, dialogs, physioEditEpisodeView, codeLookupController, parameterCodeLookupService, subContactBehaviourHelper, healthApproachHelper, customLibraryDocumentPopupController, hostServicesDelegate, lookupService);
        this.physioEditEpisodeView = physioEditEpisodeView;

        // Registers with both popup controllers so that code selections and library document
        // actions come back to this controller.
        codeLookupController.addListener(this);
        customLibraryDocumentPopupController.addListener(this);
    }

    /**
     * The view receives its state and this listener before attach. The nested lookup controller,
     * if any, is re-activated after that, and localisations are loaded last.
     */
    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        physioEditEpisodeView.setRecordLanguage(getRecordLanguage());

        physioEditEpisodeView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        physioEditEpisodeView.setSelectedClinicalLabel(getSelectedClinicalLabel());
        physioEditEpisodeView.setSelectedICPC2Code(getSelectedICPC2Code());
        physioEditEpisodeView.setModel(getModel());
        physioEditEpisodeView.addListener(this);
        physioEditEpisodeView.attach();
        activeControllerHelper.activateActiveController();

        // Preload the lookup data
        loadLookupData();
    }

    /**
     * Undoes activate in reverse order. The nested controller is closed first, then the view is
     * detached and its model and selections cleared. The superclass is deactivated last. The
     * stored field values survive, so the next activate restores them.
     */
    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        physioEditEpisodeView.detach();
        physioEditEpisodeView.removeListener(this);
        physioEditEpisodeView.setModel(null);
        physioEditEpisodeView.setSelectedICPC2Code(null);
        physioEditEpisodeView.setSelectedClinicalLabel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onEditCancel() {
        // Unsaved changes require confirmation. Listeners hear about the cancel only when the user
        // presses OK. If the episode is not dirty, the listeners are told at once.
        if (isDirty()) {
            dialogs.messageKey(
                    "application.physio.cancel.confirm",
                    "application.popup.close.confirm.title",
                    getRecordLanguage(),
                    true,
                    dialogResult -> {
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            listeners.forEach(l -> l.onEditCancel());
                        }
                    });
        } else {
            listeners.forEach(l -> l.onEditCancel());
        }
    }

    /**
     * The view stays disabled until the update returns. In the background, the episode is saved
     * and a hidden consult sub contact is then linked to its direct health approach. Listeners
     * receive the episode returned by the service, not the edited instance.
     */
    @Override
    public void onEpisodeSave() {
        setViewDisable(true);

        // The episode and language are read on the calling thread before the background work
        // starts.
        FXEpisode episode = getModel();
        Language recordLanguage = getRecordLanguage();

        doAsync(
                () -> {
                    FXEpisode updatedEpisode = injector.getInstance(EpisodeService.class).update(episode);

                    // Link a hidden consult sub contact to the directly linked health approach
                    FXHealthApproach healthApproach = healthApproachHelper.getDirectLinkHealthApproach(updatedEpisode);
                    subContactBehaviourHelper.linkHiddenSubContact(healthApproach, ContactType.CONSULT, null, recordLanguage);

                    return updatedEpisode;
                },
                updatedEpisode -> {
                    setViewDisable(false);
                    listeners.forEach(l -> l.onEpisodeUpdated(updatedEpisode));
                }
        );
    }

    public FXEpisode getModel() {
        return model;
    }

    @Override
    public void setModel(final FXEpisode model) {
        // Setting the same instance again does nothing, so the view is not re-bound needlessly.
        if (this.model == model) {
            return;
        }

        this.model = model;
        if (isActive()) {
            physioEditEpisodeView.setModel(model);
        }
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    /**
     * The record language is taken from the patient's context only for a non-null patient. A null
     * patient keeps the previous language but is still passed on to the lookup controller.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        lookupParameterCodeController.setPatient(patient);
    }

    @Override
    public void onSelectThesaurus(final FXPatient patient) {
        activeControllerHelper.activateController(lookupParameterCodeController);
    }

    /**
     * Closes and resets the nested lookup controller before recording the choice, so the editor
     * view is active again when the selection appears.
     */
    @Override
    public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        setSelectedClinicalLabel(clinicalLabel);
    }

    @Override
    public void onCodeSelect(final ICPC2Code icpc2Code) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        setSelectedICPC2Code(icpc2Code);

    }

    @Override
    public void onCodeLookupCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * Coalesces fast typing. If the user types "a", then "ab", then "abc" while the search for "a"
     * is running, only "abc" is searched next, because each new key overwrites the pending one.
     */
    @Override
    public void onClinicalLabelSearch(final String key) {
        LOG.entering(PhysioEditEpisodeControllerImpl.class.getName(), "onClinicalLabelSearch");

        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }

        quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    /**
     * A missing model counts as not dirty, so cancelling with no episode loaded never asks for
     * confirmation.
     */
    @Override
    public boolean isDirty() {
        final FXEpisode model = getModel();
        return model != null && model.getDirty();
    }

    /**
     * Reloads the current episode for the model's patient and replaces the model with a clone of
     * the result. A null result leaves the model unchanged. The model must be set before this is
     * called, because it is read inside the background task.
     */
    @Override
    public void refresh() {
        doAsync(() ->
                        injector.getInstance(EpisodeService.class).findCurrent(getModel().getPatient(), getModel()),
                currentEpisode -> {
                    if (currentEpisode != null) {
                        setModel(currentEpisode.clone());
                    }
                });
    }

    @Override
    public void onICPC2CodeSelection(String icpc2Code) {
        loadAssociatedLibraryDocumentsForICPC2Code(icpc2Code);
    }

    @Override
    public void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments) {
        openLibraryDocuments(libraryDocuments, List.of());
    }

    /**
     * Does nothing while the controller is inactive or the view is disabled, for example during
     * onEpisodeSave. This stops a second save from starting while one is already running.
     */
    @Override
    public void save() {
        // Let the view trigger the save, only when active and not disabled
        if (isActive() && !isViewDisable()) {
            physioEditEpisodeView.save();
        }
    }

    /**
     * Opens the full thesaurus with the typed text already filled in, for when the quick-search
     * results are not enough.
     */
    @Override
    public void onMoreResults(String text) {
        lookupParameterCodeController.activateThesaurusWithSearchText(text);
        activeControllerHelper.activateController(lookupParameterCodeController);
    }

    /**
     * Copies the localisation code and its description in the record language onto the episode. A
     * null localisation clears both fields. The model must not be null here.
     */
    @Override
    public void onLocalisationChanged(final Localisation localisation) {
        if (localisation != null) {
            getModel().setLocalisationCode(localisation.getCode());
            getModel().setLocalisationFreeText(localisation.getDescription(getRecordLanguage()));
        } else {
            getModel().setLocalisationCode(null);
            getModel().setLocalisationFreeText(null);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            physioEditEpisodeView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * After each result it chains straight into the pending key, if there is one. The in-progress
     * flag is cleared only when nothing is left waiting. A failure drops any pending key and
     * clears the flag, so the next typed key can start a search again.
     */
    private void doClinicalLabelSearch(final String key) {
        Language recordLanguage = getRecordLanguage();
        Gender gender = getModel().getPatient().getPerson().getGender();
        doAsync(
                () -> {
                    List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, gender);

                    ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
                    searchResponse.setClinicalLabels(clinicalLabels);
                    searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
                    return searchResponse;
                },
                searchResponse -> {
                    // A result that arrives after the controller has become inactive is discarded
                    // rather than pushed to a detached view.
                    if (isActive()) {
                        physioEditEpisodeView.setClinicalLabelSearchValues(searchResponse);
                    }

                    String pendingKey = pendingPatientQuickSearchKey;
                    if (pendingKey != null) {
                        pendingPatientQuickSearchKey = null;
                        doClinicalLabelSearch(pendingKey);
                    } else {
                        quickSearchInProgress = false;
                    }
                },
                exception -> {
                    pendingPatientQuickSearchKey = null;
                    quickSearchInProgress = false;
                    onFailure.response(exception);
                });
    }

    /**
     * Does nothing when no episode is loaded. The found documents are set on the episode captured
     * at call time, even if the model has been replaced in the meantime.
     */
    private void loadAssociatedLibraryDocumentsForICPC2Code(String icpc2Code) {
        FXEpisode episode = getModel();
        if (episode == null) {
            return;
        }

        Language recordLanguage = getRecordLanguage();
        doAsync(
                () -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage),
                libraryDocuments -> episode.setLibraryDocuments(libraryDocuments)
        );
    }

    private ClinicalLabel getSelectedClinicalLabel() {
        return selectedClinicalLabel;
    }

    private void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabel = selectedClinicalLabel;
        if (isActive()) {
            physioEditEpisodeView.setSelectedClinicalLabel(selectedClinicalLabel);
        }
    }

    private ICPC2Code getSelectedICPC2Code() {
        return selectedICPC2Code;
    }

    private void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        this.selectedICPC2Code = selectedICPC2Code;
        if (isActive()) {
            physioEditEpisodeView.setSelectedICPC2Code(selectedICPC2Code);
        }
    }

    /**
     * Fetches localisations only when the cache is null or empty. Otherwise it pushes the cached
     * list to the view again, because the view may have been cleared since the last activation.
     */
    private void loadLookupData() {
        if (CollectionUtils.isEmpty(getLocalisations())) {
            doAsync(
                    () -> lookupService.findAllLocalisations(),
                    this::setLocalisations
            );
        } else {
            setLocalisations(getLocalisations());
        }
    }

    private List<Localisation> getLocalisations() {
        return localisations;
    }

    private void setLocalisations(final List<Localisation> localisations) {
        this.localisations = localisations;
        if (isActive()) {
            physioEditEpisodeView.setLocalisations(localisations);
        }
    }
}
