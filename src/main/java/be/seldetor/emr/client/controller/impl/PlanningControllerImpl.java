/*
 * Coordinates a planning screen that switches one view between three child controllers: an
 * overview list, a create form and an edit form. It registers as a listener on all three children
 * in the constructor, but on the view only while active. Child events such as created, updated,
 * cancelled and deleted come back here, which chooses the next active child and tells its own
 * listeners that items changed. Patient, record language and the edit-planning flag are stored
 * here and pushed to the view only while active, and `activate` re-applies them. Keyboard
 * shortcuts go to whichever child is active, and edit and delete also require medical-planning
 * access rights.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreatePlanningController;
import be.seldetor.emr.client.controller.CreatePlanningControllerListener;
import be.seldetor.emr.client.controller.EditPlanningController;
import be.seldetor.emr.client.controller.EditPlanningControllerListener;
import be.seldetor.emr.client.controller.PlanningController;
import be.seldetor.emr.client.controller.PlanningControllerListener;
import be.seldetor.emr.client.controller.PlanningOverviewController;
import be.seldetor.emr.client.controller.PlanningOverviewControllerListener;
import be.seldetor.emr.client.controller.SubContactItemControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PlanningView;
import be.seldetor.emr.client.view.PlanningViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PlanningControllerImpl extends ControllerWithListenersImpl<PlanningControllerListener>
		implements PlanningController, ShortcutHandler, PlanningViewListener,
		CreatePlanningControllerListener, EditPlanningControllerListener,
		PlanningOverviewControllerListener {

	protected final PlanningView planningView;
	protected final PlanningOverviewController planningOverviewController;
	protected final CreatePlanningController createPlanningController;
	protected final EditPlanningController editPlanningController;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final PlannedItemBehaviourHelper plannedItemBehaviourHelper;
	protected final AccessManager accessManager;
	/**
	 * Shared by all instances and built once; the edit and delete shortcuts check the user's
	 * rights against these two rule sets.
	 */
	protected static final AccessAttributes UPDATE_ACCES_ATTRIBUTES =
			new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.UPDATE).build();
	protected static final AccessAttributes DELETE_ACCES_ATTRIBUTES =
			new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.DELETE).build();

	private FXPatient patient;
	private Language recordLanguage;
	/**
	 * Kept while inactive as well, so that `activate` can restore the view's edit-planning mode.
	 */
	private boolean enableEditPlanning;

	@Inject
	public PlanningControllerImpl(final PlanningView planningView,
			final PlanningOverviewController planningOverviewController,
			final CreatePlanningController createPlanningController,
			final EditPlanningController editPlanningController,
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final PlannedItemBehaviourHelper plannedItemBehaviourHelper,
			final AccessManager accessManager) {
		super(injector, context, dialogs, planningView);
		this.planningView = planningView;
		this.planningOverviewController = planningOverviewController;
		this.createPlanningController = createPlanningController;
		this.editPlanningController = editPlanningController;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.plannedItemBehaviourHelper = plannedItemBehaviourHelper;
		// Child registrations last for the object's whole life, unlike the view listener, which
		// `activate` adds and `deactivate` removes.
		this.createPlanningController.addListener(this);
		this.editPlanningController.addListener(this);
		this.planningOverviewController.addListener(this);
		this.accessManager = accessManager;

		// Tracks which child is active; shortcut, print and refresh handling all ask it through
		// `getActiveController`.
		activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Stored state is pushed to the view before `attach`, so the view shows current flags and
		// language. After that the overview is made the starting child.
		updateViewDisable(isViewDisable());
		planningView.setEnableEditPlanning(isEnableEditPlanning());
		planningView.setRecordLanguage(getRecordLanguage());
		planningView.addListener(this);
		planningView.attach();
		activeControllerHelper.initActiveController(planningOverviewController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Undoes `activate` in reverse order. The view is reset to non-editing, but the
		// `enableEditPlanning` field keeps its value for the next activation.
		activeControllerHelper.deactivateActiveController();
		planningView.detach();
		planningView.removeListener(this);
		planningView.setEnableEditPlanning(false);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void refresh() {
		planningOverviewController.loadPlanningItems(true);
	}

	@Override
	public void onPlanningNewSelected() {
		// Both entry-point flags are cleared so the create form acts as if opened from this
		// screen, not from the contact or statistics screens.
		createPlanningController.setFromContactScreen(false);
		createPlanningController.setFromStatisticsScreen(false);
		activeControllerHelper.activateController(createPlanningController);
		setViewDisable(false);
	}

	@Override
	public void onPlanningOverview() {
		activeControllerHelper.activateController(planningOverviewController);
		setViewDisable(false);
	}

	@Override
	public void onPlanningEdit() {
		// No model is set here, so the edit form keeps whatever model it already holds.
		activeControllerHelper.activateController(editPlanningController);
		editPlanningController.setFromContactScreen(false);
		setEnableEditPlanning(true);
	}

	@Override
	public void onPlannedItemEdit(FXPlannedItem plannedItem) {
		// The clone, not the passed item, becomes the edit model and gets the current patient. The
		// model is set before activation so the form has data when it activates.
		FXPlannedItem fxPlannedItem = plannedItem.clone();
		fxPlannedItem.setPatient(getPatient());
		editPlanningController.setModel(fxPlannedItem);
		editPlanningController.setFromContactScreen(false);
		setEnableEditPlanning(true);
		activeControllerHelper.activateController(editPlanningController);
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// The patient is passed to all children whether or not they are active. A null patient
		// skips the language lookup and keeps the previous record language.
		planningOverviewController.setPatient(patient);
		createPlanningController.setPatient(patient);
		editPlanningController.setPatient(patient);

		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onPlannedItemCreated(FXPlannedItem plannedItem, FXPlannedItem recurrence) {
		// Clears the create form's model, returns to the overview, then notifies listeners. The
		// overview is not reloaded directly here.
		createPlanningController.setModel(null);
		onPlanningOverview();
		onPlannedItemModified();
	}

	@Override
	public void onDocumentCreated(FXLetter letter) {
		// Letters created on this screen are reported upward as new sub-contact items.
		listeners.forEach(l -> l.onSubContactItemCreated(letter));
	}

	@Override
	public void onPlannedItemCancel() {
		activeControllerHelper.activateController(planningOverviewController);
		// Cancelling either form returns to the overview and turns edit mode off.
		setEnableEditPlanning(false);
		setViewDisable(false);
	}

	@Override
	public void onPlannedItemUpdated(FXPlannedItem plannedItem, FXPlannedItem recurrence) {
		editPlanningController.setModel(null);
		onPlanningOverview();
		onPlannedItemModified();
		// Edit mode is turned off only after switching back and notifying listeners.
		setEnableEditPlanning(false);
	}

	@Override
	public void onPlannedItemDeleted() {
		onPlannedItemModified();
	}

	@Override
	public void editItem(FXPlannedItem plannedItem) {
		this.onPlannedItemEdit(plannedItem);
	}

	@Override
	public void onPlannedItemModified(FXPlannedItem plannedItem, FXPlannedItem recurrence) {
		onPlannedItemModified();
	}

	@Override
	public void setRevisionDataLoaded(boolean mustRefresh) {
		// A false value does nothing. A true value forces the overview to reload.
		if (mustRefresh)
			planningOverviewController.loadPlanningItems(mustRefresh);
	}

	@Override
	public void onPrintOverview() {
		// Ignored while the create or edit form is showing.
		if (activeControllerHelper.getActiveController() == planningOverviewController)
			planningOverviewController.onPrintOverview();
	}

	@Override
	public void onPlannedItemUpdated() {
		this.onPlannedItemModified();
	}

	@Override
	public void reloadPlanningItems() {
		planningOverviewController.loadPlanningItems(true);
	}

	@Override
	public void onEditShortcutPressed() {
		// The overview's own `isActive` is checked here, not the helper's active child, and the
		// update right is also required.
		if (accessManager.hasAccess(UPDATE_ACCES_ATTRIBUTES) && planningOverviewController.isActive())
			planningOverviewController.onEditShortcutPressed();
	}

	@Override
	public void onRefresh() {
		// Only the active child is refreshed. If no child matches, nothing happens.
		if (activeControllerHelper.getActiveController() == planningOverviewController) {
			planningOverviewController.loadPlanningItems(true);
		} else if (activeControllerHelper.getActiveController() == createPlanningController) {
			createPlanningController.refresh();
		} else if (activeControllerHelper.getActiveController() == editPlanningController) {
			editPlanningController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Saving applies only to the forms and is ignored on the overview.
		if (activeControllerHelper.getActiveController() == createPlanningController) {
			createPlanningController.save();
		} else if (activeControllerHelper.getActiveController() == editPlanningController) {
			editPlanningController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// Requires the delete right and an active overview; otherwise the key press is ignored.
		if (accessManager.hasAccess(DELETE_ACCES_ATTRIBUTES) && planningOverviewController.isActive())
			planningOverviewController.delete();
	}

	@Override
	public void onConsentsDeleted() {
		// Sends the same change notice as a planned-item modification.
		listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// Only updates the view while active; otherwise `activate` applies the stored value later.
		if (isActive())
			planningView.setRecordLanguage(recordLanguage);
	}

	/**
	 * Shared by the create, update, delete and modify callbacks so that every listener hears of
	 * any change.
	 */
	private void onPlannedItemModified() {
		listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
	}

	private boolean isEnableEditPlanning() {
		return enableEditPlanning;
	}

	private void setEnableEditPlanning(boolean enableEditPlanning) {
		this.enableEditPlanning = enableEditPlanning;
		if (isActive())
			planningView.setEnableEditPlanning(enableEditPlanning);
	}
}
