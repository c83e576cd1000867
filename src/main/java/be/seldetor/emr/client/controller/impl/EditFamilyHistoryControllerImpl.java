/*
 * Drives the family-history editing screen. It keeps the edited record, patient, record language,
 * chosen clinical label, ICPC-2 code and linked health approaches in fields, and pushes each one
 * into the view whenever it changes while the controller is active. activate copies all of that
 * state into the view and attaches it, and deactivate clears it again; setters called while
 * inactive only store values, which the next activate then shows. Service work (save, refresh,
 * relation list, clinical-label quick search, library documents for an ICPC-2 code) runs through
 * doAsync, and its callbacks touch the view only if the controller is still active. Outcomes leave
 * through the registered listeners, while thesaurus lookups are handed to a child lookup
 * controller whose selections come back through the listener callbacks here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.EditFamilyHistoryController;
import be.seldetor.emr.client.controller.EditFamilyHistoryControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.FamilyHistoryService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditFamilyHistoryView;
import be.seldetor.emr.client.view.EditFamilyHistoryViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EditFamilyHistoryControllerImpl extends ControllerWithLibraryDocumentsImpl<EditFamilyHistoryControllerListener> implements EditFamilyHistoryController, EditFamilyHistoryViewListener, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener {

    protected final EditFamilyHistoryView editFamilyHistoryView;
    protected final LookupService lookupService;
    protected final CodeLookupController lookupParameterCodeController;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXFamilyHistory familyHistory;
    /**
     * True while one clinical-label quick search is running; further keys typed meanwhile are not
     * searched at once but parked in pendingPatientQuickSearchKey.
     */
    private boolean quickSearchInProgress;
    /**
     * Holds only the most recent key typed during a running search, since each new key overwrites
     * the previous one.
     */
    private String pendingPatientQuickSearchKey;
    private FXPatient patient;
    private Language recordLanguage;
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    /**
     * Derived from the model's current sub-contacts in setModel, or replaced with the view's
     * selection in onLinkHealthApproaches, and pushed to the view on activate.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public EditFamilyHistoryControllerImpl(final Injector injector, final LocalContext context, final LookupService lookupService, final EditFamilyHistoryView editFamilyHistoryView, final CodeLookupController lookupParameterCodeController, final Dialogs dialogs, final SubContactBehaviourHelper subContactBehaviourHelper, final CustomLibraryDocumentPopupController customLibraryDocumentPopupController, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, editFamilyHistoryView, customLibraryDocumentPopupController, hostServicesDelegate);
        this.editFamilyHistoryView = editFamilyHistoryView;
        this.lookupService = lookupService;
        this.lookupParameterCodeController = lookupParameterCodeController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;

        //This controller listens to events from the lookupParameterCodeController. Attach this listener once now
        //and it will remain attached for the lifetime of both controllers.
        lookupParameterCodeController.addListener(this);
    }

    @Override
    public void activate() {

        super.activate();
        // Re-applies the disabled state recorded so far to the view that is being activated, since
        // setViewDisable may have been called while inactive.
        updateViewDisable(isViewDisable());

        FXFamilyHistory familyHistory = getFamilyHistory();

        editFamilyHistoryView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editFamilyHistoryView.setRecordLanguage(getRecordLanguage());
        // The relation list is fetched again on every activation, and the current record's
        // relationship is passed along so the view can preselect it once the list arrives; it is
        // null when there is no model.
        initLookupData(familyHistory == null ? null : familyHistory.getRelationship());
        editFamilyHistoryView.setPatient(getPatient());
        editFamilyHistoryView.setSelectedClinicalLabel(getSelectedClinicalLabel());
        editFamilyHistoryView.setSelectedICPC2Code(getSelectedICPC2Code());
        editFamilyHistoryView.setModel(getFamilyHistory());
        editFamilyHistoryView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        editFamilyHistoryView.addListener(this);
        editFamilyHistoryView.attach();
        // The child controller that was active before, such as the thesaurus lookup, is brought
        // back only after the view is attached.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {

        // Teardown runs in roughly the reverse order of activate: the child controller first, then
        // the view is detached and stripped of model, patient and selections so it holds no stale
        // data.
        activeControllerHelper.deactivateActiveController();
        editFamilyHistoryView.detach();
        editFamilyHistoryView.removeListener(this);
        editFamilyHistoryView.setLinkedHealthApproaches(null);
        editFamilyHistoryView.setModel(null);
        editFamilyHistoryView.setPatient(null);
        editFamilyHistoryView.setSelectedICPC2Code(null);
        editFamilyHistoryView.setSelectedClinicalLabel(null);

        // Leaves the view enabled, so the next controller that reuses it does not start out
        // disabled.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onFamilyHistoryEditCancel() {
        // Clearing the model before notifying makes isDirty return false for listeners that check
        // it while handling the cancel.
        this.setModel(null);
        listeners.forEach(EditFamilyHistoryControllerListener::onFamilyHistoryEditCancel);
    }

    @Override
    public void onFamilyHistorySave() {
        // The first lambda stores the view's linked health approaches on the record and then saves
        // it; the second clears the model and hands the saved copy to listeners, so the record
        // carries its links when update is called.
        doAsync(() -> {

            FXFamilyHistory fxFamilyHistory = getFamilyHistory();

            //Update linked health approaches
            subContactBehaviourHelper.updateLinkedHealthApproaches(fxFamilyHistory, editFamilyHistoryView.getLinkedHealthApproaches());

            return injector.getInstance(FamilyHistoryService.class).update(fxFamilyHistory);
        }, updatedFxFamilyHistory -> {
            this.setModel(null);
            listeners.forEach(l -> l.onFamilyHistoryUpdated(updatedFxFamilyHistory));
        });
    }

    public FXFamilyHistory getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(final FXFamilyHistory familyHistory) {
        this.familyHistory = familyHistory;
    }

    @Override
    public void setModel(final FXFamilyHistory familyHistory) {
        // Passing the same instance again does nothing at all, so documents are not reloaded and
        // the view stays as it is; an equal but different instance still goes through every step.
        if (this.familyHistory == familyHistory) {
            return;
        }
        setFamilyHistory(familyHistory);
        // Needs a patient already set, because the linked approaches are resolved against that
        // patient's context; with a null model they are cleared.
        extractLinkedHealthApproaches(familyHistory);
        if (isActive()) {
            editFamilyHistoryView.setLinkedHealthApproaches(getLinkedHealthApproaches());
            editFamilyHistoryView.setModel(familyHistory);
        }
        // Library documents are only looked up when the record has a non-blank ICPC-2 code.
        if (familyHistory != null && StringUtils.isNotBlank(familyHistory.getIcpc2Code())) {
            loadAssociatedLibraryDocumentsForICPC2Code(familyHistory.getIcpc2Code());
        }
        // Re-enables the view, which refresh disables while it fetches the current record.
        setViewDisable(false);
    }

    @Override
    public void onSelectThesaurus() {
        // Makes the thesaurus lookup the active child; its result returns through
        // onClinicalLabelSelect, onCodeSelect or onCodeLookupCancel.
        activeControllerHelper.activateController(lookupParameterCodeController);
    }

    @Override
    public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        //Clear all activeControllers
        activeControllerHelper.deactivateActiveController();
        // Resetting after deactivation means no child controller is brought back on the next
        // activate.
        activeControllerHelper.reset();

        // A selection that arrives while this controller is inactive is dropped, not stored.
        if (isActive()) {
            setSelectedClinicalLabel(clinicalLabel);
        }
    }

    @Override
    public void onCodeSelect(final ICPC2Code icpc2Code) {
        //Clear all activeControllers
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        if (isActive()) {
            setSelectedICPC2Code(icpc2Code);
        }
    }

    @Override
    public void onCodeLookupCancel() {
        //Clear all activeControllers
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public boolean isDirty() {

        FXFamilyHistory model = getFamilyHistory();
        // A missing model counts as not dirty.
        return model != null && model.getDirty();
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        LOG.entering(EditFamilyHistoryControllerImpl.class.getName(), "onClinicalLabelSearch");
        // Only one search runs at a time. For example, typing "a", "ab", "abc" quickly starts a
        // search for "a", leaves "abc" pending ("ab" is overwritten), and when the "a" results
        // arrive, one search for "abc" follows.
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }
        quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    @Override
    public void onLinkSubContact(final FXHealthApproach healthApproach) {
        subContactBehaviourHelper.linkHiddenSubContact(getFamilyHistory(), healthApproach);
    }

    @Override
    public void refresh() {
        setViewDisable(true);
        // Relies on the familyHistory field being non-null. A non-null result replaces the model
        // through setModel, and that is where the view is enabled again.
        doAsync(() -> injector.getInstance(FamilyHistoryService.class).findCurrent(familyHistory.getPatient(), familyHistory), value -> {
            if (value != null) {
                setModel(value);
            }
        });
    }

    @Override
    public void onICPC2CodeSelection(final String icpc2Code) {
        loadAssociatedLibraryDocumentsForICPC2Code(icpc2Code);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    public void onDocumentCancel() {
        //Clear all activeControllers
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void save() {

        // Only forwards to the view when active; while inactive the call has no effect.
        if (isActive()) {
            editFamilyHistoryView.save();
        }
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            editFamilyHistoryView.setPatient(patient);
        }
        // The child lookup controller is kept on the same patient, so its searches match this
        // editor.
        lookupParameterCodeController.setPatient(patient, false);

        if (patient != null) {
            // A null patient leaves the previous record language in place.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public ClinicalLabel getSelectedClinicalLabel() {
        return selectedClinicalLabel;
    }

    public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabel = selectedClinicalLabel;

        if (isActive()) {
            editFamilyHistoryView.setSelectedClinicalLabel(selectedClinicalLabel);
        }
    }

    public ICPC2Code getSelectedICPC2Code() {
        return selectedICPC2Code;
    }

    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        this.selectedICPC2Code = selectedICPC2Code;

        if (isActive()) {
            editFamilyHistoryView.setSelectedICPC2Code(selectedICPC2Code);
        }
    }

    protected void initLookupData(Relation relationshipValueToSelect) {
        // relationshipValueToSelect is captured when the call is made, so the preselection
        // reflects the record as it was at activation.
        doAsync(() -> lookupService.getFamilyRelationList(), value -> {
            if (isActive()) {
                editFamilyHistoryView.setRelationHints(value, relationshipValueToSelect);
            }
        });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (isActive()) {
            editFamilyHistoryView.setRecordLanguage(recordLanguage);
        }
    }

    private void extractLinkedHealthApproaches(final FXFamilyHistory familyHistory) {
        // This is only checked when assertions are enabled, but it runs even for a null model, so
        // setPatient must come before any setModel.
        assert getPatient() != null;

        if (familyHistory != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Only the current revisions of the record's sub-contacts are used, and they are
            // matched against the health approaches and episodes of the patient's context.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(familyHistory.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    private void doClinicalLabelSearch(final String key) {
        //Get this value inside the UI thread
        Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            //Search for matching clinical labels
            List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, null);
            // The result list is wrapped with the shared maximum count so the view receives both
            // together.
            ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
            searchResponse.setClinicalLabels(clinicalLabels);
            searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
            return searchResponse;
        }, value -> {

            // The results are shown before any pending key is handled, so the user sees each
            // completed search even when another follows.
            if (isActive()) {
                editFamilyHistoryView.setClinicalLabelSearchResponse(value);
            }
            String pendingKey = pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                //If there is a search key pending, do the search with that again.
                pendingPatientQuickSearchKey = null;
                // The flag stays true through this chained call, so keys typed meanwhile keep
                // being parked and not started in parallel.
                doClinicalLabelSearch(pendingKey);
            } else {
                //Else, reset the quickSearchInProgress
                quickSearchInProgress = false;
            }
        }, value -> {
            //Whatever happened, don't wait anymore with the next quick search
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            //Call the regular failure operation
            onFailure.response(value);
        });
    }

    private void loadAssociatedLibraryDocumentsForICPC2Code(final String icpc2Code) {

        // Read here, before the asynchronous part, for the same reason as in
        // doClinicalLabelSearch.
        Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            return FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage);
        }, libraryDocuments -> {
            if (isActive()) {
                editFamilyHistoryView.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
            }
        });
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
