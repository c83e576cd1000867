/*
 * Coordinates the consent tab of a patient record by switching between three child controllers
 * (overview, create, edit) through ActiveControllerHelper and reacting to their events. The
 * patient is pushed to all three children, while refresh and print work go to the overview
 * controller. Keyboard shortcuts are routed to whichever child is currently active. The edit and
 * delete shortcuts also require the user's MEDICAL_CONSENT access. Whenever a consent is created,
 * updated or deleted, this controller's own listeners are told through onConsentModified.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.ConsentController;
import be.seldetor.emr.client.controller.ConsentControllerListener;
import be.seldetor.emr.client.controller.ConsentOverviewController;
import be.seldetor.emr.client.controller.ConsentOverviewControllerListener;
import be.seldetor.emr.client.controller.CreateConsentController;
import be.seldetor.emr.client.controller.CreateConsentControllerListener;
import be.seldetor.emr.client.controller.EditConsentController;
import be.seldetor.emr.client.controller.EditConsentControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentView;
import be.seldetor.emr.client.view.ConsentViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ConsentControllerImpl
		extends SubContactItemAbstractControllerImpl<ConsentControllerListener, FXConsent>
		implements ShortcutHandler,
		ConsentController,
		ConsentViewListener,
		CreateConsentControllerListener,
		ConsentOverviewControllerListener,
		EditConsentControllerListener {

	protected final ConsentView consentView;
	protected final ConsentOverviewController consentOverviewController;
	protected final CreateConsentController createConsentController;
	protected final EditConsentController editConsentController;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final AccessManager accessManager;
	/**
	 * Remembered visibility of the edit tab. It survives deactivation and is reapplied to the view
	 * on activate, while deactivate always hides the tab in the view without changing this flag.
	 */
	protected boolean hideEditTab = true;

	@Inject
	public ConsentControllerImpl(final ConsentView consentView,
			final ConsentOverviewController consentOverviewController,
			final CreateConsentController createConsentController,
			final EditConsentController editConsentController,
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final AccessManager accessManager) {
		super(injector, context, dialogs, consentView, subContactBehaviourHelper);
		this.consentView = consentView;
		this.consentOverviewController = consentOverviewController;
		this.createConsentController = createConsentController;
		this.editConsentController = editConsentController;
		this.accessManager = accessManager;

		// Child listeners are registered for the object's lifetime, whereas the view listener is
		// added in activate and removed in deactivate.
		this.createConsentController.addListener(this);
		this.consentOverviewController.addListener(this);
		this.editConsentController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Language, listener and edit-tab visibility are all set before the view is attached.
		consentView.setRecordLanguage(getRecordLanguage());
		consentView.addListener(this);
		consentView.hideEditTab(isHideEditTab());
		consentView.attach();
		activeControllerHelper.initActiveController(consentOverviewController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		consentView.detach();
		consentView.hideEditTab(true);
		consentView.removeListener(this);
		super.deactivate();
	}

	@Override
	public void refresh() {
		// Forces a reload, unlike refreshConsents(), which passes false and so reloads only if a
		// refresh is already pending in the overview controller.
		consentOverviewController.refreshConsents(true);
	}

	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
		consentOverviewController.setPatient(patient);
		createConsentController.setPatient(patient);
		editConsentController.setPatient(patient);
	}

	@Override
	public void onConsentNew() {
		activeControllerHelper.activateController(createConsentController);
	}

	@Override
	public void onConsentOverview() {
		activeControllerHelper.activateController(consentOverviewController);
	}

	@Override
	public void onConsentEdit() {
		activeControllerHelper.activateController(editConsentController);
	}

	@Override
	public void onCancel() {
		onConsentOverview();
	}

	@Override
	public void onConsentCreated() {
		// After a create, the whole list is reloaded, whereas onConsentUpdated only swaps the
		// edited item into the existing list.
		consentOverviewController.refreshConsents(true);
		onConsentOverview();
		listeners.forEach(ConsentControllerListener::onConsentModified);
	}

	@Override
	public void onConsentEdit(final FXConsent consent) {
		// The edit controller gets a clone rather than the overview's instance, and the patient
		// reference is set on it from the original; onConsentUpdated later hands the saved copy
		// back to the overview.
		FXConsent consentClone = consent.clone();
		consentClone.setPatient(consent.getPatient());
		editConsentController.setModel(consentClone);
		activeControllerHelper.activateController(editConsentController);
		setHideEditTab(false);
	}

	@Override
	public void onEditCancel() {
		onConsentOverview();
		// Cancelling an edit and finishing an update both return to the overview and hide the edit
		// tab again.
		setHideEditTab(true);
	}

	@Override
	public void onConsentUpdated(final FXConsent updatedConsent) {
		consentOverviewController.updateItem(updatedConsent);
		onConsentOverview();
		listeners.forEach(ConsentControllerListener::onConsentModified);
		setHideEditTab(true);
	}

	@Override
	public void onConsentDeleted() {
		listeners.forEach(ConsentControllerListener::onConsentModified);
	}

	@Override
	public void onPrintOverview() {
		// Printing works only while the overview is the active child; otherwise the request is
		// dropped.
		if (activeControllerHelper.getActiveController() == consentOverviewController) {
			consentOverviewController.onPrintOverview();
		}
	}

	@Override
	public boolean isDirty() {
		// Only the create and edit children can hold unsaved input; the overview never counts as
		// dirty here.
		return createConsentController.isDirty() || editConsentController.isDirty();
	}

	@Override
	public void editItem(final FXConsent consent) {
		onConsentEdit(consent);
	}

	@Override
	public void refreshConsents() {
		consentOverviewController.refreshConsents(false);
	}

	@Override
	public void setRevisionDataLoaded(final boolean mustRefresh) {
		// A false argument is ignored, so it never clears a refresh that is already pending in the
		// overview controller.
		if (mustRefresh) {
			consentOverviewController.refreshConsents(mustRefresh);
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// Both conditions must hold: UPDATE access on MEDICAL_CONSENT, and the overview as the
		// active child. The overview then opens its selected record, if there is one, for editing.
		if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT)
				.crudTypes(CRUDType.UPDATE).build())
				&& activeControllerHelper.getActiveController() == consentOverviewController) {
			consentOverviewController.onEditShortcutPressed();
		}

	}

	@Override
	public void onRefresh() {
		// Each active child refreshes itself; for the overview this means a forced reload of the
		// consent list.
		if (activeControllerHelper.getActiveController() == consentOverviewController) {
			consentOverviewController.refreshConsents(true);
		} else if (activeControllerHelper.getActiveController() == createConsentController) {
			createConsentController.refresh();
		} else if (activeControllerHelper.getActiveController() == editConsentController) {
			editConsentController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Save goes only to the create or edit child; with the overview active, nothing happens.
		if (activeControllerHelper.getActiveController() == createConsentController) {
			createConsentController.save();
		} else if (activeControllerHelper.getActiveController() == editConsentController) {
			editConsentController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// Unlike the other shortcuts, this checks the overview's own isActive() instead of asking
		// the helper which child is active.
		if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT)
				.crudTypes(CRUDType.DELETE).build()) && consentOverviewController.isActive()) {
			consentOverviewController.delete();
		}
	}

	@Override
	public void setMustRefresh(final boolean mustRefresh) {
		consentOverviewController.setMustRefresh(mustRefresh);
	}

	@Override
	protected void setRecordLanguage(final Language recordLanguage) {
		super.setRecordLanguage(recordLanguage);
		// While this controller is inactive, the language is only stored by the superclass;
		// activate pushes it to the view.
		if (isActive()) {
			consentView.setRecordLanguage(recordLanguage);
		}
	}

	private boolean isHideEditTab() {
		return hideEditTab;
	}

	private void setHideEditTab(final boolean hide) {
		this.hideEditTab = hide;
		if (isActive()) {
			consentView.hideEditTab(hide);
		}
	}
}
