/*
 * Controls the view for creating an address book entry. It loads lookup data (countries, zip codes
 * with cities, the Belgium entry and specialities) into the view once, holds the entry being
 * edited, and saves it through the AddressBookService. A model set before the lookups are loaded
 * is held back until all four lookups finish, so the view gets its hints before the model. Saving
 * disables the view, creates the entry asynchronously, re-enables the view on both outcomes and
 * reports the result, or an offline failure, to listeners. Cancelling asks for confirmation when
 * the entry is dirty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAddressBookEntryController;
import be.seldetor.emr.client.controller.CreateAddressBookEntryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXSpecialityUtils;
import be.seldetor.emr.client.view.CreateAddressBookEntryView;
import be.seldetor.emr.client.view.CreateAddressBookEntryViewListener;
import be.seldetor.emr.client.view.Dialogs;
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

/**
 * A concrete implementation for {@link CreateAddressBookEntryControllerImpl}.
 *
 */
public class CreateAddressBookEntryControllerImpl extends ControllerWithListenersImpl<CreateAddressBookEntryControllerListener>
    implements CreateAddressBookEntryController, CreateAddressBookEntryViewListener {
  /** The view. */
  private final CreateAddressBookEntryView createView;

  /** The lookup service. */
  private final LookupService lookupService;

  /** The lookup data loaded. */
  protected boolean isLookupDataLoaded;

  /** Whether a lookup load is in progress. */
  private boolean isLookupDataLoading;

  /** The latest model requested while the lookup data is loading. */
  private FXAddressBookEntry pendingAddressBookEntry;

  /**
   * The entry currently shown in the view and sent on save; it is null after a successful save or
   * a confirmed cancel.
   */
  private FXAddressBookEntry addressBookEntry;

  /**
   * Instantiates a new {@link CreateAddressBookEntryControllerImpl}.
   *
   * @param injector
   *          the injector.
   * @param context
   *          the context.
   * @param view
   *          the view.
   * @param dialogs
   *          the dialogs.
   * @param lookupService
   *          the lookup service.
   */
  @Inject
  public CreateAddressBookEntryControllerImpl(final Injector injector, final LocalContext context, final CreateAddressBookEntryView view,
      final Dialogs dialogs, final LookupService lookupService) {
    super(injector, context, dialogs, view);
    this.createView = view;
    // Registers this controller for the view's onCancel and onAddressBookEntrySave callbacks.
    this.createView.addListener(this);

    this.lookupService = lookupService;
  }

  @Override
  public void activate() {
    super.activate();
    // The view is attached after the base activation and detached before the base deactivation, so
    // the two steps mirror each other.
    createView.attach();
  }

  @Override
  public void deactivate() {
    createView.detach();
    super.deactivate();
  }

  @Override
  public void save() {
    createView.save();
  }

  @Override
  public void onCancel() {
    // With unsaved changes the user confirms first. On OK the model is cleared and listeners get
    // onCancel; on any other answer the entry is kept. The view's done is called for both answers.
    if (isDirty()) {
      dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
          I18NUtility.getMessage("application.popup.close.confirm.title"),
          true, value -> {
        if (value == Dialogs.DialogResult.OK) {
          setModel(null);
          listeners.forEach(l -> l.onCancel());
        }
        createView.done();
      });
    } else {
      // A clean or absent entry cancels at once, without a dialog.
      listeners.forEach(l -> l.onCancel());
      createView.done();
    }
  }

  @Override
  public void onAddressBookEntrySave() {
    // Disable view.
    setViewDisable(true);

    // Do the request and fire the event
    doAsync(() -> {
      // The entry is created with the user's language, not a patient record language.
      return injector.getInstance(AddressBookService.class).create(addressBookEntry,
          context.getUserLanguage());
    }, value -> {
      // Enable view.
      setViewDisable(false);
      // Clearing the field makes isDirty report false afterwards, so a later cancel closes without
      // asking.
      addressBookEntry = null;
      // Exception handling should be delegated to the listeners when a result is returned.
      listeners.forEach(l -> l.onAddressBookEntryCreated(value));
    }, exception -> {
      // Enable view.
      setViewDisable(false);
      // On failure, listeners are told only when the context is offline; online failures are only
      // logged.
      LOG.log(Level.WARNING, "Can not save address book entry", exception);
      if (!context.isOnline()) {
        listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
      }
    });
  }

  @Override
  public void setModel(final FXAddressBookEntry addressBookEntry) {
    // Until the lookup data has loaded, the latest model waits for a single lookup load; once it
    // has loaded, the model is set at once.
    if (isLookupDataLoaded()) {
      setModelInternal(addressBookEntry);
    } else {
      pendingAddressBookEntry = addressBookEntry;
      if (!isLookupDataLoading) {
        isLookupDataLoading = true;
        initLookupDataAndSetModel(addressBookEntry);
      }
    }
  }

  @Override
  public boolean isDirty() {
    FXAddressBookEntry addressBookEntry = getAddressBookEntry();
    // A missing entry counts as not dirty.
    return addressBookEntry != null ? addressBookEntry.getDirty() : false;
  }

  @Override
  public void refresh() {
    // Refresh replaces the model with a blank entry whose zip and city are empty strings rather
    // than null.
    setModel(createAddressBookEntryObject());
    createView.done();
  }

  /**
   * Calls {@link CreateAddressBookEntryView#setModel(FXAddressBookEntry)}.
   *
   * @param addressBookEntry
   *          the new model.
   */
  protected void setModelInternal(final FXAddressBookEntry addressBookEntry) {
    this.addressBookEntry = addressBookEntry;
    // The field is updated before the view, so isDirty and save see the same entry the view shows.
    createView.setModel(addressBookEntry);
  }

  /**
   * The address book entry.
   *
   * @return the address book entry.
   */
  protected FXAddressBookEntry getAddressBookEntry() {
    return addressBookEntry;
  }

  /**
   * Creates a new address book entry object.
   *
   * @return a new address book entry object.
   */
  private FXAddressBookEntry createAddressBookEntryObject() {
    // A ZipCity with empty zip and city is attached, so the new entry never carries a null
    // zip-city object.
    FXAddressBookEntry addressBookEntry = new FXAddressBookEntry();
    ZipCity zipCity = new ZipCity();
    zipCity.setCity("");
    zipCity.setZip("");
    addressBookEntry.setZipCity(zipCity);
    return addressBookEntry;
  }

  /**
   * Init lookup data and sets model.
   *
   * @param addressBookEntry
   *          the address book entry.
   */
  private void initLookupDataAndSetModel(final FXAddressBookEntry addressBookEntry) {
    // The four lookups start as separate asynchronous tasks so they can run together; countries
    // are fetched in the user's language.
    Future<List<CountryNationality>> countriesFuture = doAsync(() -> lookupService.findAllCountryNationalities(context.getUserLanguage()));
    Future<List<ZipCity>> citiesFuture = doAsync(() -> lookupService.getAllZipCity());
    Future<CountryNationality> belgiumDescFuture = doAsync(() -> lookupService.getBelgium());
    Future<List<LookupSpeciality>> specialtiesFuture = doAsync(() -> lookupService.getCompleteSpecialityList());

    // This combining task blocks on each Future in turn, so it completes only after all four
    // lookups. A failing lookup makes its get throw and the whole task fail, which leaves the
    // model unset and the loaded flag false.
    doAsync(() -> {
      List<CountryNationality> countries = countriesFuture.get();
      List<ZipCity> cities = citiesFuture.get();
      CountryNationality belgiumDesc = belgiumDescFuture.get();
      List<LookupSpeciality> specialities = specialtiesFuture.get();
      // The list is sorted first and the blank speciality is inserted at index 0 afterwards, so
      // the blank stays at the top instead of being sorted in.
      specialities.sort(FXSpecialityUtils.getLocalizedDescriptionComparator(context.getContext()));
      // first empty speciality to be able to delete speciality
      LookupSpeciality emptySpeciality = new LookupSpeciality();
      emptySpeciality.setDescriptionFR("");
      emptySpeciality.setDescriptionNL("");
      specialities.add(0, emptySpeciality);
      return new LookupResponse(countries, cities, belgiumDesc, specialities);

    }, (responses) -> {
      createView.addCountryHints(responses.countries);
      createView.addZipCityHints(responses.cities);
      createView.addBelgiumDesc(responses.belgiumDesc);
      createView.setSpecialityList(responses.specialities);
      // Hints and the speciality list reach the view before the model that uses them; then the
      // flag sends later setModel calls down the direct path.
      isLookupDataLoading = false;
      FXAddressBookEntry latestAddressBookEntry = pendingAddressBookEntry;
      pendingAddressBookEntry = null;
      setModelInternal(latestAddressBookEntry);
      setLookupDataLoaded(true);
    }, exception -> {
      isLookupDataLoading = false;
      onFailure.response(exception);
    });
  }

  /**
   * IsLookupDataLoaded.
   *
   * @return the lookup data loaded.
   */
  private boolean isLookupDataLoaded() {
    return isLookupDataLoaded;
  }

  /**
   * Sets lookup data loaded tag.
   *
   * @param isLookupDataLoaded
   *          the lookup data loaded.
   */
  private void setLookupDataLoaded(final boolean isLookupDataLoaded) {
    this.isLookupDataLoaded = isLookupDataLoaded;
  }

}
