/*
 * Coordinates a tabbed contact-person screen made of three child controllers: an overview list, a
 * create form and an edit form. ActiveControllerHelper tracks which child is active, and tab
 * events, cancels and child callbacks switch between them. Each child reports back through its
 * listener interface, and create, update and delete events are passed on to this controller's own
 * listeners as onContactPersonModified. The patient, the loaded contact-person list and keyboard
 * shortcuts go to the children, and a shortcut acts only when the right child is active and, for
 * edit and delete, only when the user has access. The edit tab's visibility is kept in a field and
 * pushed to the view only while this controller is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.ContactPersonController;
import be.seldetor.emr.client.controller.ContactPersonControllerListener;
import be.seldetor.emr.client.controller.ContactPersonOverviewController;
import be.seldetor.emr.client.controller.ContactPersonOverviewControllerListener;
import be.seldetor.emr.client.controller.CreateContactPersonController;
import be.seldetor.emr.client.controller.CreateContactPersonControllerListener;
import be.seldetor.emr.client.controller.EditContactPersonController;
import be.seldetor.emr.client.controller.EditContactPersonControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ContactPersonView;
import be.seldetor.emr.client.view.ContactPersonViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("PMD.TooManyMethods")
public class ContactPersonControllerImpl extends SubContactItemAbstractControllerImpl<ContactPersonControllerListener, FXContactPerson>
		implements ShortcutHandler, ContactPersonController, ContactPersonViewListener, CreateContactPersonControllerListener,
		ContactPersonOverviewControllerListener, EditContactPersonControllerListener {
	protected final ContactPersonView contactPersonView;
	protected final ContactPersonOverviewController contactPersonOverviewController;
	protected final CreateContactPersonController createContactPersonController;
	protected final EditContactPersonController editContactPersonController;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final AccessManager accessManager;
	/**
	 * True means the edit tab is hidden. The field keeps its value while inactive and activate
	 * re-applies it. deactivate hides the tab in the view directly without changing this field.
	 */
	private boolean hideEditTab = true;

	@Inject
	@SuppressWarnings("checkstyle:ParameterNumber")
	public ContactPersonControllerImpl(final ContactPersonView contactPersonView, final ContactPersonOverviewController contactPersonOverviewController,
			final CreateContactPersonController createContactPersonController, final EditContactPersonController editContactPersonController,
			final Injector injector, final LocalContext context, final Dialogs dialogs, final SubContactBehaviourHelper subContactBehaviourHelper,
			final AccessManager accessManager) {
		super(injector, context, dialogs, contactPersonView, subContactBehaviourHelper);
		this.contactPersonView = contactPersonView;
		this.contactPersonOverviewController = contactPersonOverviewController;
		this.createContactPersonController = createContactPersonController;
		this.editContactPersonController = editContactPersonController;
		this.accessManager = accessManager;
		// The three children are registered as listeners here, once, rather than in activate, so
		// their callbacks reach this controller whether or not it is active.
		createContactPersonController.addListener(this);
		contactPersonOverviewController.addListener(this);
		editContactPersonController.addListener(this);
		// The helper is given this controller and holds the currently active child that print,
		// refresh and save decide on.
		activeControllerHelper = new ActiveControllerHelper(this);

	}

	@Override
	public void activate() {
		super.activate();
		contactPersonView.setRecordLanguage(getRecordLanguage());
		contactPersonView.hideEditTab(getHideEditTab());
		contactPersonView.addListener(this);
		contactPersonView.attach();
		// Each activation sets the overview as the active child before activating it, so the
		// screen opens on the list.
		activeControllerHelper.initActiveController(contactPersonOverviewController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		contactPersonView.removeListener(this);
		activeControllerHelper.deactivateActiveController();
		contactPersonView.detach();
		// Hides the tab in the view only; hideEditTab keeps its value for the next activate.
		contactPersonView.hideEditTab(true);
		super.deactivate();
	}

	@Override
	public void refresh() {
		contactPersonOverviewController.refreshContactPerson(true);
	}

	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
		contactPersonOverviewController.setPatient(patient);
		createContactPersonController.setPatient(patient);
		editContactPersonController.setPatient(patient);
	}

	// Tabbed Panel Navigation
	@Override
	public void onContactPersonNew() {
		activeControllerHelper.activateController(createContactPersonController);
	}

	@Override
	public void onContactPersonOverview() {
		activeControllerHelper.activateController(contactPersonOverviewController);
	}

	@Override
	public void onContactPersonEdit() {
		// The edit tab is shown before switching to the edit child so its tab exists when it
		// becomes active.
		setHideEditTab(false);
		activeControllerHelper.activateController(editContactPersonController);
	}

	@Override
	public void onCancel() {
		// Cancelling the create form returns to the list and leaves the edit tab's visibility as
		// it was, unlike onEditCancel.
		onContactPersonOverview();
	}

	@Override
	public void onContactPersonCreated() {
		// A forced reload is requested before the list is shown again, so the new contact person
		// appears, and only then are listeners told.
		contactPersonOverviewController.refreshContactPerson(true);
		onContactPersonOverview();
		listeners.forEach(ContactPersonControllerListener::onContactPersonModified);
	}

	@Override
	public void onContactPersonEdit(final FXContactPerson contactPerson) {
		setHideEditTab(false);
		// The edit child works on a clone, not on the instance held in the overview list, and the
		// clone gets the current patient and the original person's specialities.
		FXContactPerson contactPersonClone = contactPerson.clone();
		contactPersonClone.setPatient(getPatient());
		contactPersonClone.getPerson().setLookupSpecialitys(contactPerson.getPerson().getLookupSpecialitys());
		// isEmpty covers both null and "", so a record with no relationship code is edited as
		// "unknown". The test reads the original, not the clone.
		if (StringUtils.isEmpty(contactPerson.getRelationshipCode())) {
			contactPersonClone.setRelationshipCode("unknown");
		}
		// The edit child is activated first and given its model afterwards.
		activeControllerHelper.activateController(editContactPersonController);
		editContactPersonController.setModel(contactPersonClone);
	}

	@Override
	public void onEditCancel() {
		onContactPersonOverview();
		setHideEditTab(true);
	}

	@Override
	public void onContactPersonUpdated(final FXContactPerson updatedContactPerson) {
		// After a save the list is shown again, listeners are told, and the edit tab is hidden
		// again.
		onContactPersonOverview();
		listeners.forEach(l -> l.onContactPersonModified());
		setHideEditTab(true);
	}

	@Override
	public void onContactPersonDeleted() {
		// A delete only notifies listeners and does not switch tabs or reload the list here.
		for (ContactPersonControllerListener listener : listeners) {
			listener.onContactPersonModified();
		}
	}

	@Override
	public void onContactPersonListLoaded(final List<FXContactPerson> contactPersonList) {
		// The list loaded by the overview is passed to both forms, so they always hold the most
		// recent load.
		createContactPersonController.setContactPersonList(contactPersonList);
		editContactPersonController.setContactPersonList(contactPersonList);
	}

	@Override
	public void onPrintOverview() {
		// Printing is ignored unless the overview is the active child.
		if (activeControllerHelper.getActiveController() == contactPersonOverviewController) {
			contactPersonOverviewController.onPrintOverview();
		}
	}

	@Override
	public boolean isDirty() {
		// Dirty means either form has unsaved changes, whichever child is active.
		return createContactPersonController.isDirty() || editContactPersonController.isDirty();
	}

	@Override
	public void editItem(final FXContactPerson contactPerson) {
		onContactPersonEdit(contactPerson);
	}

	@Override
	public void setRevisionDataLoaded(final boolean mustRefresh) {
		// False does nothing; true asks the overview for a forced reload.
		if (mustRefresh) {
			contactPersonOverviewController.refreshContactPerson(mustRefresh);
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// Needs UPDATE access on MEDICAL_CONTACT_PERSON and an active overview; otherwise the
		// shortcut is ignored.
		if (accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
				.crudTypes(CRUDType.UPDATE).build())
				&& contactPersonOverviewController.isActive()) {
			contactPersonOverviewController.onEditShortcutPressed();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh goes to whichever child is active; if none of the three matches, nothing
		// happens.
		if (activeControllerHelper.getActiveController() == contactPersonOverviewController) {
			contactPersonOverviewController.refreshContactPerson(true);
		} else if (activeControllerHelper.getActiveController() == createContactPersonController) {
			createContactPersonController.refresh();
		} else if (activeControllerHelper.getActiveController() == editContactPersonController) {
			editContactPersonController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Save applies only to the create and edit forms; while the overview is active the
		// shortcut does nothing.
		if (activeControllerHelper.getActiveController() == createContactPersonController) {
			createContactPersonController.save();
		} else if (activeControllerHelper.getActiveController() == editContactPersonController) {
			editContactPersonController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// Same rule as the edit shortcut, but needs DELETE access.
		if (accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
				.crudTypes(CRUDType.DELETE).build())
				&& contactPersonOverviewController.isActive()) {
			contactPersonOverviewController.delete();
		}
	}

	@Override
	public void onOpenPatientRecord(final FXPatient patient) {
		this.listeners.forEach(l -> l.onOpenPatientRecord(patient));
	}

	public boolean getHideEditTab() {
		return this.hideEditTab;
	}

	/**
	 * The argument true hides the tab. The field is always updated, but the view is touched only
	 * while active, because activate re-applies it.
	 */
	public void setHideEditTab(final boolean showOrHideEditTab) {
		this.hideEditTab = showOrHideEditTab;
		if (isActive()) {
			this.contactPersonView.hideEditTab(showOrHideEditTab);
		}
	}

	@Override
	protected void setRecordLanguage(final Language recordLanguage) {
		// The view gets the new language only while active; otherwise activate passes it through
		// getRecordLanguage.
		super.setRecordLanguage(recordLanguage);
		if (isActive()) {
			this.contactPersonView.setRecordLanguage(recordLanguage);
		}
	}
}
