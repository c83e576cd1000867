/*
 * A popup controller that hosts either the planning creation controller or the planning edit
 * controller. Patient and model are passed to both children. activateEdit, set before activation,
 * decides which child is activated, and that child is told it was opened from the contact screen.
 * The children's create, update and cancel events re-enable the view and reach this popup's
 * listeners as onPlanningSaved or onPlanningCancel, with the recurrence dropped. The record
 * language comes from the patient context and is pushed to the view only while active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePlanningController;
import be.seldetor.emr.client.controller.CreatePlanningControllerListener;
import be.seldetor.emr.client.controller.EditPlanningController;
import be.seldetor.emr.client.controller.EditPlanningControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PlanningPopupView;
import be.seldetor.emr.client.view.PlanningPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PlanningPopupControllerImpl extends ControllerWithListenersImpl<PlanningPopupControllerListener>
        implements PlanningPopupController, CreatePlanningControllerListener,
                   EditPlanningControllerListener, PlanningPopupViewListener {

    protected final PlanningPopupView planningPopupView;
    protected final LookupService lookupService;
    protected final ActiveControllerHelper activeControllerHelper;

    // controller
    private final CreatePlanningController createPlanningController;
    private final EditPlanningController editPlanningController;
    /**
     * False by default, so activation shows the create controller unless setActivateEdit(true) was
     * called first.
     */
    private boolean activateEdit;
    private Language recordLanguage;

    @Inject
    public PlanningPopupControllerImpl(final Injector injector, final LocalContext context, final LookupService lookupService, final PlanningPopupView planningPopupView, final Dialogs dialogs, final CreatePlanningController createPlanningController, final EditPlanningController editPlanningController) {
        super(injector, context, dialogs, planningPopupView);

        this.planningPopupView = planningPopupView;
        this.lookupService = lookupService;
        this.createPlanningController = createPlanningController;
        this.editPlanningController = editPlanningController;
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Registers as listener on both children, so their created, updated and cancel events
        // arrive here whichever one is active.
        this.createPlanningController.addListener(this);
        this.editPlanningController.addListener(this);
    }


    // events
    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());
        planningPopupView.setRecordLanguage(getRecordLanguage());

        planningPopupView.addListener(this);
        planningPopupView.attach();
        // Only one child becomes the active controller. The contact-screen flag is set on it right
        // after activation.
        if (!activateEdit) {
            activeControllerHelper.activateController(createPlanningController);
            createPlanningController.setFromContactScreen(true);
        } else {
            activeControllerHelper.activateController(editPlanningController);
            editPlanningController.setFromContactScreen(true);
        }
    }

    @Override
    public void deactivate() {
        // Deactivates whichever child is currently active before the view is detached.
        activeControllerHelper.deactivateActiveController();
        planningPopupView.detach();
        planningPopupView.removeListener(this);
        this.updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        createPlanningController.setPatient(patient);
        editPlanningController.setPatient(patient);

        // A null patient leaves the record language unchanged.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void setModel(final FXPlannedItem plannedItem) {
        // Both children get the same item, so the model is already in place whichever of them
        // activate later chooses.
        createPlanningController.setModel(plannedItem);
        editPlanningController.setModel(plannedItem);
    }

    // create and edit controller implementation
    @Override
    public void onPlannedItemCreated(final FXPlannedItem plannedItem, final FXPlannedItem recurrence) {
        this.setViewDisable(false);
        // Only the planned item is forwarded; the recurrence is not passed to popup listeners.
        listeners.forEach(listener -> listener.onPlanningSaved(plannedItem));
    }

    @Override
    public void onPlannedItemCancel() {
        this.setViewDisable(false);
        listeners.forEach(PlanningPopupControllerListener::onPlanningCancel);
    }

    @Override
    public void onPlannedItemUpdated(final FXPlannedItem plannedItem, final FXPlannedItem recurrence) {
        this.setViewDisable(false);
        listeners.forEach(listener -> listener.onPlanningSaved(plannedItem));
    }

    @Override
    public void setFromStatisticsScreen(final boolean isFromStatisticsScreen) {
        // Only the create controller receives the statistics-screen flag.
        createPlanningController.setFromStatisticsScreen(isFromStatisticsScreen);
    }

    @Override
    public void setActivateEdit(final boolean activateEdit) {
        this.activateEdit = activateEdit;
    }

    @Override
    public void hideLoadingMask() {
        // Chooses by identity. Whenever the create controller is not the active one, including
        // when no child is active, the edit controller's mask is hidden.
        if (activeControllerHelper.getActiveController() == createPlanningController) {
            createPlanningController.hideLoadingMask();
        } else {
            editPlanningController.hideLoadingMask();
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // While inactive, only the field is updated; activate pushes it to the view later.
        if (isActive()) {
            planningPopupView.setRecordLanguage(recordLanguage);
        }
    }
}
