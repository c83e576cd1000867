/*
 * Runs the screen for entering a new group of patient parameters from a built-in parameter set,
 * then saving it. On activation the controller restores the cached sets and the selected set, or
 * loads them. Choosing a set fetches its parameter code links in the background for the patient's
 * gender and merges them into the current model. Saving first searches for denied consents on the
 * entered result codes. If any are found, the assent-refusal popup takes over, and its onContinue
 * deletes the chosen consents before the save resumes. Otherwise the group is saved at once, and
 * the model and selected set are cleared afterwards.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.AssentRefusalPopupControllerListener;
import be.seldetor.emr.client.controller.CardiovascularCalculationPopupController;
import be.seldetor.emr.client.controller.ChadsVascCalculationPopupController;
import be.seldetor.emr.client.controller.CreateParametersController;
import be.seldetor.emr.client.controller.CreateParametersControllerListener;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateParametersView;
import be.seldetor.emr.client.view.CreateParametersViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.util.Pair;

/**
 * Creates a parameterSet for the patient and save the parameterSet.
 * It allows to set precise values for some parameters.
 *
 */
public class CreateParametersControllerImpl
        extends AbstractParametersControllerImpl<CreateParametersControllerListener>
        implements CreateParametersController, CreateParametersViewListener, AssentRefusalPopupControllerListener {

    /**
     * The same view is passed to super, where it becomes abstractParametersView. It is also kept
     * here under its own type for addListener, attach, detach and selectParameterSet.
     */
    protected final CreateParametersView createParametersView;
    /**
     * Shown when a save finds denied consents. The constructor registers this controller as its
     * listener, so onContinue and onPopupCancel are called back here.
     */
    protected final AssentRefusalPopupController assentRefusalPopupController;
    protected final LookupService lookupService;

    @Inject
    public CreateParametersControllerImpl(final Injector injector,
                                          final LocalContext context,
                                          final CreateParametersView createParametersView,
                                          final Dialogs dialogs,
                                          final SubContactBehaviourHelper subContactBehaviourHelper,
                                          final LookupService lookupService,
                                          final AssentRefusalPopupController assentRefusalPopupController,
                                          final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
                                          final CardiovascularCalculationPopupController parameterCalculationPopupController,
                                          final TinettiCalculationPopupController tinettiCalculationPopupController,
                                          final ChadsVascCalculationPopupController chadsVascCalculationPopupController) {
        super(
                injector,
                context,
                dialogs,
                createParametersView,
                subContactBehaviourHelper,
                linkHealthApproachPopUpController,
                parameterCalculationPopupController,
                tinettiCalculationPopupController,
                chadsVascCalculationPopupController
        );
        this.createParametersView = createParametersView;
        this.assentRefusalPopupController = assentRefusalPopupController;
        this.lookupService = lookupService;
        // Registered in the constructor rather than in activate, so the popup callbacks are wired
        // up once, when the controller is built.
        assentRefusalPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the stored disable flag, so a view reattached while a load or save is still
        // running stays locked.
        updateViewDisable(isViewDisable());

        // Init view values
        abstractParametersView.setRecordLanguage(getRecordLanguage());
        abstractParametersView.setPatient(getPatient());
        abstractParametersView.setFromContactScreen(isFromContactScreen());
        // The confidentiality choices depend on the user's roles and on whether this is the main
        // local context.
        abstractParametersView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));

        // There are three cases. With no sets cached, they are loaded. With sets and a selection,
        // that selection is restored and its items reloaded. With sets but no selection, the base
        // set is chosen.
        if (getParameterSets() == null) {
            loadParameterSets();
        } else {
            if (getSelectedParameterSet() != null) {
                abstractParametersView.setParameterSets(getParameterSets());
                // Select the correct parameterSet
                createParametersView.selectParameterSet(getSelectedParameterSet());
                // Reloading passes the current model to the merge in loadParameterSetItems, so
                // values already entered are handed back in rather than dropped.
                loadParameterSetItems(getSelectedParameterSet());
            } else {
                abstractParametersView.setParameterSets(getParameterSets());
                // Select base parameterSet.
                selectBaseParameterSet();
            }
        }

        // The listener is added and the view attached only after every view value above has been
        // set.
        createParametersView.addListener(this);
        createParametersView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown runs in roughly the reverse order of activate: the active child controller
        // first, then the view and its listener, then the view's data.
        activeControllerHelper.deactivateActiveController();
        createParametersView.detach();
        createParametersView.removeListener(this);

        // Clearing the model, the sets, the selection, the title and the patient keeps stale data
        // out of the next activation.
        abstractParametersView.setModel(null);
        abstractParametersView.setParameterSets(Collections.emptyList());
        abstractParametersView.selectParameterSet(null);
        abstractParametersView.setParameterSetTitle(null);
        abstractParametersView.setPatient(null);
        setFromContactScreen(isFromContactScreen());

        // The view is unlocked on exit, whatever the controller's own disable flag holds.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onParameterSetSelected(final BuiltInParameterSet parameterSet) {
        // The selection is stored before the async load starts, so a deactivate and reactivate
        // during the load restores the same set.
        setSelectedParameterSet(parameterSet);
        loadParameterSetItems(parameterSet);
    }

    @Override
    public void onCalculateParameters(final FXParameterGroupEntry parameterGroupEntry) {
        listeners.forEach(l -> l.onCalculateParameters(parameterGroupEntry));
    }

    @Override
    public void onKatzValueChanged(final String newValue) {
        // The current model goes with the new Katz value so that listeners can apply it to the
        // group.
        listeners.forEach(l -> l.onKatzValueChanged(newValue, getModel()));
    }

    @Override
    public void onParametersSave() {
        // Saving never persists directly: checkRefusal runs first and may open the refusal popup
        // in place of the save.
        FXParameterGroup model = getModel();
        checkRefusal(model);
    }

    @Override
    public void onParametersCancel() {
        // For a dirty model the user must confirm. OK drops the model and the selection and tells
        // listeners; any other answer only unlocks the view and keeps the edits.
        if (getModel().getDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> {
                setViewDisable(false);
                if (value == Dialogs.DialogResult.OK) {
                    setModel(null, true);
                    setSelectedParameterSet(null);
                    listeners.forEach(l -> l.onParameterGroupCancel());
                }
            });
        } else {
            // For a clean model no dialog is shown. The selection is cleared but the model is left
            // as it is.
            setViewDisable(false);
            setSelectedParameterSet(null);
            listeners.forEach(l -> l.onParameterGroupCancel());
        }
    }

    @Override
    public void onContinue(final List<FXConsent> selectedConsents) {
        FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }
        doAsync(() -> {
            // Runs in the background: the hidden sub-contacts for these consents are linked first,
            // then the consents are deleted.
            subContactBehaviourHelper.linkHiddenSubContacts(selectedConsents);

            return injector.getInstance(ConsentService.class).delete(patient, selectedConsents);
        }, deletedConsents -> {
            // Back on the callback, listeners hear of the deletion, then the save resumes with
            // whatever model is current. The refusal check is not run again.
            listeners.forEach(CreateParametersControllerListener::onConsentsDeleted);

            FXParameterGroup model = getModel();
            if (model != null) {
                saveParameters(model);
            }
        });
    }

    @Override
    public void onPopupCancel() {
        // Cancelling the popup only unlocks the view. The model is kept, so the user can edit it
        // and save again.
        setViewDisable(false);
    }

    @Override
    public void refresh() {
        // Pushes the same model again with the flag true, so the view is redrawn from it.
        setModel(getModel(), true);
    }

    @Override
    public void onRunLabRequest(final String executablePath) {
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    public void setPatient(final FXPatient patient) {
        super.setPatient(patient);
        // The popup gets the same patient, so the consents it shows and deletes belong to that
        // patient.
        assentRefusalPopupController.setPatient(patient);
    }

    @Override
    protected void loadParameterSetItems(final BuiltInParameterSet parameterSet) {
        // The view stays locked from here until the lookup callback runs.
        setViewDisable(true);

        FXParameterGroup model = getModel();

        // Only an empty group takes the set's title, so a group the user has already filled keeps
        // its own title.
        if (model != null && FXParametersUtility.isParameterGroupEmpty(model)) {
            // An empty model takes the title of the selected parameterSet.
            model.setTitle(parameterSet.getTitle());
        }

        FXPatient patient = getPatient();
        // The gender narrows the code links. With no patient the gender is null, and the callback
        // then only unlocks the view.
        Gender gender = patient == null ? null : patient.getPerson().getGender();
        // The lookup is made with a single set id.
        doAsync(() -> injector.getInstance(LookupService.class).findParameterSetByIDSAndGender(Collections.singletonList(parameterSet.getId()), gender), parameterCodeSetLinks -> {
                    setViewDisable(false);

                    // The patient and model were captured before the async call, so the result is
                    // applied to the state as it was when the load started.
                    if (patient != null) {
                        // Merges the set's code links into the captured model, using the user's
                        // confidentiality and the record language.
                        FXParameterGroup extendedParameterGroup = FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(
                                patient,
                                parameterSet.getTitle(),
                                parameterCodeSetLinks,
                                model,
                                true,
                                context.getUser().getConfidentiality(),
                                getRecordLanguage()
                        );

                        setModel(
                                extendedParameterGroup,
                                true
                        );

                        setParameterSetTitle(parameterSet.getTitle());
                        // For example, 5 code links and a merged group of 7 entries show the label
                        // with 5. This happens only while the screen is active, because the view
                        // may have been detached meanwhile.
                        if (extendedParameterGroup.getParameterGroupEntries().size() > parameterCodeSetLinks.size() && isActive()) {
                            abstractParametersView.showOtherParametersLabel(parameterCodeSetLinks.size());
                        }
                    }
                }
        );
    }

    private void saveParameters(final FXParameterGroup parameterGroup) {
        // These values are read on the calling thread before going async, so the background save
        // uses the state as it was when the user saved.
        boolean isFromContactScreen = isFromContactScreen();
        Language recordLanguage = getRecordLanguage();
        FXPatient patient = getPatient();
        // When saving is enabled the group is persisted. Otherwise it is only handed to listeners,
        // with no tracking.
        if (isSaveEnabled()) {
            doAsync(
                    () -> {
                        // Calls the four-argument saveParameters overload, not this method.
                        FXParameterGroup savedParameterGroup = saveParameters(
                                parameterGroup,
                                isFromContactScreen,
                                recordLanguage,
                                patient
                        );
                        // The Pair holds the saved group as its key and the Tinetti letter built
                        // from that saved group as its value. The callback casts both back.
                        return new Pair(savedParameterGroup, generateTinettiLetter(savedParameterGroup, isFromContactScreen, recordLanguage, patient));
                    },
                    response -> {
                        // A tracking event is sent only after a successful persist.
                        injector.getInstance(MatomoTrackingService.class).trackParameterGroupCreated();
                        setViewDisable(false);
                        listeners.forEach(l -> l.onParameterGroupCreated((FXParameterGroup) response.getKey(), (FXLetter) response.getValue()));
                        // The model and selection are cleared only after the listeners have
                        // received the created group.
                        setModel(null, true);
                        setSelectedParameterSet(null);
                    }
            );
        } else {
            // Listeners get the unsaved group, and the model and selection are then cleared.
            listeners.forEach(l -> l.onParameterGroup(parameterGroup));
            setModel(null, true);
            setSelectedParameterSet(null);
        }
    }

    private void checkRefusal(final FXParameterGroup model) {
        FXPatient patient = getPatient();
        // With no patient there is nothing to check consents against, and the save is not
        // performed.
        if (patient == null) {
            return;
        }
        doAsync(
                () -> {
                    // Collects the codes of value-type entries as strings, skipping null codes.
                    // The set removes duplicates: codes 101, 101 and null give {"101"}.
                    Set<String> specificationCodeValues = new HashSet<>();

                    for (FXParameterGroupEntry entry : model.getParameterGroupEntries()) {
                        FXResultEntry resultEntry = entry.getEntry();

                        if (resultEntry instanceof FXResultValue) {
                            Long resultCode = resultEntry.getCode();

                            if (resultCode != null) {
                                specificationCodeValues.add(resultCode.toString());
                            }
                        }
                    }

                    // Searches for denied consents of the parameter kind on those codes, and also
                    // asks for general consents.
                    SearchConsentsRequest searchConsentRequest = new SearchConsentsRequest();
                    searchConsentRequest.setSpecificationCodeValues(specificationCodeValues);
                    searchConsentRequest.setConsentType(ConsentValueType.DENIED);
                    searchConsentRequest.setSpecificationCodeType(SpecificationCodeType.PARAMETER);
                    searchConsentRequest.setIncludeGeneralConsent(true);

                    return new HashSet<>(injector.getInstance(ConsentService.class).find(patient, searchConsentRequest));
                },
                consents -> {
                    // Any match opens the popup for the "parameter" module, and the save then
                    // waits for onContinue. With no match the save runs at once.
                    if (!consents.isEmpty()) {
                        assentRefusalPopupController.setConsents(consents);
                        assentRefusalPopupController.setModule("parameter");
                        assentRefusalPopupController.activate();
                    } else {
                        saveParameters(model);
                    }
                }
        );
    }
}
