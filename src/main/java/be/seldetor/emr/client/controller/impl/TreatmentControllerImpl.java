/*
 * Hosts the treatment tab, switching between overview, create and edit child controllers so that
 * exactly one is active through ActiveControllerHelper. The children report events back here, and
 * this controller moves between them and relays changes to its own listeners. It also marks the
 * patient's export as dirty. The patient is fanned out to all children, and keyboard shortcuts go
 * only to the active child, with edit and delete gated by access rights.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateTreatmentController;
import be.seldetor.emr.client.controller.CreateTreatmentControllerListener;
import be.seldetor.emr.client.controller.EditTreatmentController;
import be.seldetor.emr.client.controller.EditTreatmentControllerListener;
import be.seldetor.emr.client.controller.SubContactItemControllerListener;
import be.seldetor.emr.client.controller.TreatmentController;
import be.seldetor.emr.client.controller.TreatmentControllerListener;
import be.seldetor.emr.client.controller.TreatmentOverviewController;
import be.seldetor.emr.client.controller.TreatmentOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TreatmentView;
import be.seldetor.emr.client.view.TreatmentViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TreatmentControllerImpl extends SubContactItemAbstractControllerImpl<TreatmentControllerListener, FXTreatment> implements ShortcutHandler, TreatmentController, TreatmentViewListener, CreateTreatmentControllerListener, TreatmentOverviewControllerListener, EditTreatmentControllerListener {

    protected final TreatmentView treatmentView;
    protected final TreatmentOverviewController treatmentOverviewController;
    protected final CreateTreatmentController createTreatmentController;
    protected final EditTreatmentController editTreatmentController;
    protected final ActiveControllerHelper activeControllerHelper;
    protected final AccessManager accessManager;

    /**
     * Visibility of the edit tab, kept so activate can restore it; the setter mirrors it to the
     * view while active.
     */
    private boolean showEditTab;

    @Inject
    public TreatmentControllerImpl(final TreatmentView treatmentView,
                                   final TreatmentOverviewController treatmentOverviewController,
                                   final CreateTreatmentController createTreatmentController,
                                   final EditTreatmentController editTreatmentController,
                                   final Injector injector,
                                   final LocalContext context,
                                   final Dialogs dialogs,
                                   final SubContactBehaviourHelper subContactBehaviourHelper,
                                   final AccessManager accessManager) {
        super(injector, context, dialogs, treatmentView, subContactBehaviourHelper);

        this.treatmentView = treatmentView;
        this.treatmentOverviewController = treatmentOverviewController;
        this.createTreatmentController = createTreatmentController;
        this.editTreatmentController = editTreatmentController;
        this.accessManager = accessManager;

        // Listeners are registered once for the controller's lifetime and are not removed in
        // deactivate, so child events also arrive while this tab is inactive.
        createTreatmentController.addListener(this);
        treatmentOverviewController.addListener(this);
        editTreatmentController.addListener(this);

        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());
        treatmentView.attach();
        treatmentView.showOrHideEditTab(isShowEditTab());
        treatmentView.setRecordLanguage(getRecordLanguage());
        treatmentView.addListener(this);

        // Activation always restarts on the overview, whatever child was active before
        // deactivation.
        activeControllerHelper.initActiveController(treatmentOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The active child is shut down before this view detaches.
        activeControllerHelper.deactivateActiveController();

        treatmentView.detach();
        treatmentView.removeListener(this);
        treatmentView.showOrHideEditTab(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Every child receives the patient, even inactive ones, so whichever is activated later
        // already has it.
        super.setPatient(patient);
        treatmentOverviewController.setPatient(patient);
        createTreatmentController.setPatient(patient);
        editTreatmentController.setPatient(patient);
    }

    @Override
    public void onTreatmentNew() {
        // The flag is set after activation, so the create child sees it as opened from the tab,
        // not from a contact screen.
        activeControllerHelper.activateController(createTreatmentController);
        createTreatmentController.setFromContactScreen(false);
    }

    @Override
    public void onTreatmentOverview() {
        activeControllerHelper.activateController(treatmentOverviewController);
    }

    @Override
    public void onTreatmentEdit() {
        setShowEditTab(true);
        activeControllerHelper.activateController(editTreatmentController);
        editTreatmentController.setFromContactScreen(false);
    }

    @Override
    public void onTreatmentCancel() {
        activeControllerHelper.activateController(treatmentOverviewController);
    }

    @Override
    public void onEditTreatmentCancel() {
        setShowEditTab(false);
        activeControllerHelper.activateController(treatmentOverviewController);
    }

    @Override
    public void onTreatmentCreated(final FXTreatment treatment) {
        onTreatmentOverview();
        onTreatmentModified();
    }

    @Override
    public void onTreatmentEdit(final FXTreatment treatment) {
        // The edit child receives the result of clone(), with the current patient set on it,
        // rather than the instance given by the overview.
        FXTreatment fxTreatment = treatment.clone();
        fxTreatment.setPatient(getPatient());
        editTreatmentController.setModel(fxTreatment);
        setShowEditTab(true);
        activeControllerHelper.activateController(editTreatmentController);
    }

    @Override
    public void onTreatmentUpdated(final FXTreatment updatedTreatment) {
        onTreatmentOverview();
        onTreatmentModified();
        setShowEditTab(false);
    }

    @Override
    public void onTreatmentDeleted(final FXTreatment treatment) {
        onTreatmentModified();
    }

    @Override
    public void onNewContact(final FXTreatment treatment) {
        listeners.forEach(l -> l.onNewContact(treatment));
    }

    @Override
    public void onRequestTreatmentsReload() {
        listeners.forEach(TreatmentControllerListener::requestTreatmentsReload);
    }

    @Override
    public boolean isDirty() {
        // Only the create and edit children can hold unsaved work; the overview never counts as
        // dirty.
        return createTreatmentController.isDirty() || editTreatmentController.isDirty();
    }

    @Override
    public void onPrintOverview() {
        // Printing is ignored unless the overview is the active child.
        if (activeControllerHelper.getActiveController() == treatmentOverviewController) {
            treatmentOverviewController.onPrintOverview();
        }
    }

    @Override
    public void editItem(final FXTreatment treatment) {
        onTreatmentEdit(treatment);
    }

    @Override
    public void setRevisionDataLoaded(final boolean mustRefresh) {
        // A false value does nothing; a true value asks the overview to refresh.
        if (mustRefresh) {
            treatmentOverviewController.refreshTreatments(mustRefresh);
        }
    }

    @Override
    public void onEditShortcutPressed() {
        // Needs update rights on medical treatments and the overview child's own active state;
        // either failing makes the shortcut a no-op.
        if (accessManager.hasAccess(new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
                .crudTypes(CRUDType.UPDATE)
                .build()
        ) && treatmentOverviewController.isActive()) {
            treatmentOverviewController.onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is sent only to the active child. The overview is refreshed with true, the other
        // two through refresh().
        if (activeControllerHelper.getActiveController() == treatmentOverviewController) {
            treatmentOverviewController.refreshTreatments(true);
        } else if (activeControllerHelper.getActiveController() == editTreatmentController) {
            editTreatmentController.refresh();
        } else if (activeControllerHelper.getActiveController() == createTreatmentController) {
            createTreatmentController.refresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        // Saving applies only to the create or edit child; with the overview active the shortcut
        // does nothing.
        if (activeControllerHelper.getActiveController() == createTreatmentController) {
            createTreatmentController.save();
        } else if (activeControllerHelper.getActiveController() == editTreatmentController) {
            editTreatmentController.save();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        // Same gate as the edit shortcut, but checks delete rights.
        if (accessManager.hasAccess(new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
                .crudTypes(CRUDType.DELETE)
                .build()
        ) && treatmentOverviewController.isActive()) {
            treatmentOverviewController.delete();
        }
    }

    @Override
    public void onConsentsDeleted() {
        listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
    }

    @Override
    protected void setRecordLanguage(final Language recordLanguage) {
        // The view is updated only while active; activate sends the language again when the tab
        // reopens.
        super.setRecordLanguage(recordLanguage);
        if (isActive()) {
            treatmentView.setRecordLanguage(recordLanguage);
        }
    }

    private void onTreatmentModified() {
        // Listeners are told first, then the patient context is flagged so its export is redone.
        listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
        context.getPatientContext(getPatient()).setDirtyExport(true);
    }

    private boolean isShowEditTab() {
        return showEditTab;
    }

    private void setShowEditTab(final boolean showEditTab) {
        this.showEditTab = showEditTab;
        if (isActive()) {
            treatmentView.showOrHideEditTab(showEditTab);
        }
    }
}
