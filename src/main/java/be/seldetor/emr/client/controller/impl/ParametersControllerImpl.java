/*
 * Runs the parameters tab by owning one view and four child controllers: overview, create, edit
 * and the Helena controller. The ActiveControllerHelper switches which child is active. Each child
 * reports back through the listener callbacks registered in the constructor. This class answers by
 * switching the active child, toggling the edit tab, or forwarding the event to its own listeners.
 * activate attaches the view and starts on the overview child, and deactivate undoes those steps
 * in reverse. The showEditTab flag outlives deactivation, and a new patient is handed to every
 * child whichever one is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateParametersController;
import be.seldetor.emr.client.controller.CreateParametersControllerListener;
import be.seldetor.emr.client.controller.EditParametersController;
import be.seldetor.emr.client.controller.EditParametersControllerListener;
import be.seldetor.emr.client.controller.HelenaParametersController;
import be.seldetor.emr.client.controller.HelenaParametersControllerListener;
import be.seldetor.emr.client.controller.ParametersController;
import be.seldetor.emr.client.controller.ParametersControllerListener;
import be.seldetor.emr.client.controller.ParametersOverviewController;
import be.seldetor.emr.client.controller.ParametersOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ParameterCalculator;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ParametersView;
import be.seldetor.emr.client.view.ParametersViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.calculations.impl.Katz;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Listens both to its own view and to all four child controllers, so every action taken inside the
 * tab comes back through this class before anything else reacts.
 */
public class ParametersControllerImpl extends AbstractParameterController<ParametersControllerListener> implements ShortcutHandler, ParametersController, ParametersViewListener, CreateParametersControllerListener, EditParametersControllerListener, HelenaParametersControllerListener, ParametersOverviewControllerListener {

    protected final ParametersView parametersView;
    protected final ParametersOverviewController parametersOverviewController;
    protected final CreateParametersController createParametersController;
    protected final EditParametersController editParametersController;
    protected final HelenaParametersController helenaParametersController;
    protected final AccessManager accessManager;

    protected final ActiveControllerHelper activeControllerHelper;

    /**
     * Desired visibility of the edit tab; it is kept while the tab is inactive and is pushed to
     * the view only when active or on the next activate.
     */
    private boolean showEditTab;

    @Inject
    public ParametersControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ParametersView parametersView, final ParametersOverviewController parametersOverviewController, final CreateParametersController createParametersController, final EditParametersController editParametersController, final HelenaParametersController helenaParametersController, final SubContactBehaviourHelper subContactBehaviourHelper, final AccessManager accessManager, final ParameterCalculator parameterCalculator, final Katz katz) {
        super(injector, context, dialogs, parametersView, subContactBehaviourHelper, parameterCalculator, katz);
        this.parametersView = parametersView;
        this.parametersOverviewController = parametersOverviewController;
        this.createParametersController = createParametersController;
        this.editParametersController = editParametersController;
        this.helenaParametersController = helenaParametersController;
        this.accessManager = accessManager;
        // The helper receives this controller as its owner and keeps track of the current child,
        // which the shortcut and refresh handlers below compare against by identity.
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Child listeners are added once here and are not removed in deactivate, unlike the view
        // listener, which is added and removed with each activation.
        parametersOverviewController.addListener(this);
        createParametersController.addListener(this);
        editParametersController.addListener(this);
        helenaParametersController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Tracking fires on every activation, not only the first.
        injector.getInstance(MatomoTrackingService.class).trackParametersOpened();
        // Reapplies the inherited disable flag to the view, because deactivate always leaves the
        // view enabled.
        updateViewDisable(isViewDisable());
        parametersView.setRecordLanguage(getRecordLanguage());
        // Restores the edit tab from the stored flag; deactivate hid it in the view without
        // clearing the flag.
        parametersView.showOrHideEditTab(isShowEditTab());
        // The listener is registered before attach so that events raised while attaching are not
        // missed.
        parametersView.addListener(this);
        parametersView.attach();
        // Each activation passes the overview as the initial child before activating it.
        activeControllerHelper.initActiveController(parametersOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Teardown runs in the reverse order of activate: the child goes first, then the view,
        // then the inherited state.
        activeControllerHelper.deactivateActiveController();
        parametersView.detach();
        parametersView.removeListener(this);
        parametersView.showOrHideEditTab(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void refresh() {
        parametersOverviewController.loadParameters(true);
    }

    @Override
    public void onParametersNew() {
        // The contact-screen flag is cleared on every entry from this tab because the same create
        // controller can also be opened with it set.
        createParametersController.setFromContactScreen(false);
        activeControllerHelper.activateController(createParametersController);
    }

    @Override
    public void onParametersOverview() {
        activeControllerHelper.activateController(parametersOverviewController);
    }

    @Override
    public void onParameterGroupCancel() {
        activeControllerHelper.activateController(parametersOverviewController);
    }

    @Override
    public void onParameterGroupEditCancel() {
        activeControllerHelper.activateController(parametersOverviewController);
        setShowEditTab(false);
    }

    @Override
    public void onParametersEdit(final FXParameterGroup group) {
        editParametersController.setFromContactScreen(false);
        setShowEditTab(true);
        // Passes the result of cloneWithEntries rather than the group itself, so the group
        // instance held by the overview is not given to the edit form.
        editParametersController.setModel(FXParametersUtility.cloneWithEntries(group), true);
        activeControllerHelper.activateController(editParametersController);
    }

    @Override
    public boolean isDirty() {
        // Only the create and edit forms count as unsaved work; the overview and Helena children
        // are never asked.
        return createParametersController.isDirty() || editParametersController.isDirty();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Every child receives the patient, not only the active one, so switching children never
        // shows a previous patient.
        super.setPatient(patient);
        parametersOverviewController.setPatient(patient);
        createParametersController.setPatient(patient);
        editParametersController.setPatient(patient);
        helenaParametersController.setPatient(patient);
    }

    @Override
    public void onParameterGroupCreated(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        // After a save the overview is shown again and listeners are told that parameters changed;
        // this class does not reload the overview itself.
        onParametersOverview();
        onParametersModified();
    }

    @Override
    public void onParameterGroupUpdated(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        onParametersOverview();
        onParametersModified();
        // An update also hides the edit tab, which a create never opened.
        setShowEditTab(false);
    }

    @Override
    public void onParametersDeleted() {
        onParametersModified();
    }

    @Override
    public void editItem(final FXParameterGroup parameterGroup) {
        editParametersController.setFromContactScreen(false);
        setShowEditTab(true);
        editParametersController.setModel(FXParametersUtility.cloneWithEntries(parameterGroup), true);
        activeControllerHelper.activateController(editParametersController);
    }

    @Override
    public void loadParameters(final boolean mustRefresh) {
        parametersOverviewController.loadParameters(mustRefresh);
    }

    @Override
    public void onParametersEdit() {
        setShowEditTab(true);
        editParametersController.setFromContactScreen(false);
        activeControllerHelper.activateController(editParametersController);
    }

    @Override
    public void onHelenaParameters() {
        activeControllerHelper.activateController(helenaParametersController);
    }

    @Override
    public void onPrintOverview() {
        // Printing is ignored unless the overview is the active child, since only it has a table
        // to print.
        if (activeControllerHelper.getActiveController() == parametersOverviewController) {
            parametersOverviewController.onPrintOverview();
        }
    }

    @Override
    public void onEditShortcutPressed() {
        // Needs UPDATE access on MEDICAL_PARAMETER, and the overview itself must report being
        // active; the helper's current child is not checked here.
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.UPDATE).build()) && parametersOverviewController.isActive()) {
            parametersOverviewController.onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        if (activeControllerHelper.getActiveController() == parametersOverviewController) {
            parametersOverviewController.loadParameters(true);
        } else if (activeControllerHelper.getActiveController() == createParametersController) {
            createParametersController.refresh();
        } else if (activeControllerHelper.getActiveController() == editParametersController) {
            editParametersController.refresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        // Saving applies only to the two form children; with the overview or Helena active the
        // shortcut is ignored.
        if (activeControllerHelper.getActiveController() == createParametersController) {
            createParametersController.save();
        } else if (activeControllerHelper.getActiveController() == editParametersController) {
            editParametersController.save();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        // Needs DELETE access on MEDICAL_PARAMETER, and the overview must be active; the overview
        // then runs its own deletion flow.
        if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.DELETE).build()) && parametersOverviewController.isActive()) {
            parametersOverviewController.delete();
        }
    }

    @Override
    public void onConsentsDeleted() {
        // Deleted consents are reported upward as a sub-contact item change from this tab.
        listeners.forEach(l -> l.onSubContactItemModifiedFromTab());
    }

    @Override
    public void onRunLabRequest(final String executablePath) {
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    public void onParameterGroup(final FXParameterGroup parameterGroup) {
        throw new NotImplementedException("Not implemented");
    }

    @Override
    public void onEpisodeChanged() {
        listeners.forEach(l -> l.onEpisodeChanged());
    }

    @Override
    public void onCalculateParameters(final FXParameterGroupEntry parameterGroupEntry) {
        // Calculation and the value-change handling below are delegated to the inherited helpers
        // in AbstractParameterController.
        handleCalculateParameters(parameterGroupEntry);
    }

    @Override
    public void onKatzValueChanged(final String newValue, final FXParameterGroup parameterGroup) {
        handleKatzValueChange(newValue, parameterGroup);
    }

    @Override
    public void onHelenaConfigUpdate() {
        listeners.forEach(l -> l.onHelenaConfigUpdate());
    }

    @Override
    protected void setRecordLanguage(final Language recordLanguage) {
        // The language is always stored through super, but it reaches the view only while active;
        // otherwise activate applies it later.
        super.setRecordLanguage(recordLanguage);
        if (isActive()) {
            parametersView.setRecordLanguage(recordLanguage);
        }
    }

    protected boolean isShowEditTab() {
        return showEditTab;
    }

    protected void setShowEditTab(final boolean showEditTab) {
        // The flag is stored even when inactive so that the next activate can apply it.
        this.showEditTab = showEditTab;

        if (isActive()) {
            parametersView.showOrHideEditTab(showEditTab);
        }
    }

    /**
     * Single place that tells this controller's listeners about a create, update or delete.
     */
    private void onParametersModified() {
        listeners.forEach(l -> l.onParametersModified());
    }

}
