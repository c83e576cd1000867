/*
 * Hosts three sub-controllers (contact persons, consents, periods) behind one social tab. The same
 * patient, refresh and revision flag go to each of them, and a helper keeps exactly one of them
 * active. The view's selection events, the shortcut keys and editItem all switch or reach that
 * active controller. Modification events from the sub-controllers come back here through the
 * listener interfaces registered in the constructor. They are then passed on to this controller's
 * own listeners, and for contact persons and consents the patient context's export flag is set as
 * well.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.ConsentController;
import be.seldetor.emr.client.controller.ConsentControllerListener;
import be.seldetor.emr.client.controller.ContactPersonController;
import be.seldetor.emr.client.controller.ContactPersonControllerListener;
import be.seldetor.emr.client.controller.PeriodController;
import be.seldetor.emr.client.controller.PeriodControllerListener;
import be.seldetor.emr.client.controller.SocialController;
import be.seldetor.emr.client.controller.SocialControllerListener;
import be.seldetor.emr.client.controller.SubContactItemControllerListener;
import be.seldetor.emr.client.controller.SubContactItemEditableOverviewController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SocialView;
import be.seldetor.emr.client.view.SocialViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SocialControllerImpl extends SubContactItemAbstractControllerImpl<SocialControllerListener, FXSubContactItem> 
	implements ShortcutHandler, SocialController, SocialViewListener, ContactPersonControllerListener, PeriodControllerListener, ConsentControllerListener {

	protected final SocialView socialView;
	protected final ContactPersonController contactPersonController;
	protected final ConsentController consentController;
	protected final PeriodController periodController;
	private final ActiveControllerHelper activeControllerHelper;
	/**
	 * Maps the concrete type of an item to the sub-controller that edits it, so editItem needs no
	 * type checks.
	 */
	private final SocialItemControllerVisitor controllerVisitor = new SocialItemControllerVisitor();

	/**
	 * Last item opened through editItem; the view is told to select it only while this controller
	 * is active.
	 */
	private FXSubContactItem subContactItem;

	@Inject
	public SocialControllerImpl(final SocialView socialView, final ContactPersonController contactPersonController, final ConsentController consentController,
								final PeriodController periodController, final Injector injector, final LocalContext context, final Dialogs dialogs) {
		super(injector, context, dialogs, socialView, null);
		this.socialView = socialView;
		this.contactPersonController = contactPersonController;
		// Registering on each sub-controller is what routes their onXxxModified callbacks to the
		// handlers further down.
		this.contactPersonController.addListener(this);
		this.consentController = consentController;
		this.consentController.addListener(this);
		this.periodController = periodController;
		this.periodController.addListener(this);
		// The helper tracks which sub-controller is active, so that switching tabs deactivates the
		// old one before activating the new one.
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		// The language is pushed on every activation because setRecordLanguage below updates the
		// view only while active, so a change made while inactive would otherwise be lost.
		socialView.setRecordLanguage(getRecordLanguage());
		socialView.addListener(this);
		socialView.attach();
		// Each activation starts on the contact person sub-controller, whichever one was active
		// before the last deactivate.
		activeControllerHelper.initActiveController(contactPersonController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		socialView.detach();
		socialView.removeListener(this);
		super.deactivate();
	}

	@Override
	public void refresh() {
		// All three are refreshed, not just the active one, so switching tabs afterwards shows
		// current data.
		contactPersonController.refresh();
		consentController.refresh();
		periodController.refresh();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
		contactPersonController.setPatient(patient);
		consentController.setPatient(patient);
		periodController.setPatient(patient);
	}

	@Override
	public void onContactPersonSelected() {
		activeControllerHelper.activateController(contactPersonController);
	}
	
	@Override
	public void onAssentSelected() {
		activeControllerHelper.activateController(consentController);
	}
	
	@Override
	public void onPeriodSelected() {
		activeControllerHelper.activateController(periodController);
	}

	@Override
	public void onPrintOverview() {
		// Shortcuts are forwarded only when the active sub-controller implements ShortcutHandler;
		// otherwise the key press is ignored. The four handlers below follow the same rule.
		if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
			((ShortcutHandler) activeControllerHelper.getActiveController()).onPrintOverview();
		}
	}

	@Override
	public boolean isDirty() {
		// The tab counts as dirty when any sub-controller has unsaved changes, including inactive
		// ones.
		return contactPersonController.isDirty() || consentController.isDirty() || periodController.isDirty();
	}

	@Override
	public void editItem(final FXSubContactItem subContactItem) {
		// The visitor double-dispatches on the item, e.g. an IConsent item yields
		// consentController. The matching controller is activated before editItem so the edit
		// happens in the visible sub-controller.
		final SubContactItemEditableOverviewController<FXSubContactItem> controller = (SubContactItemEditableOverviewController<FXSubContactItem>) subContactItem.accept(controllerVisitor);
		activeControllerHelper.activateController(controller);
		controller.editItem(subContactItem);
		// Recorded last so that the view's module selection follows the item that is now being
		// edited.
		setSubContactItem(subContactItem);
	}
	
	@Override
	public void onContactPersonModified() {
		listeners.forEach(SocialControllerListener::onContactPersonModified);
		// Contact person and consent changes mark the patient's export as dirty; period changes in
		// onPeriodModified do not.
		context.getPatientContext(getPatient()).setDirtyExport(true);
		onSocialDataModified();
	}

	@Override
	public void onPeriodModified() {
		onSocialDataModified();
		listeners.forEach(SocialControllerListener::onPeriodModified);
	}

	@Override
	public void onConsentModified() {
		onSocialDataModified();
		context.getPatientContext(getPatient()).setDirtyExport(true);
	}

	@Override
	public void setRevisionDataLoaded(final boolean mustRefresh) {
		// Only the contact person and consent controllers receive this flag; the period controller
		// is left unchanged.
		contactPersonController.setRevisionDataLoaded(mustRefresh);
		consentController.setRevisionDataLoaded(mustRefresh);
	}

	@Override
	public void onEditShortcutPressed() {
		if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
			((ShortcutHandler) activeControllerHelper.getActiveController()).onEditShortcutPressed();
		}
	}

	@Override
	public void onRefresh() {
		if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
			((ShortcutHandler) activeControllerHelper.getActiveController()).onRefresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
			((ShortcutHandler) activeControllerHelper.getActiveController()).onSaveShortCutPressed();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
			((ShortcutHandler) activeControllerHelper.getActiveController()).onDeleteShortcutPressed();
		}
	}

	@Override
	public void setMustRefreshConsents() {
		// Only sets the flag on the consent controller; any reload is left to that controller.
		consentController.setMustRefresh(true);
	}

	@Override
	public void onOpenPatientRecord(final FXPatient patient) {
		listeners.forEach(l -> l.onOpenPatientRecord(patient));
	}

	public FXSubContactItem getSubContactItem() {
		return subContactItem;
	}

	public void setSubContactItem(final FXSubContactItem subContactItem) {
		this.subContactItem = subContactItem;
		if (isActive()) {
			// When inactive, only the field is stored; the view is not updated.
			socialView.selectModule(subContactItem);
		}
	}

	@Override
	protected void setRecordLanguage(final Language recordLanguage) {
		super.setRecordLanguage(recordLanguage);
		if (isActive()) {
			socialView.setRecordLanguage(recordLanguage);
		}
	}


	private void onSocialDataModified() {
		// Shared by all three modification handlers, so listeners learn of any change to social
		// data, whichever sub-controller made it.
		listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
	}

	private class SocialItemControllerVisitor extends Visitor<SubContactItemEditableOverviewController<? extends FXSubContactItem>> {
		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitContactPerson(final IContactPerson contactPerson) {
			return contactPersonController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitConsent(final IConsent consent) {
			return consentController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitPeriod(final IPeriod period) {
			return periodController;
		}
	}

}
