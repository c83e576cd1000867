/*
 * Runs the popup that edits a single SOEP rule. It keeps the patient, the rule being edited and
 * the choices made while editing in fields. It pushes each value to the view at once when the
 * controller is active, and replays them all into the view on activate. User actions arrive
 * through view listener callbacks, and thesaurus lookups go to a separate code lookup controller
 * that reports back through its own listener callbacks. Saving, clinical label searches and
 * library document loading run through doAsync, and outcomes reach registered listeners.
 * setPatient must come before setModel with a non-null rule, because extracting linked health
 * approaches asserts that a patient is present.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.SOEPRuleEditPopupController;
import be.seldetor.emr.client.controller.SOEPRuleEditPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.SOEPRuleService;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SOEPRuleEditPopupView;
import be.seldetor.emr.client.view.SOEPRuleEditPopupViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

/**
 * Acts as its own view listener, code lookup listener and custom library document listener. It
 * registers with the lookup controller once for its whole lifetime, but with the view only between
 * activate and deactivate.
 */
public class SOEPRuleEditPopupControllerImpl extends ControllerWithLibraryDocumentsImpl<SOEPRuleEditPopupControllerListener>
        implements SOEPRuleEditPopupController,
        SOEPRuleEditPopupViewListener,
        CodeLookupControllerListener,
        CustomLibraryDocumentPopupControllerListener {

    protected final SOEPRuleEditPopupView view;
    protected final CodeLookupController lookupParameterCodeController;
    protected final ParameterCodeLookupService parameterCodeLookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXPatient patient;
    private FXSOEPRule model;
    private Language recordLanguage;

    /**
     * This flag and the pending key below throttle clinical label searches. While one search runs,
     * only the most recent key is kept and earlier ones are dropped. Typing a, ab, abc during the
     * search for a sends only a and then abc.
     */
    private boolean quickSearchInProgress;
    private String pendingPatientQuickSearchKey;

    /**
     * Choices kept in fields so that activate can restore them into a freshly attached view.
     */
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    private List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code;
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public SOEPRuleEditPopupControllerImpl(final Injector injector,
                                           final LocalContext context,
                                           final Dialogs dialogs,
                                           final SOEPRuleEditPopupView view,
                                           final CodeLookupController lookupParameterCodeController,
                                           final ParameterCodeLookupService parameterCodeLookupService,
                                           final SubContactBehaviourHelper subContactBehaviourHelper,
                                           final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                           final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, view, customLibraryDocumentPopupController, hostServicesDelegate);
        this.view = view;
        this.lookupParameterCodeController = lookupParameterCodeController;
        // Registered in the constructor rather than in activate, so lookup selections are received
        // even while this popup is inactive.
        this.lookupParameterCodeController.addListener(this);
        this.parameterCodeLookupService = parameterCodeLookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();

        // Reapplies the current disabled state before the view is populated and attached.
        updateViewDisable(isViewDisable());

        view.setRecordLanguage(getRecordLanguage());
        view.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        view.setPatient(getPatient());
        view.setSelectedClinicalLabel(getSelectedClinicalLabel());
        view.setSelectedICPC2Code(getSelectedICPC2Code());
        view.setAssociatedLibraryDocumentsForICPC2Code(getAssociatedLibraryDocumentsForICPC2Code());
        view.setLinkedHealthApproaches(getLinkedHealthApproaches());
        view.setModel(getModel());
        // The listener is added only after every value is set and before attach. deactivate undoes
        // these steps in reverse order.
        view.addListener(this);
        view.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        view.detach();
        view.removeListener(this);
        // Clears the view's references, while the controller fields keep their values for the next
        // activate.
        view.setLinkedHealthApproaches(null);
        view.setPatient(null);
        view.setModel(null);
        view.setSelectedClinicalLabel(null);
        view.setSelectedICPC2Code(null);
        view.setAssociatedLibraryDocumentsForICPC2Code(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            view.setPatient(patient);
        }
        // The record language comes from the patient's context. A null patient leaves the previous
        // record language in place.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onCancel() {
        // Only a dirty model asks for confirmation, and the user's answer goes to cancel. A clean
        // or null model cancels directly as if OK had been chosen.
        if (getModel() != null && getModel().getDirty()) {
            dialogs.message(
                    I18NUtility.getMessageForLanguage("application.popup.close.confirm.msg", getRecordLanguage()),
                    I18NUtility.getMessageForLanguage("application.popup.close.confirm.title", getRecordLanguage()),
                    true,
                    value -> cancel(value));
        } else {
            cancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onSave(final FXSOEPRule soepRule) {
        // Both values are read on the calling thread, so the background task uses what was
        // selected when save was pressed.
        final boolean createNewEpisode = view.isCreateEpisodeSelected();
        final Collection<FXHealthApproach> selectedHealthApproaches = view.getSelectedHealthApproaches();
        doAsync(() -> {
                    // Links the selected health approaches onto the rule before the service
                    // update, so the update receives the rule with its links already applied.
                    subContactBehaviourHelper.updateLinkedHealthApproaches(soepRule, selectedHealthApproaches, ContactType.FILE_UPDATE, createNewEpisode);
                    return injector.getInstance(SOEPRuleService.class).update(soepRule);
                },
                value -> {
            // Listeners receive the rule returned by the service, not the argument, together with
            // the create-episode flag.
            setViewDisable(false);
            listeners.forEach(listener -> listener.onSOEPRuleUpdated(value, createNewEpisode));
                }
        );
    }

    @Override
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Not stored in a field, so activate does not replay these, and calls made while inactive
        // reach no view.
        if (isActive()) {
            view.setHealthApproaches(healthApproaches);
        }
    }

    @Override
    public void onSelectThesaurus() {
        // Needs the model to be set, since the lookup patient is taken from the rule.
        lookupParameterCodeController.setPatient(model.getPatient());
        // Rules of type REASON restrict the lookup to RESTRICTED_30, and every other type uses
        // ALL.
        if (model.getType() == SOEPRuleType.REASON) {
            lookupParameterCodeController.setCodeLookupType(CodeLookupType.RESTRICTED_30);
        } else {
            lookupParameterCodeController.setCodeLookupType(CodeLookupType.ALL);
        }
        lookupParameterCodeController.activate();
    }

    @Override
    public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        // The lookup is closed before the selection is stored, the same as in onCodeSelect and
        // onCodeLookupCancel.
        lookupParameterCodeController.deactivate();
        selectedClinicalLabel = clinicalLabel;
        if (isActive()) {
            view.setSelectedClinicalLabel(clinicalLabel);
        }
    }

    @Override
    public void onCodeSelect(final ICPC2Code icpc2Code) {
        lookupParameterCodeController.deactivate();
        selectedICPC2Code = icpc2Code;
        if (isActive()) {
            view.setSelectedICPC2Code(icpc2Code);
        }
    }

    @Override
    public void onCodeLookupCancel() {
        lookupParameterCodeController.deactivate();
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        LOG.entering(SOEPRuleEditPopupControllerImpl.class.getName(), "onClinicalLabelSearch");
        if (quickSearchInProgress) {
            //Cache the last search that came in
            pendingPatientQuickSearchKey = key;
            return;
        }
        // Set before the async search starts. It is cleared only by the success chain when no key
        // is pending, or by the failure handler.
        quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    @Override
    public void onICPC2CodeSelection(final String icpc2Code) {
        // The documents load asynchronously and reach the view through
        // setAssociatedLibraryDocumentsForICPC2Code.
        loadAssociatedLibraryDocumentsForICPC2Code(icpc2Code);
    }

    @Override
    public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        // Opens the given documents and passes an empty list as the second argument.
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    protected void extractLinkedHealthApproaches(final FXSOEPRule model) {
        // Checked only when assertions are enabled.
        assert getPatient() != null;
        if(model !=null) {
            final Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Matches the current revision of the rule's subcontacts against the approaches and
            // episodes in the patient context.
            setLinkedHealthApproaches(
                    FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(model.getSubContacts()),
                                                                            patientContext.getHealthApproaches(),
                                                                            patientContext.getEpisodes()));
        } else {
            // A null model clears the linked approaches.
            setLinkedHealthApproaches(null);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if(isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    private FXSOEPRule getModel() {
        return model;
    }

    @Override
    public void setModel(final FXSOEPRule model) {
        this.model = model;
        if (isActive()) {
            view.setModel(model);
        }
        // Runs whether the controller is active or not. The extracted links reach the view at once
        // when active, or on the next activate otherwise.
        extractLinkedHealthApproaches(model);
        if (isActive()) {
            view.setLinkedHealthApproaches(getLinkedHealthApproaches());
        }
    }

    private void cancel(final Dialogs.DialogResult value) {
        // Re-enables the view whatever the answer was. Listeners are notified only on OK.
        setViewDisable(false);
        if (value == Dialogs.DialogResult.OK) {
            listeners.forEach(SOEPRuleEditPopupControllerListener::onSOEPRuleEditCancelled);
        }
    }

    private ClinicalLabel getSelectedClinicalLabel() {
        return selectedClinicalLabel;
    }

    private ICPC2Code getSelectedICPC2Code() {
        return selectedICPC2Code;
    }

    private void doClinicalLabelSearch(final String key) {
        // Searches use the user's language, not the record language. It is read here, before the
        // task is handed to doAsync.
        final Language userLanguage = context.getUserLanguage();
        doAsync(() -> {
            ClinicalLabelSearchResponse searchResponse;
            // REASON passes an extra true flag to quickSearch, and EVALUATION uses the overload
            // without it. Any other type throws inside the task, which sends it to the failure
            // handler below and resets the search state.
            switch (model.getType()) {
                case REASON:
                    final List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearch(userLanguage, key, model.getPatient().getPerson().getGender(), true);
                    searchResponse = new ClinicalLabelSearchResponse();
                    searchResponse.setClinicalLabels(clinicalLabels);
                    searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
                    break;
                case EVALUATION:
                    final List<ClinicalLabel> searchClinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearch(userLanguage, key, model.getPatient().getPerson().getGender());
                    searchResponse = new ClinicalLabelSearchResponse();
                    searchResponse.setClinicalLabels(searchClinicalLabels);
                    searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
                    break;
                default:
                    throw new IllegalArgumentException("Coding not supported for SOEPRule type : " + model.getType());
            }
            return searchResponse;
        }, value -> {
            // The response is shown only while active, but the queued key is still processed
            // either way.
            if (isActive()) {
                view.setClinicalLabelSearchResponse(value);
            }
            // Takes and clears the pending key, then searches it while the in-progress flag stays
            // true. The chain repeats until no key is waiting.
            String pendingKey = pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                pendingPatientQuickSearchKey = null;
                doClinicalLabelSearch(pendingKey);
            } else {
                quickSearchInProgress = false;
            }
        }, value -> {
            // Drops any queued key and resets the flag so the next keystroke starts a fresh
            // search, then hands the error to onFailure.
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(value);
        });
    }

    private void loadAssociatedLibraryDocumentsForICPC2Code(final String icpc2Code) {
        // Looks up the documents in the user's language.
        doAsync(() -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, context.getUserLanguage()),
                libraryDocuments -> {
                    setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
                });
    }

    private List<FXLibraryDocumentData> getAssociatedLibraryDocumentsForICPC2Code() {
        return associatedLibraryDocumentsForICPC2Code;
    }

    private void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        this.associatedLibraryDocumentsForICPC2Code = associatedLibraryDocumentsForICPC2Code;
        if (isActive()) {
            view.setAssociatedLibraryDocumentsForICPC2Code(associatedLibraryDocumentsForICPC2Code);
        }
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    /**
     * Only stores the value: the view's own link changes arrive here through onLinkHealthApproaches,
     * so pushing it back would rebuild the lines being edited.
     */
    protected void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
