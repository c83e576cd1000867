/*
 * Drives the form for creating a patient's contact person. activate pushes language,
 * confidentialities, patient, a contact person and the linked health approaches into the view
 * before attaching it, and deactivate undoes this in reverse order. A save runs in the background:
 * it creates the contact person and then each of its addresses, then clears the model and notifies
 * listeners. Hospital and laboratory searches go through two fields, so only one address-book
 * query runs at a time and only the newest waiting key runs next.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateContactPersonController;
import be.seldetor.emr.client.controller.CreateContactPersonControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateContactPersonView;
import be.seldetor.emr.client.view.CreateContactPersonViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateContactPersonControllerImpl extends AbstractContactPersonControllerImpl<CreateContactPersonControllerListener>
		implements CreateContactPersonController, CreateContactPersonViewListener {
	protected static final Logger LOG = Logger.getLogger(CreateContactPersonControllerImpl.class.getName());

	protected final CreateContactPersonView createContactPersonView;
	protected final LookupService lookupService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	/**
	 * Private copy of the caller's list, cleared and refilled by setContactPersonList, so the same
	 * list object stays in this final field.
	 */
	protected final List<FXContactPerson> contactPersonList = new ArrayList<>();
	protected final HealthPagesIntegrationHelper healthPagesHelper;

	/**
	 * Newest search key typed while a search was running; each later key overwrites it, so only
	 * the last one is searched once the running query ends.
	 */
	private String pendingHospitalLaboSearchKey;
	/**
	 * True from the start of a search until a result arrives with no key pending, or until the
	 * search fails.
	 */
	private boolean hospitalLaboSearchInProgress;

	/**
	 * Set by onLinkHealthApproaches but handed to the view only in activate, so a change made
	 * while active shows at the next activation.
	 */
	private Collection<FXHealthApproach> linkedHealthApproaches;

	@Inject
	public CreateContactPersonControllerImpl(final Injector injector, final LocalContext context,
											 final LookupService lookupService,
											 final CreateContactPersonView createContactPersonView, final Dialogs dialogs,
											 final SubContactBehaviourHelper subContactBehaviourHelper, final HealthPagesIntegrationHelper healthPagesHelper) {
		super(injector, context, lookupService, dialogs, createContactPersonView);
		this.createContactPersonView = createContactPersonView;
		this.lookupService = lookupService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.healthPagesHelper = healthPagesHelper;
	}

	@Override
	public void activate() {
		super.activate();
		createContactPersonView.setRecordLanguage(getRecordLanguage());
		createContactPersonView.setConfidentialities(
				FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		createContactPersonView.setPatient(getPatient());
		// Keeps a contact person set before activation; an empty one is made only when none is
		// set.
		if (getContactPerson() == null) {
			setContactPerson(createNewContactPerson());
		}
		createContactPersonView.setLinkedHealthApproaches(getLinkedHealthApproaches());
		initOrLoadLookupData();
		createContactPersonView.addListener(this);
		createContactPersonView.attach();
	}

	@Override
	public void deactivate() {
		createContactPersonView.detach();
		createContactPersonView.removeListener(this);
		createContactPersonView.setLinkedHealthApproaches(null);
		createContactPersonView.setModel(null);
		createContactPersonView.setPatient(null);
		super.deactivate();
	}

	@Override
	public boolean isDirty() {
		final FXContactPerson contactPerson = getContactPerson();
		// No contact person, as after a save or cancel, counts as clean.
		return contactPerson != null && contactPerson.getDirty();
	}

	@Override
	public void onContactPersonSave() {
		// The view is disabled at this point and must be re-enabled before returning, or the form
		// stays locked after the error.
		if (isPersonSameAsCurrentPatient()) {
			setViewDisable(false);
			createContactPersonView.showError("social.contactpersons.currentpatient");
			return;
		}
		saveContactPerson();
	}

	@Override
	public FXPatient getPatient() {
		return super.getPatient();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
	}
	
	@Override
	public void onCancel() {
		// With unsaved edits a confirm dialog decides: OK tells listeners and drops the contact
		// person, while any other answer only re-enables the view and keeps the edits.
		if (isDirty()) {
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
					getRecordLanguage(), true, value -> {
						setViewDisable(false);
						switch (value) {
							case OK:
								listeners.forEach(CreateContactPersonControllerListener::onCancel);
								setContactPerson(null);
								break;
							default:
						}

					});
		} else {
			setViewDisable(false);
			setContactPerson(null);
			listeners.forEach(CreateContactPersonControllerListener::onCancel);
		}
	}

	@Override
	public void setContactPersonList(final List<FXContactPerson> contactPersonList) {
		this.contactPersonList.clear();
		this.contactPersonList.addAll(contactPersonList);
	}

	@Override
	public void onHospitalLaboSearch(final String key, final PracticeType practiceType) {
		// Example: keys "a", "ab" and "abc" typed fast; "a" runs, "ab" is stored and then replaced
		// by "abc", so once "a" returns "abc" is searched and "ab" never is.
		if (hospitalLaboSearchInProgress) {
			pendingHospitalLaboSearchKey = key;
			return;
		}
		hospitalLaboSearchInProgress = true;
		doHospitalLaboSearch(key);
	}

	@Override
	public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
		setLinkedHealthApproaches(healthApproaches);
	}

	@Override
	public void refresh() {
		// Only the controller's state changes while inactive; the view gets the new empty model
		// only when active.
		setContactPerson(createNewContactPerson());
		if (isActive()) {
			createContactPersonView.setModel(getContactPerson());
		}
	}

	@Override
	public void save() {
		createContactPersonView.save();
	}

	private void saveContactPerson() {
		doAsync(() -> {
			// In the background: stamps the action date, stores the health approaches selected in
			// the view on the contact person, creates it through the service, then saves each
			// address against the created contact person.
			getContactPerson().setActionDate(new Date());
			subContactBehaviourHelper.updateLinkedHealthApproaches(getContactPerson(), createContactPersonView.getSelectedHealthApproaches(), ContactType.FILE_UPDATE);
			final FXContactPerson createdContactPerson = injector.getInstance(ContactPersonService.class).create(getContactPerson());
			getContactPerson().getPerson().getAddresses().forEach(address -> createOrUpdateAddress(address, createdContactPerson));
			return createdContactPerson;
		}, value -> {
			// Runs on completion: re-enable the view, clear the view's model if still active,
			// clear the controller's contact person, then tell listeners.
			setViewDisable(false);
			if (isActive()) {
				createContactPersonView.setModel(null);
			}
			setContactPerson(null);
			listeners.forEach(CreateContactPersonControllerListener::onContactPersonCreated);
		});
	}

	/**
	 * Null addresses are skipped, transient ones are created and persisted ones updated, all tied
	 * to the contact person returned by create.
	 */
	private void createOrUpdateAddress(FXAddress address, FXContactPerson contactPerson) {
		if(address != null){
			if(address.isTransient()){
				injector.getInstance(AddressService.class).createContactPersonAddress(contactPerson, address);
			} else {
				injector.getInstance(AddressService.class).updateContactPersonAddress(contactPerson, address);
			}
		}
	}

	/**
	 * True when the list set through setContactPersonList holds another contact person, told apart
	 * by local id, whose person has this INSS.
	 */
	private boolean isPersonExistsWithINSSAndWithContactPersonForCurrentPatient(final String inss) {
		return contactPersonList.stream()
				.anyMatch(contactPerson -> contactPerson.getPerson().getInss().equals(inss) &&
						contactPerson.getLocalId() != getContactPerson().getLocalId());
	}

	private boolean isPersonExistsWithNIHIIAndWithContactPersonForCurrentPatient(final String nihii) {
		// Same check on NIHII, with entries whose person has no NIHII filtered out first.
		return contactPersonList.stream()
				.filter(contactPerson -> contactPerson.getPerson().getNihii() != null)
				.anyMatch(contactPerson -> contactPerson.getPerson().getNihii().equals(nihii) &&
						contactPerson.getLocalId() != getContactPerson().getLocalId());
	}

	private void doHospitalLaboSearch(final String key) {
		// Read before doAsync so the background task uses the record language as it was when the
		// search started.
		Language language = getRecordLanguage();
		doAsync(() -> {
			final AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
			PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
			request.setSearchQuery(key);
			// Asks the address book service for at most 30 matching entries, then converts them to
			// letter locations for the view.
			request.setMaxResults(30);
			request.setLanguage(language);
			final List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
			return healthPagesHelper.convertAddressBookEntryToLetterLocations(contacts);
		}, letterLocations -> {
			createContactPersonView.loadHospitalLabo(letterLocations);
			// After the results load, a pending key starts the next search at once and keeps the
			// in-progress flag set; with none pending the flag is cleared so the next key runs
			// directly.
			String pendingKey = pendingHospitalLaboSearchKey;
			if (pendingKey != null) {
				pendingHospitalLaboSearchKey = null;
				doHospitalLaboSearch(pendingKey);
			} else {
				hospitalLaboSearchInProgress = false;
			}
		}, value -> {
			// On failure both fields are reset so later searches are neither blocked nor queued
			// behind a dead one, and the error is logged as severe.
			pendingHospitalLaboSearchKey = null;
			hospitalLaboSearchInProgress = false;

			logException(value, Level.SEVERE);
		});
	}

	private Collection<FXHealthApproach> getLinkedHealthApproaches() {
		return linkedHealthApproaches;
	}

	private void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
		this.linkedHealthApproaches = linkedHealthApproaches;
	}
}
