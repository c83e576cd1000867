/*
 * Loads and shows the contact persons of the current patient, except GMR ones, and handles
 * selecting, filtering by type, printing, deleting and changing confidentiality. Loading runs in
 * the background through doAsync: each contact person gets its address book entries, and contact
 * persons whose person has the same ids as a patient are mapped to that patient, which enables
 * opening that patient's record. Reloads are requested through refreshContactPerson, and a request
 * made while inactive is kept as a pending flag until the next activation. Results, edit requests,
 * deletions and open-record requests go to listeners. Patient, list, filter type, language and
 * selection state are kept while inactive and pushed to the view on activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContactPersonOverviewController;
import be.seldetor.emr.client.controller.ContactPersonOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ContactPersonOverview;
import be.seldetor.emr.client.view.ContactPersonOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class ContactPersonOverviewControllerImpl extends ControllerWithListenersImpl<ContactPersonOverviewControllerListener>
		implements ContactPersonOverviewController, ContactPersonOverviewListener {
	protected final ContactPersonOverview contactPersonOverview;
	protected final PDFCreationService pdfCreationService;
	protected final LookupService lookupService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	private final PrinterService printerService;
	/**
	 * Built from the last load that found contact persons. onContactPersonSelected uses it to show
	 * the record button and onOpenPatientRecord uses it to find the patient.
	 */
	private final Map<FXContactPerson, FXPatient> contactPersonPatientMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * A pending reload request. Calls OR into it, so a request made while inactive is still there
	 * at the next activation.
	 */
	protected boolean mustRefreshData;
	private FXPatient patient;
	private List<FXContactPerson> contactPersons;
	private Language recordLanguage;
	private ContactPersonType contactPersonType;
	/**
	 * Saved from the view on deactivate and restored on activate, so the selection survives
	 * switching away.
	 */
	private SelectionState selectionState;

	@Inject
	public ContactPersonOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ContactPersonOverview contactPersonOverview,
	                                           final PDFCreationService pdfCreationService, final PrinterService printerService, final LookupService lookupService,
	                                           final SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, contactPersonOverview);
		this.contactPersonOverview = contactPersonOverview;
		this.pdfCreationService = pdfCreationService;
		this.printerService = printerService;
		this.lookupService = lookupService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
	}

	@Override
	public void activate() {
		super.activate();

		contactPersonOverview.setRecordLanguage(getRecordLanguage());
		// Which confidentialities are offered depends on the user's roles and on whether this is
		// the main local context.
		contactPersonOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		contactPersonOverview.setPatient(getPatient());
		if (getSelectionState() != null) {
			contactPersonOverview.setSelectionState(getSelectionState());
		}
		// The view gets the list filtered by the stored type, not the full list.
		contactPersonOverview.setModel(getFilteredContactPersons());
		contactPersonOverview.setContactPersonType(getContactPersonType());
		contactPersonOverview.addListener(this);
		contactPersonOverview.attach();

		// Physio tenants reload on every activation. Others reload only if a request was made
		// while inactive. Example: refreshContactPerson(true) while inactive sets the flag; a
		// later activate with false still loads.
		refreshContactPerson(context.isPhysioTenant());
	}

	@Override
	public void deactivate() {
		contactPersonOverview.detach();
		contactPersonOverview.removeListener(this);
		setSelectionState(contactPersonOverview.getSelectionState());
		contactPersonOverview.setModel(null);
		contactPersonOverview.setContactPersonType(null);
		contactPersonOverview.setPatient(null);

		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (isActive()) {
			contactPersonOverview.setPatient(patient);
		}
		this.patient = patient;
		// A null patient leaves the record language unchanged.
		if (patient != null) {
			setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onContactPersonEdit(final FXContactPerson contactPerson) {
		listeners.forEach(l -> l.onContactPersonEdit(contactPerson));
	}

	public List<FXContactPerson> getContactPersons() {
		return contactPersons;
	}

	public void setContactPersons(final List<FXContactPerson> contactPersons) {
		// Stored even when inactive; activate shows it later.
		this.contactPersons = contactPersons;
		if (isActive()) {
			this.contactPersonOverview.setModel(getFilteredContactPersons());
			this.contactPersonOverview.setContactPersonType(getContactPersonType());
		}
	}

	@Override
	public void refreshContactPerson(final boolean mustRefresh) {
		// Passing false never clears a pending request; only a load started while active clears
		// it.
		mustRefreshData |= mustRefresh;
		if (mustRefreshData) {
			if (isActive()) {
				setViewDisable(true);
				// The patient is read before the background task starts, so the load uses the
				// patient selected at request time.
				FXPatient patient = getPatient();
				doAsync(
						() -> {
							List<FXContactPerson> contactPersons = injector.getInstance(ContactPersonService.class).findNonGMRContactPersons(patient);
							AddressService addressService = injector.getInstance(AddressService.class);
							for (FXContactPerson contactPerson : contactPersons) {
								Set<FXAddress> addresses = addressService.getContactPersonAddressBookEntries(contactPerson);
								contactPerson.getPerson().setAddresses(addresses);
							}

							List<FXPerson> persons = contactPersons.stream().map(FXContactPerson::getPerson).collect(Collectors.toList());
							// The patient map is rebuilt only when persons were found; an empty
							// result leaves it as it was.
							if (CollectionUtils.isNotEmpty(persons)) {
								buildContactPersonMap(contactPersons, injector.getInstance(PatientService.class).findByPersons(persons));
							}
							return contactPersons;
						},
						response -> {
							// The view is enabled again even if the result is dropped because the
							// patient was cleared or changed during the load.
							setViewDisable(false);
							if (getPatient() != null && getPatient() == patient) {
								this.setContactPersons(response);
								// contactPersons here is the field, which setContactPersons has
								// just set to the response.
								this.listeners.forEach(l -> l.onContactPersonListLoaded(contactPersons));
							}

						}
				);
				// Cleared as soon as the load is scheduled, not when it finishes, so a
				// refresh(false) during the load does not start a second one.
				mustRefreshData = false;
			}
		}
	}

	@Override
	public void onFilterByContactPersonType(final ContactPersonType contactPersonType) {
		// The type is stored even when inactive. null means no filter.
		setContactPersonType(contactPersonType);
		if (isActive()) {
			contactPersonOverview.setModel(getFilteredContactPersons());
		}
	}

	public ContactPersonType getContactPersonType() {
		return contactPersonType;
	}

	public void setContactPersonType(final ContactPersonType contactPersonType) {
		this.contactPersonType = contactPersonType;
	}

	@Override
	public void onPrintOverview() {
		setViewDisable(true);
		// Prints the full, unfiltered list read before the background task. The view is re-enabled
		// once the PDF has been created and printed.
		List<FXContactPerson> contactPersons = getContactPersons();
		doAsync(
				() -> {
					File pdf = pdfCreationService.createContactPersons(contactPersons, getPatient());
					printerService.printLetter(pdf);
					return null;
				},
				value -> setViewDisable(false)
		);
	}

	@Override
	public void onContactPersonSelected(final FXContactPerson contactPerson) {
		doAsync(
				() -> {
					FXPerson person = contactPerson.getPerson();
					// Address book entries are loaded in the background only for a person with no
					// addresses yet, and are set on that person.
					if (person != null && CollectionUtils.isEmpty(person.getAddresses())) {
						person.setAddresses(injector.getInstance(AddressService.class).getContactPersonAddressBookEntries(contactPerson));
					}
					return null;
				},
				Void -> {
					// The details pane is updated only if a patient is still set and the overview
					// is still active when the task ends.
					if (getPatient() != null && isActive()) {
						contactPersonOverview.updateDetailsPane(contactPerson);
						contactPersonOverview.setRecordButtonVisible(this.contactPersonPatientMap.containsKey(contactPerson));
					}
				}
		);
	}

	@Override
	public void onEditShortcutPressed() {
		// Does nothing when no row is selected.
		if (this.contactPersonOverview.getSelectedRecord() != null) {
			listeners.forEach(l -> l.onContactPersonEdit(contactPersonOverview.getSelectedRecord()));
		}
	}

	@Override
	public void delete() {
		contactPersonOverview.delete();
	}

	@Override
	public void onDeleteContactPersons(final List<FXContactPerson> contactPersons) {
		dialogs.messageKey("social.contactpersons.overview.delete.confirmation", null, getRecordLanguage(), true,
				value -> {
					// Only OK deletes; any other answer just enables the view again.
					switch (value) {
						case OK -> {
							// The list is copied before the background task, so later changes to
							// the caller's list do not change what is deleted.
							List<FXContactPerson> contactPersonsToDelete = new ArrayList<>(contactPersons);
							doAsync(() -> {
										for (FXContactPerson contactPerson : contactPersonsToDelete) {
											// Each contact person goes through
											// linkHiddenSubContact first, and the object it
											// returns is what the service deletes.
											FXContactPerson fxContactPerson = subContactBehaviourHelper.linkHiddenSubContact(contactPerson, null);
											injector.getInstance(ContactPersonService.class).delete(fxContactPerson);
										}
										return null;
									},
									deletedContactPerson -> {
										// Listeners are told once, after every deletion has
										// finished. This controller does not reload the list here.
										this.listeners.forEach(ContactPersonOverviewControllerListener::onContactPersonDeleted);
										setViewDisable(false);
									}
							);
						}
						default -> setViewDisable(false);
					}
				});

	}

	@Override
	public void onUpdateConfidentiality(final FXContactPerson selectedRow) {
		doAsync(() -> {
					// Unlike delete, the result of linkHiddenSubContact is ignored and selectedRow
					// itself is updated. A forced reload follows.
					subContactBehaviourHelper.linkHiddenSubContact(selectedRow, null);
					return injector.getInstance(ContactPersonService.class).update(selectedRow);
				},
				contactPerson -> refreshContactPerson(true)
		);
	}

	@Override
	public void onOpenPatientRecord(final FXContactPerson selectedRecord) {
		// Contact persons with no mapped patient are ignored.
		FXPatient patient = this.contactPersonPatientMap.get(selectedRecord);
		if (patient != null) {
			this.listeners.forEach(l -> l.onOpenPatientRecord(patient));
		}
	}

	public SelectionState getSelectionState() {
		return selectionState;
	}

	public void setSelectionState(final SelectionState selectionState) {
		this.selectionState = selectionState;
	}

	protected void buildContactPersonMap(final List<FXContactPerson> contactPersons, final List<FXPatient> patients) {
		// Each non-null contact person with a person is mapped to the first patient whose person
		// has the same ids. With no patients the map stays empty after clear.
		synchronized (contactPersonPatientMap) {
			contactPersonPatientMap.clear();
			if (CollectionUtils.isNotEmpty(patients)) {
				contactPersons.stream()
						.filter(cp -> cp != null && cp.getPerson() != null)
						.forEach(contactPerson -> {
							FXPerson person = contactPerson.getPerson();
							patients.stream()
									.filter(pat -> pat.getPerson() != null)
									.filter(pat -> FXEntityUtils.hasSameIds(person, pat.getPerson()))
									.findFirst()
									.ifPresent(patient -> contactPersonPatientMap.put(contactPerson, patient));
						});
			}
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			contactPersonOverview.setRecordLanguage(recordLanguage);
		}
	}

	private List<FXContactPerson> getFilteredContactPersons() {
		ContactPersonType contactPersonType = getContactPersonType();
		List<FXContactPerson> contactPersons = getContactPersons();
		// Example: types A, B, A filtered by A gives a new list of two. With no type, or a null or
		// empty list, the stored list itself is returned.
		if (CollectionUtils.isNotEmpty(contactPersons) && contactPersonType != null) {
			return contactPersons.stream().filter(c -> c.getContactPersonType() == contactPersonType).collect(Collectors.toList());
		}
		return contactPersons;
	}
}
