/*
 * Runs a popup for entering a patient's health-approach parameters. It loads the code-set links of
 * a chosen parameter set in the background, builds a parameter group from them and the patient's
 * latest recorded values, and shows it in the view. On save it persists the group and its
 * filled-in entries. The view calls back through the view-listener methods, and the outcomes
 * (saved, cancelled, lab request) are forwarded to registered controller listeners. Patient,
 * title, model and record language may be set before or after activation: setters push to the view
 * only while active, and activate pushes everything stored.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HealthApproachParameterPopupController;
import be.seldetor.emr.client.controller.HealthApproachParameterPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HealthApproachParameterPopupView;
import be.seldetor.emr.client.view.HealthApproachParameterPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class HealthApproachParameterPopupControllerImpl extends ControllerWithListenersImpl<HealthApproachParameterPopupControllerListener> implements HealthApproachParameterPopupController, HealthApproachParameterPopupViewListener {

    private final HealthApproachParameterPopupView healthApproachParameterPopupView;
    private final Injector injector;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXPatient patient;
    private FXParameterGroup model;
    private Language recordLanguage;
    private String title;
    /**
     * Stays null until a loadParameters lookup completes; the getter turns null into an empty
     * list, so the change listener skips rebuilding before any parameter set is loaded.
     */
    private List<BuiltInParameterCodeSetLink> currentCodeSetLinks;

    /**
     * Rebuilds the model whenever the current patient's parameter list changes. The list is copied
     * first so that later changes cannot alter the list being processed. It does nothing while no
     * code-set links are known, because the rebuild reads the first link.
     */
    private final ListChangeListener<FXSubContactItem> lastValuesListener = change -> {
        List<BuiltInParameterCodeSetLink> codeSetLinks = getCurrentCodeSetLinks();

        if (CollectionUtils.isNotEmpty(codeSetLinks)) {
            updateLastParameterValues(getPatient(), codeSetLinks, new ArrayList<>(change.getList()));
        }
    };

    @Inject
    public HealthApproachParameterPopupControllerImpl(final Injector injector,
                                                      final LocalContext context,
                                                      final Dialogs dialogs,
                                                      final HealthApproachParameterPopupView view,
                                                      final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.injector = injector;
        this.healthApproachParameterPopupView = view;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the stored disable flag before attaching, so a load still running when the
        // popup opens keeps the view disabled.
        updateViewDisable(isViewDisable());
        healthApproachParameterPopupView.addListener(this);
        healthApproachParameterPopupView.setPatient(getPatient());
        healthApproachParameterPopupView.setTitle(getTitle());
        FXParameterGroup model = getModel();
        // Before any parameters are loaded the model is null, and the view receives null entries
        // rather than failing.
        healthApproachParameterPopupView.setModel(model != null ? model.getParameterGroupEntries() : null);
        healthApproachParameterPopupView.setRecordLanguage(getRecordLanguage());
        healthApproachParameterPopupView.attach();
    }

    @Override
    public void deactivate() {
        // Clears the pushed state before detaching so a later activation starts from the stored
        // fields only; the view is re-enabled and stops calling back once the listener is removed.
        healthApproachParameterPopupView.setTitle(null);
        healthApproachParameterPopupView.setModel(null);
        healthApproachParameterPopupView.setPatient(null);
        healthApproachParameterPopupView.detach();
        updateViewDisable(false);
        healthApproachParameterPopupView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Cancellation is only forwarded; the controller keeps its model and patient.
        listeners.forEach(HealthApproachParameterPopupControllerListener::onHealthApproachParameterCancel);
    }

    @Override
    public void loadParameters(final Long parameterSetId) {
        // The view stays disabled until updateLastParameterValues re-enables it inside the
        // completion callback.
        setViewDisable(true);

        // Captured before the async call, so the callback rebuilds for the patient the request was
        // made for, even if setPatient runs meanwhile.
        FXPatient patient = this.getPatient();

        doAsync(() ->
                        injector.getInstance(LookupService.class)
                                .findByParameterSetID(parameterSetId),

                (final List<BuiltInParameterCodeSetLink> response) -> {
                    setCurrentCodeSetLinks(response);
                    if (CollectionUtils.isEmpty(response)) {
                        setViewDisable(false);
                        return;
                    }
                    // The patient context's parameter items supply the most recent values used to
                    // pick links and prefill the popup.
                    List<FXSubContactItem> parameters = context.getPatientContext(patient).getParameters();
                    updateLastParameterValues(patient, response, parameters);
                });
    }

    @Override
    public void onSave() {
        setViewDisable(true);

        FXParameterGroup model = this.getModel();
        FXPatient patient = this.getPatient();

        // Non-result entries are dropped first; the cast further down relies on every remaining
        // entry holding an FXResultValue. The group is created before its entries because each
        // entry must reference the saved group.
        doAsync(() -> {
                    model.setParameterGroupEntries(
                            model.getParameterGroupEntries().stream()
                                    .filter(entry -> entry.getEntry() instanceof FXResultValue)
                                    .collect(Collectors.toList()));
                    subContactBehaviourHelper.linkHiddenSubContact(model, null, ContactType.FILE_UPDATE);
                    FXParameterGroup savedParameterGroup = injector.getInstance(ParameterGroupService.class).create(model);

                    List<FXParameterGroupEntry> entriesToSave = new ArrayList<>();

                    model.getParameterGroupEntries().forEach(entry -> {
                        FXResultValue resultValue = ((FXResultValue) entry.getEntry());
                        boolean isValueSet = StringUtils.isNotBlank(resultValue.getValue());
                        // After a side is chosen the entry's code is switched to a left or right
                        // variant. If that code no longer equals its result code's id, the entry
                        // counts as changed and is saved even with a blank value.
                        boolean bpSideChanged = FXParametersUtility.isAnyBloodPressure(entry) && !resultValue.getCode().equals(resultValue.getResultCode().getId());

                        // Only save results that have a value set or a changed blood pressure side
                        if (isValueSet || bpSideChanged) {
                            // Only entries passing the filter are attached to the saved group;
                            // blank, unchanged entries are not persisted.
                            entry.setParameterGroup(savedParameterGroup);
                            entriesToSave.add(entry);
                        }
                    });

                    List<FXParameterGroupEntry> createdEntries = injector.getInstance(ParameterGroupEntryService.class)
                            .create(patient, entriesToSave);
                    // Checked only when assertions are enabled: created entries are expected to
                    // appear in the saved group's entry list.
                    assert savedParameterGroup.getParameterGroupEntries().containsAll(createdEntries);

                    return savedParameterGroup;
                },
                (final FXParameterGroup response) -> {
                    // Re-enabling happens on completion only, so the view remains disabled for the
                    // whole save.
                    setViewDisable(false);
                    listeners.forEach(l -> l.onParametersSaved(response));
                });
    }

    @Override
    public void onRunLabRequest(final String path) {
        listeners.forEach(l -> l.onRunLabRequest(path));
    }

    /**
     * Maps the side to a systolic/diastolic code pair. Any side other than LEFT or RIGHT falls
     * back to the generic codes. A null side throws when switched on.
     */
    @Override
    public void onBloodPressureSideChosen(final BloodPressureSide side) {
        Long systolicCode;
        Long diastolicCode;

        switch (side) {
            case LEFT:
                systolicCode = FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT;
                diastolicCode = FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT;
                break;
            case RIGHT:
                systolicCode = FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT;
                diastolicCode = FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT;
                break;
            default:
                systolicCode = FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE;
                diastolicCode = FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE;
                break;
        }

        // The view is queried with the entry's current code before that code is replaced, so the
        // value the user typed is carried over to the side-specific code. Entries that are neither
        // systolic nor diastolic are left untouched.
        getModel().getParameterGroupEntries().forEach(entry -> {
            Long code = entry.getEntry().getCode();
            if (FXParametersUtility.isSystolicCode(code)) {
                FXResultValue resultValue = ((FXResultValue) entry.getEntry());
                resultValue.setValue(healthApproachParameterPopupView.getParameterValue(code));
                resultValue.setCode(systolicCode);
            } else if (FXParametersUtility.isDiastolicCode(code)) {
                FXResultValue resultValue = ((FXResultValue) entry.getEntry());
                resultValue.setValue(healthApproachParameterPopupView.getParameterValue(code));
                resultValue.setCode(diastolicCode);
            }
        });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * Changes reach the view only while active; otherwise activate applies the stored value.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (isActive()) {
            healthApproachParameterPopupView.setRecordLanguage(recordLanguage);
        }
    }

    private FXParameterGroup getModel() {
        return model;
    }

    /**
     * While active, the model must be non-null because its entries are read at once. Record
     * language is resent after the entries, presumably so the view can render the new entries in
     * that language.
     */
    protected void setModel(final FXParameterGroup model) {
        this.model = model;

        if (isActive()) {
            healthApproachParameterPopupView.setModel(model.getParameterGroupEntries());
            healthApproachParameterPopupView.setRecordLanguage(getRecordLanguage());
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    /**
     * Moves the change listener from the old patient's parameters to the new one's, so only the
     * current patient's changes rebuild the model. Setting the same patient again removes and
     * re-adds it, so it is never registered twice. A null patient detaches the listener and keeps
     * the previous record language.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        FXPatient oldPatient = this.patient;

        if (oldPatient != null) {
            context.getPatientContext(oldPatient).parametersProperty().removeListener(lastValuesListener);
        }

        this.patient = patient;

        if (isActive()) {
            healthApproachParameterPopupView.setPatient(patient);
        }

        if (patient != null) {
            context.getPatientContext(patient).parametersProperty().addListener(lastValuesListener);
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    /**
     * Lazily replaces null with an empty list, so callers never need a null check.
     */
    private List<BuiltInParameterCodeSetLink> getCurrentCodeSetLinks() {
        if (currentCodeSetLinks == null) {
            currentCodeSetLinks = new ArrayList<>();
        }
        return currentCodeSetLinks;
    }

    private void setCurrentCodeSetLinks(final List<BuiltInParameterCodeSetLink> currentCodeSetLinks) {
        this.currentCodeSetLinks = currentCodeSetLinks;
    }

    /**
     * Shared by the load callback and the change listener. It filters the links against the given
     * items, builds a fresh group titled after the first filtered link's parameter set, shows the
     * last values, and re-enables the view. The filtered list must be non-empty, since get(0) is
     * read.
     */
    private void updateLastParameterValues(final FXPatient patient,
                                           final List<BuiltInParameterCodeSetLink> codeSetLinks,
                                           final List<FXSubContactItem> subContactItems) {
        UserActionLogger.logActionOn(patient);
        List<BuiltInParameterCodeSetLink> processedCodeSetLinks = FXParametersUtility.filterMostRecentUsedParameterCodeSetLinks(codeSetLinks, subContactItems);
        setModel(FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(patient, processedCodeSetLinks.get(0).getParameterSet().getTitle(), processedCodeSetLinks, null, false, context.getUser().getConfidentiality(), getRecordLanguage()));

        // The model is always replaced, but the last values are shown only while the view is
        // attached.
        if (isActive()) {
            healthApproachParameterPopupView.showLastParameterValues(subContactItems, getRecordLanguage());
        }

        setViewDisable(false);
    }

    private String getTitle() {
        return title;
    }

    /**
     * Stored for activate and pushed at once only while active.
     */
    @Override
    public void setTitle(final String title) {
        this.title = title;
        if (isActive()) {
            healthApproachParameterPopupView.setTitle(title);
        }
    }

}
