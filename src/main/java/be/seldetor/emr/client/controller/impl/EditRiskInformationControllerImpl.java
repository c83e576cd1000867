/*
 * Edits one risk information record for the patient set on the controller. Setters store their
 * value and pass it to the view only while the controller is active, and activate replays every
 * stored value, so callers may set the patient and model before or after activation. The patient
 * should be set before the model, because extractLinkedHealthApproaches reads the patient to work
 * out the linked health approaches. Saving runs in doAsync: the view's selected health approaches
 * are written into the record, RiskInformationService updates it, and then the model is cleared
 * and listeners receive the returned copy. Clinical label quick searches run one at a time, using
 * quickSearchInProgress and a single pending key.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.EditRiskInformationController;
import be.seldetor.emr.client.controller.EditRiskInformationControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.RiskInformationService;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditRiskInformationView;
import be.seldetor.emr.client.view.EditRiskInformationViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Drives the screen for editing a risk information entry: it keeps the edited record, the patient,
 * the record language, the chosen codes and the linked health approaches in fields, and pushes
 * each change to the view only while the controller is active. Saving updates the record through
 * RiskInformationService and hands the updated copy to the listeners.
 */
public class EditRiskInformationControllerImpl extends ControllerWithLibraryDocumentsImpl<EditRiskInformationControllerListener>
        implements EditRiskInformationController, EditRiskInformationViewListener, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener {

    protected final EditRiskInformationView editRiskInformationView;
    /**
     * Child controller for code lookup. onSelectThesaurus activates it, and the selection and
     * cancel callbacks below deactivate it again.
     */
    protected final CodeLookupController lookupParameterCodeController;
    protected final ParameterCodeLookupService parameterCodeLookupService;
    protected final LookupService lookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXRiskInformation riskInformation;
    private FXPatient patient;
    /**
     * Becomes true when a search starts and stays true while queued searches are chained. It
     * becomes false only when the chain ends without a pending key, or when a search fails.
     */
    private boolean quickSearchInProgress;
    /**
     * Holds only the latest key typed while a search runs, because each new key overwrites the
     * previous one.
     */
    private String pendingPatientQuickSearchKey;
    private Language recordLanguage;
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    /**
     * Derived from the record's sub contacts in extractLinkedHealthApproaches, and null when there
     * is no record or no patient.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public EditRiskInformationControllerImpl(final Injector injector,
                                             final LocalContext context,
                                             final Dialogs dialogs,
                                             final EditRiskInformationView editRiskInformationView,
                                             final CodeLookupController lookupParameterCodeController,
                                             final ParameterCodeLookupService parameterCodeLookupService,
                                             final LookupService lookupService,
                                             final SubContactBehaviourHelper subContactBehaviourHelper,
                                             final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                             final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, editRiskInformationView, customLibraryDocumentPopupController, hostServicesDelegate);
        this.editRiskInformationView = editRiskInformationView;
        this.lookupParameterCodeController = lookupParameterCodeController;
        this.parameterCodeLookupService = parameterCodeLookupService;
        this.lookupService = lookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;

        // The lookup controller's selection and cancel callbacks arrive here for the whole life of
        // this controller.
        lookupParameterCodeController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Passes the stored disable flag on as the view is about to be shown, so a refresh begun
        // while inactive still keeps the view disabled. deactivate passes false instead.
        updateViewDisable(isViewDisable());
        // Reads the record language at this moment, so setPatient must come before activate for
        // the hints to be in the patient's language.
        initLookupData();
        editRiskInformationView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editRiskInformationView.setRecordLanguage(getRecordLanguage());
        editRiskInformationView.setPatient(getPatient());
        editRiskInformationView.setSelectedClinicalLabel(getSelectedClinicalLabel());
        editRiskInformationView.setSelectedICPC2Code(getSelectedICPC2Code());
        editRiskInformationView.setModel(getRiskInformation());
        editRiskInformationView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        // The listener is registered before attach so that no view event is missed. The child
        // lookup controller held by the helper is activated only after the view is attached.
        editRiskInformationView.addListener(this);
        editRiskInformationView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown mirrors activate in reverse order: the child controller first, then the view,
        // then the listener.
        activeControllerHelper.deactivateActiveController();
        editRiskInformationView.detach();
        editRiskInformationView.removeListener(this);
        // Only the per-record state is cleared on the view. The record language and the
        // confidentialities are pushed again on the next activate.
        editRiskInformationView.setLinkedHealthApproaches(null);
        editRiskInformationView.setModel(null);
        editRiskInformationView.setPatient(null);
        editRiskInformationView.setSelectedICPC2Code(null);
        editRiskInformationView.setSelectedClinicalLabel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onRiskInformationEditCancel() {
        // Clearing the model first makes isDirty return false for listeners handling the cancel.
        setModel(null);
        listeners.forEach(EditRiskInformationControllerListener::onRiskInformationEditCancel);
    }

    @Override
    public void onRiskInformationSave() {
        // The first lambda does the work and returns the updated record, and the second receives
        // that record.
        doAsync(() -> {
            final FXRiskInformation fxRiskInformation = getRiskInformation();

            // Update linked health approaches
            subContactBehaviourHelper.updateLinkedHealthApproaches(fxRiskInformation, editRiskInformationView.getSelectedHealthApproaches());

            return injector.getInstance(RiskInformationService.class).update(fxRiskInformation);
        }, updatedRiskInformation -> {
            // Clearing before notifying means listeners see isDirty as false and the view is
            // already empty, the same as after a cancel.
            setModel(null);
            listeners.forEach(l -> l.onRiskInformationUpdated(updatedRiskInformation));
        });
    }

    public FXRiskInformation getRiskInformation() {
        return riskInformation;
    }

    @Override
    public void setModel(final FXRiskInformation riskInformation) {
        // Only the same instance short-circuits. A different object with equal content, such as
        // the one returned by refresh, goes through the full reset below.
        if (this.riskInformation == riskInformation) {
            return;
        }
        this.riskInformation = riskInformation;
        // Runs before the view update so the view receives the approaches belonging to the new
        // record. With no patient set, the result is null.
        extractLinkedHealthApproaches(riskInformation);
        if (isActive()) {
            editRiskInformationView.setLinkedHealthApproaches(getLinkedHealthApproaches());
            editRiskInformationView.setModel(riskInformation);
        }
        // Library documents are only looked up when the record has a non-blank ICPC-2 code.
        if (riskInformation != null && StringUtils.isNotBlank(riskInformation.getIcpc2Code())) {
            loadAssociatedLibraryDocumentsForICPC2Code(riskInformation.getIcpc2Code());
        }
        // Re-enables the view, which refresh disables while it fetches the current record.
        setViewDisable(false);
    }

    @Override
    public void onSelectThesaurus() {
        lookupParameterCodeController.setPatient(getPatient(), false);
        // Opens the lookup limited to Z-chapter codes, the same restriction the quick search
        // applies.
        lookupParameterCodeController.setCodeLookupType(CodeLookupType.Z_CHAPTER);
        activeControllerHelper.activateController(lookupParameterCodeController);
    }

    @Override
    public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        // The lookup is closed first. If this controller was deactivated in the meantime, the
        // chosen label is dropped rather than stored.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (isActive()) {
            setSelectedClinicalLabel(clinicalLabel);
        }
    }

    @Override
    public void onCodeSelect(final ICPC2Code icpc2Code) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // Same rule as for labels: a code picked after this controller was deactivated is ignored.
        if (isActive()) {
            setSelectedICPC2Code(icpc2Code);
        }
    }

    @Override
    public void onCodeLookupCancel() {
        // Closes the lookup without changing the selected label or code.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public boolean isDirty() {
        final FXRiskInformation model = getRiskInformation();
        // A null model counts as not dirty, which is why cancel and save clear the model before
        // notifying listeners.
        return model != null && model.getDirty();
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        // Example: if the keys a, ab and abc arrive quickly, a is searched, ab is stored and then
        // overwritten by abc, a's results are shown, and then abc is searched. ab is never
        // searched.
        LOG.entering(EditRiskInformationControllerImpl.class.getName(), "onClinicalLabelSearch");
        // While a search runs, only the latest key is kept and searched afterwards
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }
        quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    @Override
    public void refresh() {
        // Without a record there is nothing to reload, and the view's disable state is left as it
        // is.
        final FXRiskInformation current = getRiskInformation();
        if (current == null) {
            return;
        }
        // The view stays disabled until the fetch returns. setModel re-enables it when a record
        // comes back, and the else branch re-enables it when the result is null.
        setViewDisable(true);
        doAsync(() -> injector.getInstance(RiskInformationService.class).findCurrent(current.getPatient(), current), value -> {
            if (value != null) {
                setModel(value);
            } else {
                setViewDisable(false);
            }
        });
    }

    @Override
    public void onICPC2CodeSelection(final String icpc2Code) {
        // Called with the code chosen in the view, this fetches documents for that code only. It
        // does not change the model's stored code.
        loadAssociatedLibraryDocumentsForICPC2Code(icpc2Code);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Only stores the approaches. The view receives them through activate or setModel, and
        // saving reads the view's own selection.
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        // No extra documents are passed beside the chosen ones.
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    public void save() {
        // The view gathers its input and then calls back into onRiskInformationSave.
        if (isActive()) {
            // Inactive controllers ignore save, because there is no attached view to gather input
            // from.
            editRiskInformationView.save();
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
            editRiskInformationView.setPatient(patient);
        }
        // The lookup controller is kept in step even while this controller is inactive, so it
        // already has the patient when it is opened.
        lookupParameterCodeController.setPatient(patient, false);
        // A null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected void initLookupData() {
        final Language recordLanguage = getRecordLanguage();
        // The language is captured before the async call, so the fetch uses the language that held
        // when it was started. Hints arriving after deactivation are dropped, not cached, and the
        // next activate fetches them again.
        doAsync(() -> lookupService.getProfessionalExposureList(recordLanguage), value -> {
            if (isActive()) {
                editRiskInformationView.addProfessionalExposureHints(value);
            }
        });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            editRiskInformationView.setRecordLanguage(recordLanguage);
        }
    }

    protected ClinicalLabel getSelectedClinicalLabel() {
        return selectedClinicalLabel;
    }

    protected void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabel = selectedClinicalLabel;
        if (isActive()) {
            editRiskInformationView.setSelectedClinicalLabel(selectedClinicalLabel);
        }
    }

    protected ICPC2Code getSelectedICPC2Code() {
        return selectedICPC2Code;
    }

    protected void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        this.selectedICPC2Code = selectedICPC2Code;
        if (isActive()) {
            editRiskInformationView.setSelectedICPC2Code(selectedICPC2Code);
        }
    }

    private void extractLinkedHealthApproaches(final FXRiskInformation riskInformation) {
        // Both a record and a patient are needed, because the approaches are matched against that
        // patient's context.
        if (riskInformation != null && getPatient() != null) {
            final Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Takes the current entries of the record's sub contacts through Revisions.current and
            // resolves them against the patient context's health approaches and episodes.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                    Revisions.current(riskInformation.getSubContacts()),
                    patientContext.getHealthApproaches(),
                    patientContext.getEpisodes()
            ));
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    private void doClinicalLabelSearch(final String key) {
        final Language recordLanguage = getRecordLanguage();
        final FXPatient patient = getPatient();
        // With no patient, the search passes a null gender.
        final Gender gender = (patient != null ? patient.getPerson().getGender() : null);
        doAsync(() -> {
            // Like the creation screen, the quick search is limited to the Z-chapter ICPC2 codes.
            final List<ICPC2Code> chapters = parameterCodeLookupService.findIcpc2CodesByChapter(ParameterCodeUtils.Z_CHAPTER_ID);
            // The trailing false is passed unchanged to quickSearch, together with the Z-chapter
            // codes as the filter.
            final List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, gender, false, chapters);
            final ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
            searchResponse.setClinicalLabels(clinicalLabels);
            // Tells the view the result cap that applies to these searches.
            searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
            return searchResponse;
        }, value -> {
            if (isActive()) {
                editRiskInformationView.setClinicalLabelSearchResponse(value);
            }
            // Results are shown before the pending key is checked. The chain then goes straight
            // into the next search without clearing quickSearchInProgress, which keeps new keys
            // queued.
            final String pendingKey = pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                pendingPatientQuickSearchKey = null;
                doClinicalLabelSearch(pendingKey);
            } else {
                quickSearchInProgress = false;
            }
        }, value -> {
            // Both fields are reset on failure, so the next key starts a fresh search instead of
            // waiting forever. The error is passed to onFailure.
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(value);
        });
    }

    private void loadAssociatedLibraryDocumentsForICPC2Code(final String icpc2Code) {
        final Language recordLanguage = getRecordLanguage();
        // Documents are looked up in the record language of the moment. Results are dropped if the
        // controller has been deactivated.
        doAsync(
                () -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage),
                libraryDocuments -> {
                    if (isActive()) {
                        editRiskInformationView.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
                    }
                });
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        // Only stores the value. Callers push it to the view when the controller is active.
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
