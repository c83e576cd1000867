/*
 * Runs the popup for editing one address-book entry. The first setModel loads country, city,
 * Belgium and speciality lookup data in parallel, fills the view's hints, and only then hands the
 * model to the view; later calls set the model at once. Saving sends the entry to
 * AddressBookService with the user's language and passes the stored result to listeners.
 * Cancelling asks for confirmation when the entry is dirty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditAddressBookEntryController;
import be.seldetor.emr.client.controller.EditAddressBookEntryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXSpecialityUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditAddressBookEntryView;
import be.seldetor.emr.client.view.EditAddressBookEntryViewListener;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.concurrent.Future;
import java.util.logging.Level;

public class EditAddressBookEntryControllerImpl extends
		ControllerWithListenersImpl<EditAddressBookEntryControllerListener> implements EditAddressBookEntryController,
		EditAddressBookEntryViewListener {

	protected final EditAddressBookEntryView editView;
	protected final LookupService lookupService;
	protected FXAddressBookEntry addressBookEntry;
	/**
	 * False until the first lookup load finishes, so every setModel before that starts its own
	 * load.
	 */
	protected boolean isLookupDataLoaded;

	@Inject
	public EditAddressBookEntryControllerImpl(final Injector injector, final LocalContext context,
			final EditAddressBookEntryView createView, final Dialogs dialogs, final LookupService lookupService) {
		super(injector, context, dialogs, createView);
		editView = createView;
		this.lookupService = lookupService;
		// Registered once here rather than in activate, so the controller keeps receiving view
		// events while deactivated.
		editView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		editView.attach();
	}

	@Override
	public void deactivate() {
		editView.detach();
		super.deactivate();
	}

	@Override
	public void save() {
		editView.save();
	}

	@Override
	public void onCancel() {
		// With unsaved changes, OK discards the model and notifies listeners; any other answer
		// keeps editing. editView.done() runs for either answer.
		if (isDirty()) {
			dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
					I18NUtility.getMessage("application.popup.close.confirm.title"), true, value -> {
						if (value == Dialogs.DialogResult.OK) {
							setModel(null);
							listeners.forEach(l -> l.onCancel());
						}
						editView.done();
					});
		} else {
			listeners.forEach(l -> l.onCancel());
			editView.done();
		}
	}

	@Override
	public void onAddressBookEntryEdit() {
		setViewDisable(true);
		doAsync(() -> {
			return injector.getInstance(AddressBookService.class).update(
					addressBookEntry, context.getUserLanguage());
		}, value -> {
			setViewDisable(false);
			// Only the field is cleared, so the view keeps showing the saved entry until setModel
			// is called again.
			addressBookEntry = null;
			listeners.forEach(l -> l.onAddressBookEntryEdited(value));
		}, exception -> {
			setViewDisable(false);
			LOG.log(Level.WARNING, "Can not update address book entry", exception);
			// Listeners hear of a failure only when the context is offline; an online failure is
			// just logged and the view re-enabled.
			if (!context.isOnline()) {
				listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
			}
		});
	}

	@Override
	public boolean isDirty() {
		FXAddressBookEntry model = getModel();
		return model != null && model.getDirty();
	}

	@Override
	public void refresh() {
		// Never refresh the address book
	}

	private void setModelInternal(final FXAddressBookEntry addressBookEntry) {
		this.addressBookEntry = addressBookEntry;
		editView.setModel(addressBookEntry);
	}

	private FXAddressBookEntry getModel() {
		return addressBookEntry;
	}

	@Override
	public void setModel(final FXAddressBookEntry addressBookEntry) {
		if (isLookupDataLoaded()) {
			setModelInternal(addressBookEntry);
		} else {
			initLookupDataAndSetModel(addressBookEntry);
		}
	}

	private void initLookupDataAndSetModel(final FXAddressBookEntry addressBookEntry) {
		// The four lookups start as separate tasks so they run in parallel; the fifth task below
		// waits on each Future in turn.
		Future<List<CountryNationality>> countriesFuture = doAsync(() -> lookupService
				.findAllCountryNationalities(context.getUserLanguage()));
		Future<List<ZipCity>> citiesFuture = doAsync(() -> lookupService.getAllZipCity());
		Future<CountryNationality> belgiumDescFuture = doAsync(() -> lookupService.getBelgium());
		Future<List<LookupSpeciality>> specialtiesFuture = doAsync(() -> lookupService.getCompleteSpecialityList());
		doAsync(() -> {
			List<CountryNationality> countries = countriesFuture.get();
			List<ZipCity> cities = citiesFuture.get();
			CountryNationality belgiumDesc = belgiumDescFuture.get();
			List<LookupSpeciality> specialties = specialtiesFuture.get();
			// Specialities are sorted by their description in the context's language, then an
			// entry with empty FR and NL descriptions is put at index 0, giving the view a blank
			// first choice.
			specialties.sort(FXSpecialityUtils.getLocalizedDescriptionComparator(context.getContext()));
			LookupSpeciality emptySpeciality = new LookupSpeciality();
			emptySpeciality.setDescriptionFR("");
			emptySpeciality.setDescriptionNL("");
			specialties.add(0, emptySpeciality);
			return new LookupResponse(countries, cities, belgiumDesc, specialties);
		}, responses -> {
			editView.addCountryHints(responses.countries);
			editView.addZipCityHints(responses.cities);
			editView.addBelgiumDesc(responses.belgiumDesc);
			editView.setSpecialityList(responses.specialities);
			// The model is set only after the hints and speciality list are in the view, so its
			// fields can be matched against them.
			setModelInternal(addressBookEntry);
			setLookupDataLoaded(true);
		});
	}

	private boolean isLookupDataLoaded() {
		return isLookupDataLoaded;
	}

	private void setLookupDataLoaded(final boolean isLookupDataLoaded) {
		this.isLookupDataLoaded = isLookupDataLoaded;
	}
}
