/*
 * Controls the editing of a patient's parameter group, in which the user picks a built-in
 * parameter set whose parameters are merged into the group. The model, selected set, patient,
 * record language and view-disable state live in AbstractParametersControllerImpl; this class
 * fills and clears EditParametersView around activation. Choosing a set looks up its code-set
 * links for the set id and the patient's gender, and extends the group with them. Saving stores
 * the group, generates a Tinetti letter from the result and hands both to listeners. Cancel and
 * save both finish by clearing the model and the selected set.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CardiovascularCalculationPopupController;
import be.seldetor.emr.client.controller.ChadsVascCalculationPopupController;
import be.seldetor.emr.client.controller.EditParametersController;
import be.seldetor.emr.client.controller.EditParametersControllerListener;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditParametersView;
import be.seldetor.emr.client.view.EditParametersViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.util.Pair;

public class EditParametersControllerImpl extends AbstractParametersControllerImpl<EditParametersControllerListener> implements EditParametersController, EditParametersViewListener  {

    protected final EditParametersView editParametersView;

    @Inject
    public EditParametersControllerImpl(
            Injector injector, LocalContext context, Dialogs dialogs,
            EditParametersView editParametersView, SubContactBehaviourHelper subContactBehaviourHelper,
            LinkHealthApproachPopUpController linkHealthApproachPopUpController,
            CardiovascularCalculationPopupController parameterCalculationPopupController,
            TinettiCalculationPopupController tinettiCalculationPopupController,
            ChadsVascCalculationPopupController chadsVascCalculationPopupController
    ) {
        super(injector, context, dialogs, editParametersView, subContactBehaviourHelper, linkHealthApproachPopUpController,
                parameterCalculationPopupController, tinettiCalculationPopupController, chadsVascCalculationPopupController);
        this.editParametersView = editParametersView;
    }

    @Override
    public void activate() {
        // After super.activate, the disable flag, patient, confidentialities and record language
        // are pushed before any parameter set is loaded or selected.
        super.activate();
        updateViewDisable(isViewDisable());
        abstractParametersView.setPatient(getPatient());
        abstractParametersView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        abstractParametersView.setRecordLanguage(getRecordLanguage());
        // Sets are loaded only on the first activation. On later activations the stored list is
        // shown again, and either the previous selection is restored with its items reloaded or
        // the base set is selected.
        if (getParameterSets() == null) {
            loadParameterSets();
        } else if (getSelectedParameterSet() != null) {
            abstractParametersView.setParameterSets(getParameterSets());
            editParametersView.selectParameterSet(getSelectedParameterSet());
            loadParameterSetItems(getSelectedParameterSet());
        } else {
            abstractParametersView.setParameterSets(getParameterSets());
            selectBaseParameterSet();
        }
        abstractParametersView.setModel(getModel());
        // The controller listens to the view only between activate and deactivate; the helper's
        // active controller is switched on last and switched off first in deactivate.
        editParametersView.addListener(this);
        editParametersView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        editParametersView.detach();
        editParametersView.removeListener(this);
        // Clears patient data, sets, selection and title from the view, and leaves it enabled, so
        // an inactive view holds nothing from this patient.
        abstractParametersView.setModel(null);
        abstractParametersView.setParameterSets(Collections.emptyList());
        abstractParametersView.selectParameterSet(null);
        abstractParametersView.setParameterSetTitle(null);
        abstractParametersView.setPatient(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onParameterSetSelected(BuiltInParameterSet parameterSet) {
        setSelectedParameterSet(parameterSet);
        loadParameterSetItems(parameterSet);
    }

    @Override
    public void onCalculateParameters(FXParameterGroupEntry parameterGroupEntry) {
        listeners.forEach(l -> l.onCalculateParameters(parameterGroupEntry));
    }


    @Override
    public void onKatzValueChanged(String newValue) {
        listeners.forEach(l -> l.onKatzValueChanged(newValue, getModel()));
    }

    @Override
    public void onParametersCancel() {
        // getModel() is dereferenced directly, so a model must be set when cancel is triggered.
        if (getModel().getDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true,
                    value -> {
                        // The view is re-enabled for any dialog result, but only OK drops the
                        // edited group and the selection and tells listeners the edit was
                        // cancelled.
                        setViewDisable(false);
                        if (value == Dialogs.DialogResult.OK) {
                            setModel(null, true);
                            setSelectedParameterSet(null);
                            listeners.forEach(EditParametersControllerListener::onParameterGroupEditCancel);
                        }
                    });
        } else {
            // With no changes, only the selection is cleared; the model is not reset on this path.
            setViewDisable(false);
            setSelectedParameterSet(null);
            listeners.forEach(EditParametersControllerListener::onParameterGroupEditCancel);
        }
    }

    @Override
    public void onParametersUpdate() {
        // Model, patient, screen flag and record language are read before doAsync so the task
        // works on the values present at click time.
        FXParameterGroup parameterGroup = getModel();
        boolean isFromContactScreen = isFromContactScreen();
        FXPatient patient = getPatient();
        Language recordLanguage = getRecordLanguage();
        if (isSaveEnabled()) {
            doAsync(() -> {
                FXParameterGroup savedParameterGroup = saveParameters(parameterGroup, isFromContactScreen, recordLanguage, patient);
                // The letter is built from the saved group, not the edited one, and travels with
                // it as a Pair of key (group) and value (letter) to onParameterGroupUpdated.
                return new Pair<FXParameterGroup, FXLetter>(savedParameterGroup, generateTinettiLetter(savedParameterGroup, isFromContactScreen, recordLanguage, patient));
            }, response -> {
                injector.getInstance(MatomoTrackingService.class).trackParameterGroupEdited();
                setViewDisable(false);
                listeners.forEach(l -> l.onParameterGroupUpdated(response.getKey(), response.getValue()));
                setModel(null, true);
                setSelectedParameterSet(null);
            });
        } else {
            // When saving is not enabled, listeners get the unsaved group through
            // onParameterGroup, and the model and selection are cleared without calling the
            // service.
            listeners.forEach(l -> l.onParameterGroup(parameterGroup));
            setModel(null, true);
            setSelectedParameterSet(null);
        }
    }

    @Override
    public void refresh() {
        FXParameterGroup parameterGroup = getModel();
        // With no model or no patient there is nothing to reload, and the view stays as it is.
        if(parameterGroup == null) {
            return;
        }

        FXPatient patient = getPatient();
        if(patient==null) {
            return;
        }
        // The view is disabled during the lookup and re-enabled on every result branch, either
        // directly or by loadParameterSetItems when a set is selected.
        setViewDisable(true);
        doAsync(() -> injector.getInstance(ParameterGroupService.class).findCurrent(patient, parameterGroup),
            mostRecentParameterGroup -> {
                if (mostRecentParameterGroup != null) {
                    // The fetched group is cloned and given the current patient before it becomes
                    // the model.
                    FXParameterGroup parameterGroupClone = mostRecentParameterGroup.clone();
                    parameterGroupClone.setPatient(patient);
                    setModel(parameterGroupClone, true);
                    if (getSelectedParameterSet() != null) {
                        loadParameterSetItems(getSelectedParameterSet());
                    } else {
                        setViewDisable(false);
                        selectBaseParameterSet();
                    }
                } else {
                    setViewDisable(false);
                }
        });
    }

    @Override
    public void onRunLabRequest(String executablePath) {
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    protected void loadParameterSetItems(BuiltInParameterSet parameterSet) {
        // Does nothing without a set or a patient. The gender is read from the patient's person
        // before the lookup starts.
        if (parameterSet != null && getPatient() != null) {
            setViewDisable(true);
            FXPerson person = getPatient().getPerson();
            doAsync(() -> injector.getInstance(LookupService.class).findParameterSetByIDSAndGender(List.of(parameterSet.getId()), person.getGender()),
                parameterCodeSetLinks -> {
                    // Re-enabled as soon as the lookup returns, even if patient or model was
                    // cleared in the meantime.
                    setViewDisable(false);
                    FXPatient patient = getPatient();
                    FXParameterGroup parameterGroup = getModel();
                    // Patient and model are read again because cancel, save or deactivate may have
                    // cleared them while the lookup ran; in that case the result is dropped.
                    if (patient != null && parameterGroup != null) {
                        FXParameterGroup extendedParameterGroup =
                                FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(patient, parameterSet.getTitle(), parameterCodeSetLinks, parameterGroup, true,
                                        context.getUser().getConfidentiality(), getRecordLanguage());
                        setModel(extendedParameterGroup, true);
                        if (isActive()) {
                            abstractParametersView.setParameterSetTitle(parameterSet.getTitle());
                        }
                        // Links are grouped by sort order, so links that share a sort order count
                        // once. Example: sort orders 1, 1, 2 give 2 groups.
                        final Map<Integer, List<BuiltInParameterCodeSetLink>> parameterCodeSetLinksOrderBySortOrder =
                                parameterCodeSetLinks.stream().collect(Collectors.groupingBy(BuiltInParameterCodeSetLink::getSortOrder));

                        // If the extended group has more entries than there are sort-order groups,
                        // the extra entries come from elsewhere, and the label is shown with the
                        // group count. Example: 3 entries against 2 groups shows the label with 2.
                        // Nothing is shown while inactive.
                        if (extendedParameterGroup.getParameterGroupEntries().size() > parameterCodeSetLinksOrderBySortOrder.size() && isActive()) {
                            abstractParametersView.showOtherParametersLabel(parameterCodeSetLinksOrderBySortOrder.size());
                        }
                    }
                });
        }
    }
}
