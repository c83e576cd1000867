/*
 * Drives the screen for creating a risk information entry: it holds the draft model, the patient,
 * the record language and the chosen codes in fields, and pushes each change to the view only
 * while the controller is active. activate copies all of that state into the view and attaches it,
 * and deactivate clears the view again in reverse order. Clinical label quick searches,
 * professional exposure hints and ICPC2 library documents are loaded through doAsync, and their
 * results are applied only if the controller is still active. A code lookup controller is run as a
 * child through activeControllerHelper and reports its result back through the listener methods.
 * Saving sends the model to RiskInformationService, then clears it and notifies listeners with
 * onRiskCreated.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateRiskInformationController;
import be.seldetor.emr.client.controller.CreateRiskInformationControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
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
import be.seldetor.emr.client.view.CreateRiskInformationView;
import be.seldetor.emr.client.view.CreateRiskInformationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.StatusType;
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
import java.util.Date;
import java.util.List;

public class CreateRiskInformationControllerImpl
        extends ControllerWithLibraryDocumentsImpl<CreateRiskInformationControllerListener>
        implements CreateRiskInformationController, CreateRiskInformationViewListener, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener {

    /**
     * The same view instance that is passed to the superclass, kept with its concrete type for the
     * risk-specific setters.
     */
    protected final CreateRiskInformationView createRiskInformationView;
    protected final CodeLookupController lookupParameterCodeController;
    protected final ParameterCodeLookupService parameterCodeLookupService;
    protected final LookupService lookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    /**
     * The draft being edited; null after a save, after a confirmed cancel, or before the first
     * activate.
     */
    private FXRiskInformation riskInformation;

    private FXPatient patient;

    /**
     * True from the start of a clinical label search until a search finishes with no key waiting
     * or a search fails; it keeps at most one search running at a time.
     */
    private boolean quickSearchInProgress;
    /**
     * The newest key typed while a search was running; earlier waiting keys are overwritten and
     * never searched.
     */
    private String pendingPatientQuickSearchKey;
    /**
     * Taken from the patient context in setPatient and copied into new models, lookups and
     * searches.
     */
    private Language recordLanguage;
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    /**
     * Health approaches derived from the model's current sub-contact, or replaced by the view
     * through onLinkHealthApproaches; they are only pushed to the view during activate.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public CreateRiskInformationControllerImpl(Injector injector,
                                               LocalContext context,
                                               Dialogs dialogs,
                                               CreateRiskInformationView createSocialInformationView,
                                               CodeLookupController lookupParameterCodeController,
                                               ParameterCodeLookupService parameterCodeLookupService,
                                               LookupService lookupService,
                                               SubContactBehaviourHelper subContactBehaviourHelper,
                                               CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                               HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, createSocialInformationView, customLibraryDocumentPopupController, hostServicesDelegate);
        this.createRiskInformationView = createSocialInformationView;

        this.subContactBehaviourHelper = subContactBehaviourHelper;

        this.lookupParameterCodeController = lookupParameterCodeController;
        this.parameterCodeLookupService = parameterCodeLookupService;
        this.lookupService = lookupService;
        // Registering here means the lookup controller's selection and cancel callbacks arrive in
        // onClinicalLabelSelect, onCodeSelect and onCodeLookupCancel for the whole life of this
        // controller.
        lookupParameterCodeController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        initLookupData();
        createRiskInformationView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        createRiskInformationView.setRecordLanguage(getRecordLanguage());
        createRiskInformationView.setPatient(getPatient());
        FXRiskInformation riskInformation = getRiskInformation();
        if (riskInformation == null) {
            setModel(createNewRiskInformationObject());
        } else {
            createRiskInformationView.setModel(riskInformation);
        }
        createRiskInformationView.setSelectedClinicalLabel(getSelectedClinicalLabel());
        createRiskInformationView.setSelectedICPC2Code(getSelectedICPC2Code());
        createRiskInformationView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        // The view listener is added only after all values are set, and attach comes last, so the
        // view is complete when it is shown.
        createRiskInformationView.addListener(this);
        createRiskInformationView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The child lookup controller is shut down first, then the view is detached and unhooked
        // before its values are cleared, so any events those setters raise do not reach this
        // controller.
        activeControllerHelper.deactivateActiveController();
        createRiskInformationView.detach();
        createRiskInformationView.removeListener(this);
        createRiskInformationView.setLinkedHealthApproaches(null);
        createRiskInformationView.setModel(null);
        createRiskInformationView.setSelectedClinicalLabel(null);
        createRiskInformationView.setSelectedICPC2Code(null);
        createRiskInformationView.setPatient(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // With unsaved edits the user must confirm; the view is re-enabled whatever they choose,
        // but the model is dropped and listeners told only on OK. A clean or missing model is
        // closed at once.
        FXRiskInformation riskInformation = getRiskInformation();
        if (riskInformation != null && riskInformation.getDirty()) {
            dialogs.messageKey(
                    "application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title",
                    getRecordLanguage(),
                    true,
                    dialogResult -> {
                        setViewDisable(false);
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            setModel(null);
                            listeners.forEach(l -> l.onCancel());
                        }
                    });
        } else {
            setViewDisable(false);
            setModel(null);
            listeners.forEach(l -> l.onCancel());
        }
    }

    @Override
    public void setModel(FXRiskInformation riskInformation) {
        this.riskInformation = riskInformation;
        if (isActive()) {
            this.createRiskInformationView.setModel(riskInformation);
        }
        extractLinkedHealthApproaches(riskInformation);
    }

    @Override
    public void onRiskInformationSave() {
        // The task writes the view's chosen health approaches into the model as a FILE_UPDATE
        // contact before the create call. The model is cleared and listeners told only in the
        // success callback, so nothing is reset until the create returns.
        doAsync(() -> {
            FXRiskInformation fxRiskInformation = getRiskInformation();
            subContactBehaviourHelper.updateLinkedHealthApproaches(fxRiskInformation, createRiskInformationView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);
            return injector.getInstance(RiskInformationService.class).create(fxRiskInformation);
        }, (createdFxRiskInformation) -> {
            setViewDisable(false);
            setModel(null);
            listeners.forEach(CreateRiskInformationControllerListener::onRiskCreated);
        });
    }

    @Override
    public void onClinicalLabelSelect(ClinicalLabel clinicalLabel) {
        // Each of these lookup callbacks first closes the child lookup controller; the selection
        // is kept only if this controller is still active, so a late result after deactivate is
        // ignored.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (isActive()) {
            this.setSelectedClinicalLabel(clinicalLabel);
        }
    }

    @Override
    public void onCodeLookupCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onCodeSelect(ICPC2Code icpc2Code) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (isActive()) {
            this.setSelectedICPC2Code(icpc2Code);
        }
    }

    @Override
    public void onSelectThesaurus() {
        // Reads the patient from the model, so a model must exist; activate always ensures one.
        // The lookup is limited to Z-chapter codes.
        lookupParameterCodeController.setPatient(this.getRiskInformation().getPatient());
        lookupParameterCodeController.setCodeLookupType(CodeLookupType.Z_CHAPTER);
        activeControllerHelper.activateController(lookupParameterCodeController);
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // A null patient leaves the record language unchanged. A non-null patient sets the
        // language from its patient context, which also updates the current model's language.
        this.patient = patient;
        if (isActive()) {
            this.createRiskInformationView.setPatient(patient);
        }
        lookupParameterCodeController.setPatient(patient);
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public FXRiskInformation getRiskInformation() {
        return riskInformation;
    }

    @Override
    public boolean isDirty() {
        FXRiskInformation model = getRiskInformation();
        // A missing model counts as clean.
        return model != null && model.getDirty();
    }

    @Override
    public void onClinicalLabelSearch(String key) {
        LOG.entering(CreateRiskInformationControllerImpl.class.getName(), "onClinicalLabelSearch");
        // While a search runs, only the latest key is kept and searched afterwards
        if (quickSearchInProgress) {
            this.pendingPatientQuickSearchKey = key;
            return;
        }
        quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    @Override
    public void refresh() {
        // Replaces the draft with a fresh one and does not ask first, even when the current model
        // is dirty.
        setModel(createNewRiskInformationObject());
    }

    @Override
    public void onICPC2CodeSelection(String icpc2Code) {
        loadAssociatedLibraryDocumentsForICPC2Code(icpc2Code);
    }

    @Override
    public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void save() {
        // The view gathers its input and then calls back into onRiskInformationSave.
        this.createRiskInformationView.save();
    }

    protected void initLookupData() {
        // The language is read before the task starts, so the lookup uses the language in effect
        // when it was requested.
        Language recordLanguage = getRecordLanguage();
        doAsync(() -> lookupService.getProfessionalExposureList(recordLanguage), (value) -> {
            if (isActive()) {
                this.createRiskInformationView.addProfessionalExposureHints(value);
            }
        });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        // Besides the view, the current model's language is updated too, so a draft built before
        // the patient was known follows the patient's record language.
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            this.createRiskInformationView.setRecordLanguage(recordLanguage);
        }
        FXRiskInformation riskInformation = getRiskInformation();
        if (riskInformation != null) {
            riskInformation.setLanguage(recordLanguage);
        }
    }

    protected ClinicalLabel getSelectedClinicalLabel() {
        return selectedClinicalLabel;
    }

    protected void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabel = selectedClinicalLabel;
        if (isActive()) {
            this.createRiskInformationView.setSelectedClinicalLabel(selectedClinicalLabel);
        }
    }

    protected ICPC2Code getSelectedICPC2Code() {
        return selectedICPC2Code;
    }

    protected void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
        this.selectedICPC2Code = selectedICPC2Code;
        if (isActive()) {
            this.createRiskInformationView.setSelectedICPC2Code(selectedICPC2Code);
        }
    }

    private void extractLinkedHealthApproaches(FXRiskInformation riskInformation) {
        // The patient context supplies the health approaches and episodes that are matched against
        // the model's current sub-contact revision.
        assert getPatient() != null;
        if (riskInformation != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                    Revisions.current(riskInformation.getSubContacts()),
                    patientContext.getHealthApproaches(),
                    patientContext.getEpisodes()
            ));
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    private void doClinicalLabelSearch(String key) {
        // Language and gender are captured before the async task. Gender is null when no patient
        // is set, so the search then does not filter on it.
        final Language recordLanguage = getRecordLanguage();
        final FXPatient patient = getPatient();
        final Gender gender = (patient != null ? patient.getPerson().getGender() : null);
        doAsync(() -> {
            // The quick search is limited to labels of the Z-chapter ICPC2 codes, and the response
            // records the result cap so the view can tell the list may be cut off.
            List<ICPC2Code> chapters = parameterCodeLookupService.findIcpc2CodesByChapter(ParameterCodeUtils.Z_CHAPTER_ID);
            List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, gender, false, chapters);
            ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
            searchResponse.setClinicalLabels(clinicalLabels);
            searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
            return searchResponse;
        }, (value) -> {
            if (isActive()) {
                this.createRiskInformationView.setClinicalLabelSearchResponse(value);
            }
            // Chains the waiting key. For example, if "a" is being searched and "ab" then "abc"
            // are typed, only "abc" runs next, and the flag clears after that search returns with
            // nothing waiting.
            String pendingKey = pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                pendingPatientQuickSearchKey = null;
                doClinicalLabelSearch(pendingKey);
            } else {
                quickSearchInProgress = false;
            }
        }, value -> {
            // On failure the waiting key is dropped as well and the flag is reset, so the next key
            // typed starts a new search instead of being queued forever.
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(value);
        });
    }

    private FXRiskInformation createNewRiskInformationObject() {
        // Defaults: ACTIVE status, today's date with a day-month-year mask, the user's
        // confidentiality and the SOCIAL_INFORMATION type. The patient and language come from the
        // fields, so setPatient should run before activate or refresh.
        FXRiskInformation riskInformation = new FXRiskInformation();
        riskInformation.setStatus(StatusType.ACTIVE);
        riskInformation.setPatient(patient);
        riskInformation.setActionDate(new Date());
        riskInformation.setActionDateMask(DateMaskEnum.DDMMYYYY);
        riskInformation.setConfidentiality(context.getUser().getConfidentiality());
        riskInformation.setType(RiskType.SOCIAL_INFORMATION);
        riskInformation.setLanguage(getRecordLanguage());

        return riskInformation;
    }

    private void loadAssociatedLibraryDocumentsForICPC2Code(String icpc2Code) {
        final Language recordLanguage = this.getRecordLanguage();
        // Documents found for a code arrive after doAsync returns and are dropped if the
        // controller was deactivated in the meantime.
        doAsync(
                () -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage),
                libraryDocuments -> {
                    if (this.isActive()) {
                        this.createRiskInformationView.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
                    }
                }
        );
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
        // Only stores the collection; the view is updated from it in activate, not here.
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
