/*
 * Shared controller logic for parameter-entry screens. It holds the patient, the parameter group
 * being edited, the record language and the built-in parameter sets, and pushes each to the view
 * only while the controller is active. It owns four popups (health approach linking,
 * cardiovascular, Tinetti and ChadsVasc) and registers itself as their listener. It opens them
 * through ActiveControllerHelper and merges a calculation popup's result back into the model.
 * Setting the patient sets the record language, which, when active, loads parameter sets
 * asynchronously; their arrival selects the base set and asks the subclass to load its items
 * through loadParameterSetItems.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractParametersController;
import be.seldetor.emr.client.controller.AbstractParametersControllerListener;
import be.seldetor.emr.client.controller.CardiovascularCalculationPopupController;
import be.seldetor.emr.client.controller.CardiovascularCalculationPopupControllerListener;
import be.seldetor.emr.client.controller.ChadsVascCalculationPopupController;
import be.seldetor.emr.client.controller.ChadsVascCalculationPopupControllerListener;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpControllerListener;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractParametersView;
import be.seldetor.emr.client.view.AbstractParametersViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Base implementation of {@link AbstractParametersController} that also listens to its view and calculation popups.
 */
public abstract class AbstractParametersControllerImpl<T extends AbstractParametersControllerListener> extends
    ControllerWithListenersImpl<T> implements AbstractParametersController, AbstractParametersViewListener,
    LinkHealthApproachPopUpControllerListener, CardiovascularCalculationPopupControllerListener,
    TinettiCalculationPopupControllerListener, ChadsVascCalculationPopupControllerListener {

    /**
     * The same object as the view handed to the superclass, kept with its parameter-specific type.
     */
    protected final AbstractParametersView<?> abstractParametersView;

    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    protected final LinkHealthApproachPopUpController linkHealthApproachPopUpController;
    protected final CardiovascularCalculationPopupController cardiovascularCalculationPopupController;
    protected final TinettiCalculationPopupController tinettiCalculationPopupController;
    protected final ChadsVascCalculationPopupController chadsVascCalculationPopupController;

    /**
     * Tracks the open popup; every close path deactivates it and then resets the helper.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    /**
     * Set by disableSave and never cleared in this class; subclasses read it through
     * isSaveEnabled.
     */
    protected boolean saveDisabled = false;

    /**
     * Filled by loadParameterSets once its async lookup completes; null until then.
     */
    private List<BuiltInParameterSet> parameterSets;
    private BuiltInParameterSet selectedParameterSet;
    private FXPatient patient;
    private FXParameterGroup model;
    /**
     * The entry whose health approach popup is open, kept so the OK handler can refresh that
     * entry's button.
     */
    private FXParameterGroupEntry parameterGroupEntry;
    private String parameterSetTitle;

    private boolean isFromContactScreen;

    private Language recordLanguage;

    public AbstractParametersControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
        final AbstractParametersView<?> view, final SubContactBehaviourHelper subContactBehaviourHelper,
        final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
        final CardiovascularCalculationPopupController cardiovascularCalculationPopupController,
        final TinettiCalculationPopupController tinettiCalculationPopupController,
        final ChadsVascCalculationPopupController chadsVascCalculationPopupController) {
        super(injector, context, dialogs, view);
        this.abstractParametersView = view;

        this.subContactBehaviourHelper = subContactBehaviourHelper;

        this.linkHealthApproachPopUpController = linkHealthApproachPopUpController;
        this.cardiovascularCalculationPopupController = cardiovascularCalculationPopupController;
        this.tinettiCalculationPopupController = tinettiCalculationPopupController;
        this.chadsVascCalculationPopupController = chadsVascCalculationPopupController;

        // The helper is given this controller and opens and closes the popups on its behalf.
        activeControllerHelper = new ActiveControllerHelper(this);

        // Registering as listener of each popup is what routes their OK, cancel and save callbacks
        // to the handlers in this class.
        linkHealthApproachPopUpController.addListener(this);
        cardiovascularCalculationPopupController.addListener(this);
        tinettiCalculationPopupController.addListener(this);
        chadsVascCalculationPopupController.addListener(this);
    }

    @Override
    public void onBloodPressureSideChosen(final BloodPressureSide side) {
        final Long systolicCode;
        final Long diastolicCode;

        // Any side other than LEFT or RIGHT falls back to the codes without a side.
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

        FXParameterGroup model = getModel();
        // Entries that FXParametersUtility classes as systolic or diastolic get the chosen side's
        // code, e.g. choosing LEFT gives them CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT or
        // CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT. All other entries are untouched.
        model.getParameterGroupEntries().forEach(entry -> {
            Long code = entry.getEntry().getCode();
            if (FXParametersUtility.isSystolicCode(code)) {
                entry.getEntry().setCode(systolicCode);
            } else if (FXParametersUtility.isDiastolicCode(code)) {
                entry.getEntry().setCode(diastolicCode);
            }
        });
        // The model is flagged dirty so isDirty reports the recode as unsaved work.
        model.setDirty(true);
    }

    // ////////////////////////////////////////////////////////////////////////
    // ParametersController methods
    // ////////////////////////////////////////////////////////////////////////

    public List<BuiltInParameterSet> getParameterSets() {
        return parameterSets;
    }

    public void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
        this.parameterSets = parameterSets;
        if (isActive()) {
            abstractParametersView.setParameterSets(parameterSets);
        }
        // The base set is selected for every new list, which also reloads its items. When the list
        // is null or empty, or has no base set, the current selection stays.
        selectBaseParameterSet();
    }

    public BuiltInParameterSet getSelectedParameterSet() {
        return selectedParameterSet;
    }

    @Override
    public void setSelectedParameterSet(final BuiltInParameterSet selectedParameterSet) {
        this.selectedParameterSet = selectedParameterSet;
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // All four popups receive the patient whether or not this controller is active.
        this.patient = patient;
        if (isActive()) {
            abstractParametersView.setPatient(patient);
        }
        linkHealthApproachPopUpController.setPatient(patient);
        cardiovascularCalculationPopupController.setPatient(patient);
        tinettiCalculationPopupController.setPatient(patient);
        chadsVascCalculationPopupController.setPatient(patient);

        // A null patient leaves the record language unchanged.
        if (patient != null) {
            Context.PatientContext patientContext = context.getPatientContext(patient);
            // Through setRecordLanguage this can reload the parameter sets when the controller is
            // active.
            setRecordLanguage(patientContext.getRecordLanguage());
        }
    }

    public FXParameterGroup getModel() {
        return model;
    }

    @Override
    public void setModel(final FXParameterGroup parameterGroup, final boolean setToView) {
        this.model = parameterGroup;

        // The group takes the record language when one is known; a model set before the language
        // arrives is updated later by setRecordLanguage.
        if (model != null && getRecordLanguage() != null) {
            model.setLanguage(getRecordLanguage());
        }

        // With setToView false only the field changes; afterCalculation relies on this to swap
        // entries without resetting the view.
        if (setToView) {
            if (isActive()) {
                abstractParametersView.setModel(parameterGroup);
            }
            if (parameterGroup != null) {
                // Runs even when inactive. setPreviousHeightInView clears the view's height at
                // once and fills it later only if the controller is active by then.
                setPreviousHeightInView(getPatient());
            }
        }
    }

    @Override
    public boolean isDirty() {
        FXParameterGroup model = getModel();
        // A missing model counts as not dirty.
        return model != null && model.getDirty();
    }

    @Override
    public void save() {
        abstractParametersView.save();
    }

    @Override
    public void disableSave() {
        saveDisabled = true;
    }

    public boolean isFromContactScreen() {
        return isFromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        this.isFromContactScreen = isFromContactScreen;
        if (isActive()) {
            abstractParametersView.setFromContactScreen(isFromContactScreen);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // LinkHealthApproachPopUp methods
    ////////////////////////////////////////////////////////////////////////

    @Override
    public void onHealthApproachButtonClicked(final FXParameterGroupEntry parameterGroupEntry) {
        // The entry is marked dirty as soon as the popup opens, and it stays dirty if the popup is
        // cancelled.
        parameterGroupEntry.setDirty(true);
        // Remembered so onHealthApproachPopUpOk can refresh this entry's button.
        setParameterGroupEntry(parameterGroupEntry);
        linkHealthApproachPopUpController.setModel(parameterGroupEntry);
        linkHealthApproachPopUpController.setContactType(ContactType.FILE_UPDATE);

        // The entry is assumed to be a result value; any other type fails at this cast.
        FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
        // Builds the code description, the formatted value and the unit description, joined by
        // spaces. For example, a code described as X, value 80 and unit kg give "X 80 kg"; a
        // missing code or unit part is left out.
        StringBuilder stringBuilder = new StringBuilder();
        if (resultValue.getResultCode() != null) {
            stringBuilder.append(resultValue.getResultCode().getDescription(getRecordLanguage())).append(" ");
        }
        stringBuilder.append(FXParametersUtility.getFormattedValue(resultValue));
        if (resultValue.getResultUnit() != null) {
            stringBuilder.append(" ").append(resultValue.getResultUnit().getDescription(getRecordLanguage()));
        }
        linkHealthApproachPopUpController.setDescription(stringBuilder.toString());
        activeControllerHelper.activateController(linkHealthApproachPopUpController);
    }

    @Override
    public void onHealthApproachPopUpCancel() {
        deactivateHealthApproachPopup();
    }

    @Override
    public void onHealthApproachPopUpOk() {
        abstractParametersView.updateHealthApproachButton(getParameterGroupEntry());
        deactivateHealthApproachPopup();
    }

    @Override
    public void onCalculate(final FXParameterGroupEntry parameterGroupEntry) {
        // The view stays disabled while a calculation popup is open; onCancel, onTinettiCancel and
        // afterCalculation enable it again.
        setViewDisable(true);
        Long code = parameterGroupEntry.getEntry().getCode();
        // Each of the three codes opens its own popup on the copy returned by
        // FXParametersUtility.cloneWithEntries. Results reach the model only through
        // onCalculationSave.
        if (code.equals(8001L)) {
            cardiovascularCalculationPopupController.setModel(FXParametersUtility.cloneWithEntries(getModel()));
            activeControllerHelper.activateController(cardiovascularCalculationPopupController);
        } else if (code.equals(9822L)) {
            // The Tinetti popup opened from here is always told it is not on the contact screen.
            tinettiCalculationPopupController.setFromContactScreen(false);
            tinettiCalculationPopupController.setModel(FXParametersUtility.cloneWithEntries(getModel()));
            activeControllerHelper.activateController(tinettiCalculationPopupController);
        } else if (code.equals(9835L)) {
            chadsVascCalculationPopupController.setModel(FXParametersUtility.cloneWithEntries(getModel()));
            activeControllerHelper.activateController(chadsVascCalculationPopupController);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // CardiovascularCalculationPopupController methods
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public void onCalculationSave(final FXParameterGroup parameterGroup) {
        afterCalculation(parameterGroup);
    }

    /**
     * The Tinetti letter passed back is not used here; only the group is merged.
     */
    @Override
    public void onCalculationSave(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        afterCalculation(parameterGroup);
    }

    @Override
    public void onCancel() {
        // Close order: enable the view, deactivate the popup, then reset the helper.
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    // ////////////////////////////////////////////////////////////////////////
    // TinettiCalculationPopupController methods
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public void onTinettiCancel() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onEpisodeChanged() {
        // Forwarded unchanged to this controller's own listeners.
        listeners.forEach(l -> l.onEpisodeChanged());
    }

    // ////////////////////////////////////////////////////////////////////////
    // Other methods
    // ////////////////////////////////////////////////////////////////////////

    protected boolean isSaveEnabled() {
        return !saveDisabled;
    }

    protected void loadParameterSets() {
        Language recordLanguage = getRecordLanguage();
        // Requires a patient with a person. Age, gender, language and specialty are read here,
        // before the async lookup uses them.
        Integer age = DateTimeUtils.getAge(getPatient().getPerson().getBirthDate());
        Gender gender = getPatient().getPerson().getGender();
        Long currentSpecialtyId = context.getCurrentSpecialtyId();

        // The lookup runs in the background, and the resulting list goes through setParameterSets,
        // which selects the base set.
        doAsync(() -> {
            LookupService lookupService = injector.getInstance(LookupService.class);
            return lookupService.findParameterSetsForDropDown(recordLanguage, age, gender, currentSpecialtyId);
        }, parameterSets -> {
            setParameterSets(parameterSets);
        });
    }

    protected abstract void loadParameterSetItems(BuiltInParameterSet parameterSet);

    protected void updateLinkedHealthApproaches(final FXParameterGroupEntry entry, final boolean isFromContactScreen) {

        // From the contact screen, linking follows the visible sub-contacts. Otherwise, the health
        // approaches selected in the entry's current sub-contact revision are resolved against the
        // patient context.
        if (isFromContactScreen) {
            subContactBehaviourHelper.linkVisibleSubContacts(entry);
        } else {
            FXPatient patient = getPatient();
            List<FXHealthApproach> healthApproaches;
            if (patient != null) {
                Context.PatientContext patientContext = context.getPatientContext(patient);
                healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                    Revisions.current(entry.getSubContacts()), patientContext.getHealthApproaches(),
                    patientContext.getEpisodes());
            } else {
                // Without a patient, an empty list is handed on, so the entry gets no linked
                // approaches from this call.
                healthApproaches = Collections.emptyList();
            }
            subContactBehaviourHelper.updateLinkedHealthApproaches(entry, healthApproaches, ContactType.FILE_UPDATE);
        }

    }

    protected FXParameterGroup saveParameters(final FXParameterGroup parameterGroup, final boolean isFromContactScreen,
        final Language recordLanguage, final FXPatient patient) {
        return FXParametersUtility.saveParameters(parameterGroup, isFromContactScreen, recordLanguage, patient, injector,
            subContactBehaviourHelper, context);
    }

    protected FXLetter generateTinettiLetter(final FXParameterGroup parameterGroup, final boolean fromContactScreen,
        final Language recordLanguage, final FXPatient patient) throws IOException {

        // Returns null when the group has no Tinetti parameters, so callers must handle a missing
        // letter.
        if (FXParametersUtility.containsTinettiParameters(parameterGroup)) {
            FXLetter tinettiLetter = FXParametersUtility.generateTinettiDocument(parameterGroup, recordLanguage, patient);
            // The letter takes the group's okido type before it is saved.
            tinettiLetter.setOkidoType(parameterGroup.getOkidoType());
            return FXParametersUtility.saveTinettiDocument(tinettiLetter, fromContactScreen, subContactBehaviourHelper,
                injector, context);
        }

        return null;
    }

    protected void selectBaseParameterSet() {
        List<BuiltInParameterSet> parameterSets = getParameterSets();

        // Does nothing when the list is null or empty.
        if (CollectionUtils.isNotEmpty(parameterSets)) {
            BuiltInParameterSet baseSet = getBaseParameterSet();
            if (baseSet != null) {
                setSelectedParameterSet(baseSet);
                setParameterSetTitle(baseSet.getTitle());
                loadParameterSetItems(baseSet);
                if (isActive()) {
                    abstractParametersView.selectParameterSet(baseSet);
                }
            }
        }
    }

    protected BuiltInParameterSet getBaseParameterSet() {
        // Matches by title, ignoring case: "Set de base" when the record language is FR, and
        // "Basis set" for any other language or a null one. The first match is returned, or null
        // if none.
        return getParameterSets().stream().filter(
            p -> p.getTitle().equalsIgnoreCase((getRecordLanguage() == Language.FR ? "Set de base" : "Basis set")))
            .findFirst().orElse(null);
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // When active, a language change reloads the parameter sets for that language and updates
        // the view; when inactive, neither happens.
        if (isActive()) {
            loadParameterSets();
            abstractParametersView.setRecordLanguage(recordLanguage);
        }

        FXParameterGroup model = getModel();
        // The model follows the language whether or not the controller is active.
        if (model != null) {
            model.setLanguage(recordLanguage);
        }
    }

    protected FXParameterGroupEntry getParameterGroupEntry() {
        return parameterGroupEntry;
    }

    protected void setParameterGroupEntry(final FXParameterGroupEntry parameterGroupEntry) {
        this.parameterGroupEntry = parameterGroupEntry;
    }

    protected String getParameterSetTitle() {
        return parameterSetTitle;
    }

    protected void setParameterSetTitle(final String title) {
        this.parameterSetTitle = title;
        if (isActive()) {
            abstractParametersView.setParameterSetTitle(title);
        }
    }

    private void setPreviousHeightInView(final FXPatient patient) {
        if (patient != null) {
            // Clearing first means the view shows no height, rather than an earlier one, until the
            // lookup returns.
            abstractParametersView.setPreviousHeight(null);
            doAsync(() -> injector.getInstance(ParameterGroupEntryService.class)
                .findMostRecentGroupedByResultCode(patient), parameterGroupEntries -> {
                    // The result is dropped if the controller is inactive when the lookup
                    // finishes.
                    if (isActive()) {
                        abstractParametersView
                            .setPreviousHeight(FXParametersUtility.getLastHeightAfter18(patient, parameterGroupEntries));
                    }
                });
        }
    }

    private void deactivateHealthApproachPopup() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * Closes the popup, then moves the popup's entries into the current model and reloads the set
     * items.
     */
    private void afterCalculation(final FXParameterGroup parameterGroup) {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        FXParameterGroup model = getModel();
        List<FXParameterGroupEntry> parameterGroupEntries = parameterGroup.getParameterGroupEntries();
        // Each returned entry is pointed at the current model, so it refers to the model rather
        // than the popup's copy.
        parameterGroupEntries.forEach(pge -> pge.setParameterGroup(model));
        model.setParameterGroupEntries(parameterGroupEntries);
        // setToView false keeps the view as it is; the items are refreshed through
        // loadParameterSetItems or selectBaseParameterSet instead.
        setModel(model, false);
        BuiltInParameterSet selectedParameterSet = getSelectedParameterSet();
        if (selectedParameterSet != null) {
            loadParameterSetItems(selectedParameterSet);
        } else {
            selectBaseParameterSet();
        }
        // The model is flagged dirty after the item reload, so isDirty reports the merged result
        // as unsaved.
        model.setDirty(true);

    }
}
