/*
 * Drives a popup in which an incoming person is matched to an existing patient, either from
 * suggestions or from a quick search. Setting the incoming person fills the view and starts a
 * lookup of suggested patients, with their address-book entries loaded. Quick searches also go
 * through doAsync. While one is marked in progress, newer keys overwrite a single pending slot,
 * and when a result arrives the pending key is searched next. Cancel, select and select-new
 * choices from the view are passed straight to this controller's listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PatientSelectionPopupController;
import be.seldetor.emr.client.controller.PatientSelectionPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PatientSelectionPopupView;
import be.seldetor.emr.client.view.PatientSelectionPopupViewListener;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSuggestionData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class PatientSelectionPopupControllerImpl extends ControllerWithListenersImpl<PatientSelectionPopupControllerListener> implements PatientSelectionPopupController, PatientSelectionPopupViewListener {

	private final PatientSelectionPopupView patientSelectionPopupView;

	/**
	 * Guards against overlapping quick searches; it is read and written only through the accessors
	 * below.
	 */
	protected boolean quickSearchInProgress;
	/**
	 * Holds only the latest key typed while a search is in progress; older pending keys are
	 * overwritten.
	 */
	protected String quickSearchPendingKey;

	@Inject
	public PatientSelectionPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final PatientSelectionPopupView view) {
		super(injector, context, dialogs, view);

		this.patientSelectionPopupView = view;
		this.patientSelectionPopupView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		this.patientSelectionPopupView.attach();
	}

	@Override
	public void deactivate() {
		this.patientSelectionPopupView.detach();
		super.deactivate();
	}

	@Override
	public void setIncomingPerson(final FXPerson incomingPerson) {
		this.patientSelectionPopupView.setIncomingPerson(incomingPerson);
		loadPatientSuggestions(incomingPerson);
	}

	@Override
	public void onCancel() {
		this.listeners.forEach(PatientSelectionPopupControllerListener::onPatientSelectionPopupCancel);
	}

	@Override
	public void onSelect(final FXPatient patient) {
		this.listeners.forEach(l -> l.onPatientSelectionPopupSelect(patient));
	}

	@Override
	public void onSelectNew() {
		this.listeners.forEach(PatientSelectionPopupControllerListener::onPatientSelectionPopupSelectNew);
	}

	@Override
	public void onPatientQuickSearch(final String key) {
		doPatientQuickSearch(key);
	}

	@Override
	public void onPatientQuickSearchSelected(final FXSearchPatientResponseItem selected) {
		// The first lambda loads the full patient for the chosen search row along with its
		// address-book entries; the second hands that patient to the view.
		doAsync(() -> {
			FXPatient patient = this.injector.getInstance(PatientService.class).getPatient(selected);
			this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient);
			return patient;
		}, patient -> this.patientSelectionPopupView.setQuickSearchPatient(patient));
	}

	protected boolean isQuickSearchInProgress() {
		return this.quickSearchInProgress;
	}

	protected void setQuickSearchInProgress(final boolean quickSearchInProgress) {
		this.quickSearchInProgress = quickSearchInProgress;
	}

	protected String getQuickSearchPendingKey() {
		return this.quickSearchPendingKey;
	}

	protected void setQuickSearchPendingKey(final String quickSearchPendingKey) {
		this.quickSearchPendingKey = quickSearchPendingKey;
	}

	private void loadPatientSuggestions(final FXPerson incomingPerson) {
		doAsync(
				() -> {
					// The first argument is passed as null, so matching uses only the incoming
					// person's last name, first name, gender and birth date.
					List<FXPatientSuggestionData> patientSuggestionList = this.injector.getInstance(PatientService.class).findSuggestions(null, incomingPerson.getLastName(), incomingPerson.getFirstName(), incomingPerson.getGender(), incomingPerson.getBirthDate());
					for (FXPatientSuggestionData suggestionData : patientSuggestionList) {
						// Address-book entries are fetched for each suggestion in the same lookup
						// step, so the view receives patients that already have them.
						this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(suggestionData.getPatient());
					}
					return patientSuggestionList;
				},
				suggestions -> {
					// The view takes plain patients, so the suggestion wrappers are unwrapped
					// here, keeping their order.
					List<FXPatient> patients = new ArrayList<>(suggestions.size());
					for (FXPatientSuggestionData suggestionData : suggestions) {
						patients.add(suggestionData.getPatient());
					}
					this.patientSelectionPopupView.setSuggestedPatients(patients);
				}
		);
	}

	private void doPatientQuickSearch(final String quickSearchKey) {
		if (isQuickSearchInProgress()) {
			// If the keys "a", "ab" and "abc" arrive during a search, only "abc" stays pending and
			// is run once the current result comes back.
			setQuickSearchPendingKey(quickSearchKey);
			return;
		}
		// The slot is cleared before starting, so a key is not searched twice when this call comes
		// from the completion handler below.
		setQuickSearchPendingKey(null);
		setQuickSearchInProgress(true);
		doAsync(
				() -> this.injector.getInstance(PatientService.class).quickSearchAll(quickSearchKey),
				searchPatientResponseCallResponse -> {
					setQuickSearchInProgress(false);
					// If the popup was deactivated in the meantime, the result is dropped and any
					// pending key is left unsearched.
					if (isActive()) {
						this.patientSelectionPopupView.setQuickSearchResult(searchPatientResponseCallResponse);
						if (getQuickSearchPendingKey() != null) {
							doPatientQuickSearch(getQuickSearchPendingKey());
						}
					}
				},
				exception -> {
					setQuickSearchPendingKey(null);
					setQuickSearchInProgress(false);
					onFailure.response(exception);
				}
		);
	}

}
