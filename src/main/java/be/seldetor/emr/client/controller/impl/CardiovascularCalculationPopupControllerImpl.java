/*
 * Drives a popup that shows a cardiovascular calculation parameter group, extended with parameter
 * code set links looked up for the user's language. On first activation the links are fetched
 * asynchronously, and the callback calls refresh, which runs setModel again so the stored group is
 * extended once links exist. Changes to the current patient's parameter list also call refresh
 * through a listener that setPatient moves from patient to patient. In simulation mode the view
 * receives the result of cloneWithEntries rather than the stored details model, and onSave always
 * hands the stored model to listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CardiovascularCalculationPopupController;
import be.seldetor.emr.client.controller.CardiovascularCalculationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.CardiovascularCalculationPopupView;
import be.seldetor.emr.client.view.CardiovascularCalculationPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;

import org.apache.commons.collections.CollectionUtils;

public class CardiovascularCalculationPopupControllerImpl extends ControllerWithListenersImpl<CardiovascularCalculationPopupControllerListener> implements CardiovascularCalculationPopupController, CardiovascularCalculationPopupViewListener {

    private final CardiovascularCalculationPopupView view;

    /**
     * Stays null until the lookup callback stores a non-null result; activate treats null as "not
     * loaded yet" and starts the lookup.
     */
    private List<BuiltInParameterCodeSetLink> codeSetLinks;
    private FXPatient patient;
    private Language recordLanguage;
    private boolean simulation;
    private FXParameterGroup detailsModel;

    /**
     * Re-runs refresh on any change to the observed patient's parameters, so the details model is
     * re-extended against the latest values.
     */
    private final ListChangeListener<FXSubContactItem> lastParameterValuesListener = change -> refresh();

    /**
     * Ids of the parameter codes in the code set links; only set when the lookup returned a
     * non-empty list, so it can remain null.
     */
    private List<Long> parameterResultCodeIds;

    @Inject
    public CardiovascularCalculationPopupControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final CardiovascularCalculationPopupView view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());

        this.view.addListener(this);
        this.view.attach();

        this.view.setPatient(getPatient());

        this.view.setRecordLanguage(getRecordLanguage());

        // On first activation the view gets its model later, through refresh in the lookup
        // callback; on later activations the cached ids, model and last values are pushed
        // directly.
        if (getCodeSetLinks() == null) {
            loadCodeSetLinks();
        } else {
            view.setParameterResultCodeIds(getParameterResultCodeIds());
            // In simulation the view works on the cloneWithEntries result, so the stored details
            // model is what onSave passes on.
            view.setModel(isSimulation() ? FXParametersUtility.cloneWithEntries(getDetailsModel()) : getDetailsModel(), isSimulation());
            view.showLastParameterValues(context.getPatientContext(getPatient()).getParameters());
        }
    }

    @Override
    public void deactivate() {
        // Clears the view's data before detaching and unregistering, mirroring activate in
        // reverse.
        this.view.showLastParameterValues(null);
        this.view.setModel(null, false);
        this.view.setParameterResultCodeIds(null);
        this.view.setPatient(null);

        this.view.detach();
        this.view.removeListener(this);

        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void setModel(final FXParameterGroup model) {
        List<FXSubContactItem> parameters = context.getPatientContext(getPatient()).getParameters();
        // Extension happens only when model, links and parameters are all non-null; otherwise the
        // model is stored as given, and a later refresh passes the stored model back through here.
        FXParameterGroup extendedModel = addCodeSetLinksToModel(model, getCodeSetLinks(), parameters);
        setDetailsModel(extendedModel);
        // While inactive only the field changes; activate pushes it to the view later.
        if (isActive()) {
            this.view.setModel(isSimulation() ? FXParametersUtility.cloneWithEntries(extendedModel) : extendedModel, isSimulation());
            this.view.showLastParameterValues(parameters);
        }
    }

    @Override
    public void onSave() {
        // Listeners get the stored details model, never the clone the view shows in simulation
        // mode.
        listeners.forEach(l -> l.onCalculationSave(getDetailsModel()));
    }

    @Override
    public void onCancel() {
        listeners.forEach(CardiovascularCalculationPopupControllerListener::onCancel);
    }

    @Override
    public void onParameterDetails() {
        setSimulation(false);
    }

    @Override
    public void onParameterSimulation() {
        setSimulation(true);
    }

    @Override
    public void refresh() {
        // Shared re-entry point for the lookup callback and parameter-list changes; does nothing
        // until a model has been set.
        FXParameterGroup detailsModel = getDetailsModel();
        if (detailsModel != null) {
            setModel(detailsModel);
        }
    }

    @Override
    public void onBloodPressureSideChosen(final FXParameterGroup model, final BloodPressureSide side) {
        // update codes
        Long systolicCode;
        Long diastolicCode;
        // LEFT and RIGHT pick side-specific codes; any other side falls to the generic pair, e.g.
        // RIGHT gives CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT and CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT.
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

        // For each systolic or diastolic entry the view's current value is read under the entry's
        // old code before setCode rewrites it to the chosen side; swapping those two calls would
        // look up the value under the new code. The cast assumes such entries are FXResultValue;
        // all other entries are left untouched.
        model.getParameterGroupEntries().forEach(entry -> {
            Long code = entry.getEntry().getCode();
            if (FXParametersUtility.isSystolicCode(code)) {
                FXResultValue resultValue = (FXResultValue) entry.getEntry();
                resultValue.setValue(this.view.getParameterValue(code));
                resultValue.setCode(systolicCode);
            } else if (FXParametersUtility.isDiastolicCode(code)) {
                FXResultValue resultValue = (FXResultValue) entry.getEntry();
                resultValue.setValue(this.view.getParameterValue(code));
                resultValue.setCode(diastolicCode);
            }
        });
    }

    @Override
    public void onRunLabRequest(final String executablePath) {
        // Passes the path through to every listener unchanged.
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }


    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Pushed to the view only while active; activate pushes the current value otherwise.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    private void loadCodeSetLinks() {
        doAsync(() -> {
                    // FR users get the French parameter set; every other language gets the NL set.
                    Long code = context.getUserLanguage() == Language.FR ? ParametersUtility.CARDIOVASCULAR_SCORE_FR : ParametersUtility.CARDIOVASCULAR_SCORE_NL;
                    return injector.getInstance(LookupService.class).findByParameterSetID(code);
                },
                response -> {
                    setCodeSetLinks(response);
                    // A null or empty response keeps the previous ids, but refresh still runs so
                    // the model is re-extended with whatever links were stored.
                    if (CollectionUtils.isNotEmpty(response)) {
                        setParameterResultCodeIds(response.stream().map(lnk -> lnk.getParameterCode().getId()).collect(Collectors.toList()));
                    }
                    refresh();
                });
    }

    private FXParameterGroup addCodeSetLinksToModel(final FXParameterGroup parameterGroup, final List<BuiltInParameterCodeSetLink> codeSetLinks, final List<FXSubContactItem> lastParameterValues) {
        // If any input is null the group is returned unextended, e.g. while the links are still
        // loading.
        if (parameterGroup != null && codeSetLinks != null && lastParameterValues != null) {
            return FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(
                    getPatient(),
                    "",
                    FXParametersUtility.filterMostRecentUsedParameterCodeSetLinks(codeSetLinks, lastParameterValues), parameterGroup, false,
                    context.getUser().getConfidentiality(),
                    getRecordLanguage());
        }
        return parameterGroup;
    }

    private List<BuiltInParameterCodeSetLink> getCodeSetLinks() {
        return codeSetLinks;
    }

    protected void setCodeSetLinks(final List<BuiltInParameterCodeSetLink> codeSetLinks) {
        this.codeSetLinks = codeSetLinks;
    }

    private List<Long> getParameterResultCodeIds() {
        return parameterResultCodeIds;
    }

    private void setParameterResultCodeIds(final List<Long> parameterResultCodeIds) {
        this.parameterResultCodeIds = parameterResultCodeIds;
        if (isActive()) {
            view.setParameterResultCodeIds(parameterResultCodeIds);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The listener is taken off the old patient before being put on the new one, so only one
        // patient's parameter changes trigger refresh; setting the same patient again removes and
        // re-adds it.
        FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            context.getPatientContext(oldPatient).parametersProperty().removeListener(lastParameterValuesListener);
        }
        this.patient = patient;
        if (patient != null) {
            context.getPatientContext(patient).parametersProperty().addListener(lastParameterValuesListener);
            // Record language follows the new patient's context; a null patient keeps the previous
            // language.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        if (isActive()) {
            view.setPatient(patient);
        }
    }

    private FXParameterGroup getDetailsModel() {
        return detailsModel;
    }

    private void setDetailsModel(final FXParameterGroup detailsModel) {
        this.detailsModel = detailsModel;
    }

    private boolean isSimulation() {
        return simulation;
    }

    protected void setSimulation(final boolean simulation) {
        // The flag is always stored; the view is refilled only while active, with a fresh clone
        // each time simulation is switched on and the stored model when it is switched off.
        this.simulation = simulation;
        if (isActive()) {
            if (simulation) {
                view.setModel(FXParametersUtility.cloneWithEntries(getDetailsModel()), true);
                view.showLastParameterValues(context.getPatientContext(getPatient()).getParameters());
            } else {
                view.setModel(getDetailsModel(), false);
                view.showLastParameterValues(context.getPatientContext(getPatient()).getParameters());
            }
        }
    }
}
