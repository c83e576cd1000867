/*
 * Drives the deliberation OKIDO screen, where each sub contact holds deliberation data, a
 * conclusion and one or more participant rules whose contact persons are chosen through a person
 * search. Activation fills the view with record language, confidentialities, episodes, physio
 * approaches and the model, then loads specialities lazily. Person searches never run side by
 * side: while one runs, the newest key is parked and searched once the running result arrives.
 * Selections are remembered per dropup code and stop further results from being shown for that
 * code until clear() empties them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDODeliberationController;
import be.seldetor.emr.client.controller.OKIDODeliberationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXContactPersonUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDODeliberationView;
import be.seldetor.emr.client.view.OKIDODeliberationViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of {@link AbstractOKIDOControllerImpl} for deliberation OKIDO.
 */
public class OKIDODeliberationControllerImpl
		extends
		AbstractOKIDOControllerImpl<OKIDODeliberationControllerListener, OKIDODeliberationViewListener>
		implements OKIDODeliberationController, OKIDODeliberationViewListener {

	private final OKIDODeliberationView okidoDeliberationView;
	/**
	 * Keyed by dropup code. Once a code has an entry, later search results for that code are
	 * neither shown nor followed by a parked search. Emptied only by clear().
	 */
	private final Map<String, FXSearchPersonResponse> selectedSearchResponses = new HashMap<>();

	/**
	 * Held true while onPersonSelected's background lookup runs, so onParticipantUpdate does not
	 * notify listeners about the half-updated person. It is reset on both success and failure.
	 */
	public boolean onParticipantUpdateDisabled;
	
	/**
	 * Episodes, physio approaches and specialities are kept here so they can be pushed to the view
	 * both when set during activity and at the next activate.
	 */
	private List<FXEpisode> episodes;
	private List<FXPhysioApproach> physioApproaches;
	
	private List<LookupSpeciality> specialities;
	
	/**
	 * True from the start of a quick search until its last chained result or its failure. The
	 * setter mirrors it into the view's loading indicator.
	 */
	private boolean hpSearchInProgress;
	/**
	 * Only the most recent key typed during a running search is kept; earlier parked keys are
	 * overwritten.
	 */
	private String pendingHPSearchKey;

	@Inject
	public OKIDODeliberationControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final OKIDODeliberationView view) {
		super(injector, context, dialogs, view, OKIDOType.DELIBERATION);

		this.okidoDeliberationView = view;
	}

	@Override
	public void activate() {
		super.activate();

		injector.getInstance(MatomoTrackingService.class).trackOKIDOOpened(
				getOkidoType());

		updateViewDisable(isViewDisable());

		okidoDeliberationView.setRecordLanguage(getRecordLanguage());
		okidoDeliberationView.setConfidentialities(FXApplicationUtility
				.getConfidentialities(context.getUserRoles(),
						context.isMainLocalContext()));
		okidoDeliberationView.setOkidoType(getOkidoType());
		okidoDeliberationView.setEpisodes(getEpisodes());
		okidoDeliberationView.setPhysioApproaches(getPhysioApproaches());
		okidoDeliberationView.setModel(getModel());
		okidoDeliberationView.addListener(this);
		okidoDeliberationView.attach();

		// Specialities are loaded after attach; a result arriving later reaches the view only if
		// setSpecialities still finds the controller active.
		loadLookupData();
	}

	@Override
	public void deactivate() {
		// Teardown runs in reverse order: detach and unregister before clearing the view's data,
		// then reset the disable state before base deactivation. The cached lists stay in this
		// controller's fields; only the view's copies are nulled.
		okidoDeliberationView.detach();
		okidoDeliberationView.removeListener(this);

		okidoDeliberationView.setModel(null);
		okidoDeliberationView.setEpisodes(null);
		okidoDeliberationView.setPhysioApproaches(null);
		okidoDeliberationView.setSpecialities(null);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	protected void addOKIDORules(final FXSubContact subContact) {
		// Rules are added as deliberation data, then conclusion, then a participant only if the
		// sub contact has none yet.
		createOKIDORule(subContact, OKIDOSubType.DELIBERATION_DATA);

		// Conclusion
		createOKIDORule(subContact, OKIDOSubType.CONCLUSION);

		addParticipant(subContact);
	}

	@Override
	public void onHealthApproachSelected(final FXHealthApproach selectedHealthApproach) {
		getModel().getCurrentSubContact()
				.setHealthApproach(selectedHealthApproach);
	}

	@Override
	protected void clear() {
		selectedSearchResponses.clear();
	}
	
	@Override
	public void onAddDocument() {
		listeners.forEach(l -> l.onAddDocument(OKIDOType.DELIBERATION));
	}

	@Override
	public void onPersonSelected(final FXSearchPersonResponse selected,
			final String dropupCode,
			final FXOKIDORule participant) {
		// Storing the selection first means any search still in flight for this dropup code has
		// its results discarded and no parked search chained.
		selectedSearchResponses.put(dropupCode, selected);
		
		final var person = selected.toPerson();
		final var model = getModel();
		final var patient = model.getPatient();
		final var contactPerson = participant.getContactPerson();
		
		onParticipantUpdateDisabled = true;
		
		// Lookup order by INSS/NIHII: an existing contact person of the patient is returned as a
		// clone; otherwise the participant's own contact person gets either a clone of a stored
		// person with its address book entries, or the selected person itself. Speciality is set
		// only in those last two cases.
		doAsync(() -> {
			// Check if person is already contact person
			final var existingContactPerson = FXContactPersonUtility.findContactPerson(person.getInss(),
					person.getNihii(), patient, injector);
			if (existingContactPerson != null) {
				return existingContactPerson.clone();
			}

			// Check if person exists in database
			final var existingPerson = FXPersonUtility.findPerson(person.getInss(), person.getNihii(),
					injector);
			if (existingPerson != null) {
				final Set<FXAddress> addresses = injector.getInstance(AddressService.class)
						.getPersonAddressBookEntries(existingPerson);
				contactPerson.setPerson(FXPersonUtility.clonePersonWithAddresses(existingPerson, addresses));
			} else {
				contactPerson.setPerson(person);
			}

			FXContactPersonUtility.setSpeciality(contactPerson, injector);

			return contactPerson;
		}, response -> {
			onParticipantUpdateDisabled = false;
			
			// In the new-person case the background step already changed the participant's own
			// contact person, so only a persisted result needs to be swapped in. Listeners are
			// notified either way.
			if (!response.isTransient() && !response.getPerson().isTransient()) {
				participant.setContactPerson(response);
			}
			
			listeners.forEach(l -> l.onSubContactItemChanged(participant));
		}, exception -> {
			onParticipantUpdateDisabled = false;
			onFailure.response(exception);
		});
	}

	@Override
	public void onAddContactPersonClicked() {
		final var contact = this.getModel();
		final var subContact = contact.getCurrentSubContact();

		// Unlike addParticipant, this always adds another participant. The view is refreshed only
		// while active.
		buildParticipant(subContact);

		if (isActive()) {
			okidoDeliberationView.refreshContactPersons();
		}
	}

	@Override
	public void onContactPersonSearch(final String searchKey,
			final String dropupCode) {
		// The parked key is picked up by the running search's result handler rather than starting
		// a parallel request.
		if (isHpSearchInProgress()) {
			setPendingHPSearchKey(searchKey);
			// We will have a "refresh" when currently requests is finished.
		} else {
			doHealthPagesQuickSearch(searchKey, dropupCode);
		}
	}

	@Override
	public void onParticipantUpdate(final FXOKIDORule participant) {
		final FXPerson person = participant.getContactPerson().getPerson();
		
		// Listeners hear only about a transient person with both names filled, and not during a
		// selection lookup. Example: first name "An" with a blank last name gives no notification.
		if (!onParticipantUpdateDisabled
				&& person.isTransient()
				&& StringUtils.isNoneBlank(person.getFirstName(), person.getLastName())) {
			
			listeners.forEach(l -> l.onSubContactItemChanged(participant));
		}
	}

	@Override
	public void onParticipantDelete(final FXOKIDORule participant) {
		final FXContact model = getModel();
		// After removal, addParticipant puts a fresh participant back if the deleted one was the
		// last, so the sub contact keeps at least one.
		model.getCurrentSubContact().getSubContactItems()
				.remove(participant);

		listeners.forEach(l -> l.onSubContactItemDelete(participant));

		// If now there are no participants, re-add one if the conditions
		// are met
		addParticipant(model.getCurrentSubContact());
	}

	public boolean isHpSearchInProgress() {
		return hpSearchInProgress;
	}

	public void setHpSearchInProgress(final boolean hpSearchInProgress) {
		this.hpSearchInProgress = hpSearchInProgress;
		
		// A search ending after deactivation still updates the field but leaves the view alone.
		if (isActive()) {
			okidoDeliberationView.setPersonSearchLoading(hpSearchInProgress);
		}
	}

	public String getPendingHPSearchKey() {
		return pendingHPSearchKey;
	}

	public void setPendingHPSearchKey(final String pendingHPSearchKey) {
		this.pendingHPSearchKey = pendingHPSearchKey;
	}

	protected void setOnParticipantUpdateDisabled(
			final boolean onParticipantUpdateDisabled) {
		this.onParticipantUpdateDisabled = onParticipantUpdateDisabled;
	}

	private void loadLookupData() {
		final List<LookupSpeciality> specialities = getSpecialities();

		// A null or empty cache triggers a fetch. The fetched list is sorted by description in the
		// record language before it is cached and pushed.
		if (CollectionUtils.isEmpty(specialities)) {
			// Load specialities (lazy loading)
			doAsync(() -> {
				return injector
						.getInstance(LookupService.class)
						.findAllSpecialities();
			}, response -> {
				response.sort(Comparator.comparing(o -> o
								.getDescription(getRecordLanguage())));

				setSpecialities(response);
			});
		} else {
			okidoDeliberationView.setSpecialities(specialities);
		}
	}

	/**
	 * This method checks whether there is already an participant in the
	 * OKIDO.
	 *
	 * If not, it creates one.
	 * 
	 * @param subContact
	 */
	private void addParticipant(final FXSubContact subContact) {
		// A null result means no rule of type DELIBERATION with subtype DELIBERATION_PARTICIPANT
		// exists.
		boolean hasParticipants = OKIDORuleUtils.findOKIDORule(subContact,
				OKIDOType.DELIBERATION, OKIDOSubType.DELIBERATION_PARTICIPANT) != null;
		if (!hasParticipants) {
			buildParticipant(subContact);
		}
	}

	/**
	 * This method creates a new participant in the OKIDO.
	 * 
	 * @param subContact
	 */
	private void buildParticipant(final FXSubContact subContact) {
		// The rule is built for the current OKIDO type and given a new contact person of type
		// CARETEAM.
		final var okidoRule = OKIDORuleUtils.buildOKIDORule(subContact,
				getOkidoType(), OKIDOSubType.DELIBERATION_PARTICIPANT);

		final var contactPerson = FXContactPersonUtility.newContactPerson(
				subContact, ContactPersonType.CARETEAM);
		okidoRule.setContactPerson(contactPerson);
	}

	private void doHealthPagesQuickSearch(final String searchKey,
			final String dropupCode) {
		final Language recordLanguage = getRecordLanguage();

		// Find Health Pages contact persons
		setHpSearchInProgress(true);

		// Patient and record language are read before the background work so the request uses the
		// values current at call time.
		final FXPatient patient = getModel().getPatient();

		doAsync(() -> {
			final AddressBookService addressBookService = injector
					.getInstance(AddressBookService.class);

			final PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
			request.setSearchQuery(searchKey);
			// At most 30 entries are requested. Entries with a blank first or last name are
			// dropped after conversion, so fewer may be shown.
			request.setMaxResults(30);
			request.setLanguage(recordLanguage);

			return addressBookService
					.searchContactPersonsLocalAndHealthPagesAddressBook(
							patient, request).stream()
					.map(FXSearchPersonResponse::fromAddressBookEntry)
					.filter(response -> StringUtils.isNotBlank(response
							.getFirstName()) && StringUtils.isNotBlank(response
							.getLastName())).collect(Collectors.toList());
		}, response -> {
			final FXSearchPersonResponse selectedSearchResponse = selectedSearchResponses
					.get(dropupCode);
			final String pendingHPSearchKey = getPendingHPSearchKey();

			// Example: "Pe" is running when "Peet" is typed, so "Peet" is parked. The "Pe" results
			// show with the pending flag true, then "Peet" is searched while the in-progress flag
			// stays true. Its results show with the flag false, and loading ends.
			if (selectedSearchResponse == null && isActive()) {
				okidoDeliberationView.loadSearchResults(response,
						pendingHPSearchKey != null);
			}

			// In case we have a pending key, do a 2nd search
			if (pendingHPSearchKey != null
					&& selectedSearchResponse == null) {
				setPendingHPSearchKey(null);
				doHealthPagesQuickSearch(pendingHPSearchKey, dropupCode);
			} else {
				setPendingHPSearchKey(null);
				setHpSearchInProgress(false);
			}
		}, exception -> {
			// On failure the parked key is dropped, loading ends and the view gets an empty list
			// with no pending flag.
			setPendingHPSearchKey(null);
			setHpSearchInProgress(false);

			logException(exception, Level.SEVERE);

			if (isActive()) {
				okidoDeliberationView.loadSearchResults(
						new ArrayList<FXSearchPersonResponse>(), false);
			}
		});
	}

	private List<FXEpisode> getEpisodes() {
		return episodes;
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes) {
		this.episodes = episodes;
		
		if (isActive()) {
			okidoDeliberationView.setEpisodes(episodes);
		}
	}

	private List<FXPhysioApproach> getPhysioApproaches() {
		return physioApproaches;
	}

	@Override
	public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
		this.physioApproaches = physioApproaches;
		
		if (isActive()) {
			okidoDeliberationView.setPhysioApproaches(physioApproaches);
		}
	}

	private List<LookupSpeciality> getSpecialities() {
		return specialities;
	}

	/**
	 * Called from the lazy speciality load after sorting; the view is updated only while active.
	 */
	protected void setSpecialities(final List<LookupSpeciality> specialities) {
		this.specialities = specialities;
		
		if (isActive()) {
			okidoDeliberationView.setSpecialities(specialities);
		}
	}
}
