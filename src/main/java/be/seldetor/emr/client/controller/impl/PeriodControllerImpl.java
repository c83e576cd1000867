/*
 * Coordinates the period screen of a patient record, switching between an overview, a create form
 * and an edit form through ActiveControllerHelper. The patient is pushed to all three
 * sub-controllers. Their created, updated, deleted and cancelled events bring the overview back
 * and are passed to this controller's listeners as onPeriodModified. Whether the edit tab is
 * visible is kept in a field and written to the view only while active, and the record language is
 * handled the same way. Edit and delete shortcuts need the matching MEDICAL_PERIODS permission and
 * an active overview, while refresh and save reach only the create or edit form.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreatePeriodController;
import be.seldetor.emr.client.controller.CreatePeriodControllerListener;
import be.seldetor.emr.client.controller.EditPeriodController;
import be.seldetor.emr.client.controller.EditPeriodControllerListener;
import be.seldetor.emr.client.controller.PeriodController;
import be.seldetor.emr.client.controller.PeriodControllerListener;
import be.seldetor.emr.client.controller.PeriodOverviewController;
import be.seldetor.emr.client.controller.PeriodOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PeriodView;
import be.seldetor.emr.client.view.PeriodViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PeriodControllerImpl extends SubContactItemAbstractControllerImpl<PeriodControllerListener, FXPeriod> implements ShortcutHandler, PeriodController, PeriodViewListener, CreatePeriodControllerListener, PeriodOverviewControllerListener, EditPeriodControllerListener {

	protected final PeriodView periodView;
	protected final PeriodOverviewController periodOverviewController;
	protected final CreatePeriodController createPeriodController;
	protected final EditPeriodController editPeriodController;

	/**
	 * Decides which of the three sub-controllers is currently shown.
	 */
	protected final ActiveControllerHelper activeControllerHelper;

	protected final AccessManager accessManager;

	/**
	 * Starts hidden; the tab becomes visible only after a period is chosen for editing, and is
	 * hidden again on cancel or after a successful update.
	 */
	private boolean hideEditTab = true;

	@Inject
	public PeriodControllerImpl(final PeriodView periodView,
								final PeriodOverviewController periodOverviewController, final CreatePeriodController createPeriodController, final EditPeriodController editPeriodController,
								final Injector injector, final LocalContext context, final Dialogs dialogs, final SubContactBehaviourHelper subContactBehaviourHelper, final AccessManager accessManager) {

		super(injector, context, dialogs, periodView, subContactBehaviourHelper);

		this.periodView = periodView;
		this.periodOverviewController = periodOverviewController;
		this.createPeriodController = createPeriodController;
		this.editPeriodController = editPeriodController;

		this.accessManager = accessManager;

		this.activeControllerHelper = new ActiveControllerHelper(this);

		// Sub-controller listeners are registered once here, whereas the view listener is added in
		// activate and removed in deactivate.
		this.createPeriodController.addListener(this);

		this.periodOverviewController.addListener(this);
		this.editPeriodController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		// Language and edit-tab state are pushed here, before attach, because their setters
		// forward to the view only while the controller is active.
		this.periodView.setRecordLanguage(getRecordLanguage());
		this.periodView.hideEditTab(getHideEditTab());

		this.periodView.addListener(this);

		this.periodView.attach();

		// Each activation starts again on the overview, whichever form was shown before.
		this.activeControllerHelper.initActiveController(this.periodOverviewController);
		this.activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		this.activeControllerHelper.deactivateActiveController();

		this.periodView.detach();
		this.periodView.removeListener(this);
		// The view is forced to hide the tab, but the field keeps its value, so an open edit tab
		// reappears through getHideEditTab on the next activate.
		this.periodView.hideEditTab(true);
		super.deactivate();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
		// Each sub-controller receives the same patient, so the overview, create and edit forms
		// all work on one record.
		this.periodOverviewController.setPatient(patient);
		this.createPeriodController.setPatient(patient);
		this.editPeriodController.setPatient(patient);
	}

	/**
	 * Creates a new period - activate the createPeriodController
	 */
	@Override
	public void onPeriodNew() {
		this.activeControllerHelper.activateController(this.createPeriodController);
	}

	@Override
	public void onPeriodOverview() {
		this.activeControllerHelper.activateController(this.periodOverviewController);
	}

	/**
	 * Edits an existing period - activate the editPeriodController
	 */
	@Override
	public void onPeriodEdit() {
		this.activeControllerHelper.activateController(this.editPeriodController);
	}

	@Override
	public void onCancel() {
		setHideEditTab(true);
		onPeriodOverview();
	}

	/**
	 * Period is created - reactivate the periodOverviewController and notify the listeners
	 */
	@Override
	public void onPeriodCreated() {
		onPeriodOverview();
		this.listeners.forEach(PeriodControllerListener::onPeriodModified);
	}

	/**
	 * Period is selected for editing - show the edit tab with a copy of the period
	 */
	@Override
	public void onPeriodEdit(final FXPeriod period) {
		setHideEditTab(false);
		// The edit controller gets the result of FXPeriodUtility.clonePeriod; the overview's item
		// is changed only later, through updateItem in onPeriodUpdated.
		this.editPeriodController.setModel(FXPeriodUtility.clonePeriod(period));
		this.activeControllerHelper.activateController(this.editPeriodController);
	}

	/**
	 * Period is updated - activate the period overview
	 */
	@Override
	public void onPeriodUpdated(final FXPeriod updatedPeriod) {
		onPeriodOverview();
		this.periodOverviewController.updateItem(updatedPeriod);
		this.listeners.forEach(PeriodControllerListener::onPeriodModified);
		// The edit tab is hidden only after the update has been applied and reported, so if either
		// of those steps throws, the tab stays visible.
		setHideEditTab(true);
	}

	/**
	 * Period is deleted - notify the listeners
	 */
	@Override
	public void onPeriodDeleted() {
		// Unlike create and update, a deletion leaves the active sub-controller as it is.
		this.listeners.forEach(PeriodControllerListener::onPeriodModified);
	}

	/**
	 * A period is created, updated or deleted
	 */
	@Override
	public void onPeriodModified() {
		this.listeners.forEach(PeriodControllerListener::onPeriodModified);
	}

	@Override
	public void onPrintOverview() {
		// Printing works only from the overview; while a form is shown the request is ignored.
		if (this.activeControllerHelper.getActiveController() == this.periodOverviewController) {
			this.periodOverviewController.onPrintOverview();
		}
	}

	@Override
	public boolean isDirty() {
		// The overview is not consulted; the screen counts as dirty if either of the two forms is.
		return this.createPeriodController.isDirty() || this.editPeriodController.isDirty();
	}

	@Override
	public void editItem(final FXPeriod period) {
		onPeriodEdit(period);
	}

	@Override
	public void onEditShortcutPressed() {
		// Editing needs both the UPDATE permission on MEDICAL_PERIODS and an active overview.
		if (this.accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MEDICAL_PERIODS)
				.crudTypes(CRUDType.UPDATE)
				.build()
		) && this.periodOverviewController.isActive()) {
			this.periodOverviewController.onEditShortcutPressed();
		}
	}

	@Override
	public void onRefresh() {
		// When the overview is active neither branch matches, so refresh does nothing there; save
		// below behaves the same way.
		if (this.activeControllerHelper.getActiveController() == this.createPeriodController) {
			this.createPeriodController.refresh();
		} else if (this.activeControllerHelper.getActiveController() == this.editPeriodController) {
			this.editPeriodController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		if (this.activeControllerHelper.getActiveController() == this.createPeriodController) {
			this.createPeriodController.save();
		} else if (this.activeControllerHelper.getActiveController() == this.editPeriodController) {
			this.editPeriodController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// Deletion needs the DELETE permission on MEDICAL_PERIODS and acts only while the overview
		// is active.
		if (this.accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MEDICAL_PERIODS)
				.crudTypes(CRUDType.DELETE)
				.build()
		) && this.periodOverviewController.isActive()) {
			this.periodOverviewController.delete();
		}
	}

	public boolean getHideEditTab() {
		return hideEditTab;
	}

	/**
	 * The field always updates, but the view changes only while the controller is active;
	 * otherwise activate applies the stored value later.
	 */
	public void setHideEditTab(final boolean hideEditTab) {
		this.hideEditTab = hideEditTab;

		if (isActive()) {
			this.periodView.hideEditTab(hideEditTab);
		}
	}

	/**
	 * Follows the same pattern as setHideEditTab: the language is stored through the base class
	 * and sent to the view only while active.
	 */
	@Override
	protected void setRecordLanguage(final Language recordLanguage) {
		super.setRecordLanguage(recordLanguage);
		if (isActive()) {
			this.periodView.setRecordLanguage(recordLanguage);
		}
	}
}
