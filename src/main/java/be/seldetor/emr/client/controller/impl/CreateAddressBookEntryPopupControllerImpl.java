/*
 * Controls the popup for creating an address book entry for a patient. The patient's record
 * language sets both the view's language and the language of the country lookup. Lookup hints are
 * loaded on activation, only once per record language, because changing the patient or the
 * language clears the initialized flag. setModel passes the model straight to the view, saving
 * creates the entry asynchronously and hands the result to listeners, and cancelling clears the
 * model and tells listeners the popup closed.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupController;
import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXSpecialityUtils;
import be.seldetor.emr.client.view.CreateAddressBookEntryPopupView;
import be.seldetor.emr.client.view.CreateAddressBookEntryPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Concrete implementation for {@link CreateAddressBookEntryPopupControllerImpl}.
 */
public class CreateAddressBookEntryPopupControllerImpl extends
                                                       ControllerWithListenersImpl<CreateAddressBookEntryPopupControllerListener> implements
                                                                                                                                  CreateAddressBookEntryPopupController, CreateAddressBookEntryPopupViewListener {
  /** The {@link CreateAddressBookEntryPopupView}. */
  protected final CreateAddressBookEntryPopupView createAddressBookEntryPopupView;

  /** The {@link LookupService}. */
  protected final LookupService lookupService;

  /** The model. */
  private FXAddressBookEntry model;

  /** The patient. */
  private FXPatient patient;

  /** The record language. */
  private Language recordLanguage;

  /** Flag indicating lookup data have been loaded, hint data initialized. */
  private boolean initialized;

  /**
   * Instantiates a new {@link CreateAddressBookEntryPopupControllerImpl}.
   *
   * @param injector
   *          the {@link Injector}.
   * @param context
   *          the {@link LocalContext}.
   * @param dialogs
   *          the {@link Dialogs}.
   * @param lookupService
   *          the {@link LookupService}.
   * @param createAddressBookEntryPopupView
   *          the {@link CreateAddressBookEntryPopupView}.
   */
  @Inject
  public CreateAddressBookEntryPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
      final LookupService lookupService, final CreateAddressBookEntryPopupView createAddressBookEntryPopupView) {
    super(injector, context, dialogs, createAddressBookEntryPopupView);
    this.createAddressBookEntryPopupView = createAddressBookEntryPopupView;
    this.lookupService = lookupService;
    // Registers this controller for the view's onSave and onCancel callbacks.
    this.createAddressBookEntryPopupView.addListener(this);
  }

  @Override
  public void activate() {
    super.activate();

    // The record language is pushed to the view on every activation, because setRecordLanguage
    // only updates the view while the popup is active.
    createAddressBookEntryPopupView.setRecordLanguage(recordLanguage);
    if (!initialized) {
      // The flag is set before the asynchronous load starts, so activating again while the load is
      // running does not start a second load.
      initialized = true;
      initLookupData();
    }

    // The view is attached after the language is applied and the load has started, and it is
    // detached before the base deactivation.
    createAddressBookEntryPopupView.attach();
  }

  @Override
  public void deactivate() {
    createAddressBookEntryPopupView.detach();
    super.deactivate();
  }

  @Override
  public void onCancel() {
    // Cancel never asks for confirmation: the model is cleared, listeners are told the popup was
    // deactivated, and the view is finished.
    setModel(null);
    listeners.forEach(l -> l.onCreateAddressBookPopupDeactivated());
    createAddressBookEntryPopupView.done();
  }

  @Override
  public void onSave() {
    // Disable view.
    setViewDisable(true);

    // Do the request and fire the event
    doAsync(() -> {
      // The entry is created with the user's language, although the popup otherwise uses the
      // patient's record language.
      return injector.getInstance(AddressBookService.class).create(model,
          context.getUserLanguage());
    },
        value -> {
          // Enable view.
          setViewDisable(false);
          // Exception handling should be delegated to the listeners when a result is returned.
          listeners.forEach(l -> l.onAddressBookEntrySave(value));
        });
  }

  /**
   * Gets the model.
   *
   * @return the model.
   */
  protected FXAddressBookEntry getModel() {
    return model;
  }

  @Override
  public void setModel(final FXAddressBookEntry model) {
    // There is no lookup check here: unlike the non-popup controller, the model goes to the view
    // even while hints are still loading.
    this.model = model;
    createAddressBookEntryPopupView.setModel(model);
  }

  /**
   * Gets the patient.
   *
   * @return the patient.
   */
  protected FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    // A null patient is stored but leaves the record language and the initialized flag as they
    // were.
    if (patient != null) {

      // The record language is taken from the patient's context in LocalContext.
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  /**
   * Gets the specified record language.
   *
   * @return the specified record language.
   */
  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  /**
   * Sets the specified record language.
   *
   * @param recordLanguage
   *          the specified record language.
   */
  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
    // While the popup is inactive the view is not touched; activate applies the stored language
    // instead.
    if (isActive()) {
      createAddressBookEntryPopupView.setRecordLanguage(recordLanguage);
    }
    // Clearing the flag makes the next activate reload the lookups, so countries are fetched in
    // the new record language. If the popup is already active, the hints stay in the old language
    // until it is activated again.
    initialized = false;
  }

  /** Loads lookup data to initialise hint data. */
  private void initLookupData() {
    // Countries are looked up in the record language, read when the task runs; the other three
    // lookups do not depend on language.
    Future<List<CountryNationality>> countriesFuture = doAsync(() -> lookupService.findAllCountryNationalities(getRecordLanguage()));
    Future<List<ZipCity>> citiesFuture = doAsync(() -> lookupService.getAllZipCity());
    Future<CountryNationality> belgiumDescFuture = doAsync(() -> lookupService.getBelgium());
    Future<List<LookupSpeciality>> specialtiesFuture = doAsync(() -> lookupService.getCompleteSpecialityList());

    // Blocks on all four Futures, so the hints reach the view only when every lookup has
    // succeeded; after a failure the hints stay unset while initialized stays true.
    doAsync(() -> {
      List<CountryNationality> countries = countriesFuture.get();
      List<ZipCity> cities = citiesFuture.get();
      CountryNationality belgiumDesc = belgiumDescFuture.get();
      List<LookupSpeciality> specialties = specialtiesFuture.get();
      // Sorting before the blank speciality is inserted keeps the blank entry at index 0.
      Collections.sort(specialties, FXSpecialityUtils.getLocalizedDescriptionComparator(context.getContext()));
      // first empty speciality to be able to delete speciality
      LookupSpeciality emptySpeciality = new LookupSpeciality();
      emptySpeciality.setDescriptionFR("");
      emptySpeciality.setDescriptionNL("");
      specialties.add(0, emptySpeciality);
      return new LookupResponse(countries, cities, belgiumDesc, specialties);

    }, (responses) -> {
      createAddressBookEntryPopupView.addCountryHints(responses.countries);
      createAddressBookEntryPopupView.addZipCityHints(responses.cities);
      createAddressBookEntryPopupView.addBelgiumDesc(responses.belgiumDesc);
      // Only hints are set here and the model is not touched, unlike initLookupDataAndSetModel in
      // the non-popup controller.
      createAddressBookEntryPopupView.setSpecialityList(responses.specialities);
    });
  }

}
