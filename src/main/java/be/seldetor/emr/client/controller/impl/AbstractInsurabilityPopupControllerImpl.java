/*
 * Drives a popup for editing a patient's health insurance, holding the insurance model, the
 * patient and the record language. Its setters push values to the view only while active, and
 * activate pushes the current state and, on the first activation only, starts loading the zip/city
 * and country lookup lists. Changing the insurance type replaces the model with a new one, and
 * selecting an institution resolves it through doAsync. Typing in the institution search is
 * serialized: one search runs at a time, and only the latest text typed meanwhile is kept and
 * searched next. Subclasses supply cancel and save.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.InsurabilityPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.InsurabilityPopupView;
import be.seldetor.emr.client.view.InsurabilityPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInstitutionSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractInsurabilityPopupControllerImpl<T> extends ControllerWithListenersImpl<T>
		implements InsurabilityPopupViewListener, InsurabilityPopupController {

	private final LookupService lookupService;
	private final InstitutionHelper institutionHelper;
	protected InsurabilityPopupView insurabilityPopupView;
	private FXHealthInsurance model;
	/**
	 * Latest text typed while a search is running. Each keystroke overwrites it, so intermediate
	 * texts are never searched.
	 */
	private String pendingSearchKey;
	/**
	 * Key of the search that is running. Null or blank counts as idle in onTextChange.
	 */
	private String inProgressSearchKey;
	private Language recordLanguage;
	private FXPatient patient;
	/**
	 * Set before the lookup loads start, so later activations never reload the lists, even if a
	 * load fails.
	 */
	private boolean initialized;

	public AbstractInsurabilityPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final LookupService lookupService, final InstitutionHelper institutionHelper, final InsurabilityPopupView createInsurabilityPopupView) {
		super(injector, context, dialogs, createInsurabilityPopupView);
		this.lookupService = lookupService;
		this.institutionHelper = institutionHelper;
		this.insurabilityPopupView = createInsurabilityPopupView;
	}

	@Override
	public void activate() {
		super.activate();
		loadLookupData();
		updateViewDisable(isViewDisable());
		this.insurabilityPopupView.setModel(getModel());
		this.insurabilityPopupView.setRecordLanguage(this.recordLanguage);
		this.insurabilityPopupView.attach();
	}

	@Override
	public void deactivate() {
		this.insurabilityPopupView.detach();
		this.insurabilityPopupView.setModel(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public abstract void onCancel();

	@Override
	public abstract void onSave();

	@Override
	public void onInsuranceTypeChanged(final InsuranceType insuranceType) {
		// Every type change discards the current model and its edits, and builds a new one around
		// the held patient, which may be null if setPatient was never called.
		FXHealthInsurance healthInsurance = buildNewModel(getPatient(), insuranceType);
		setModel(healthInsurance);
	}

	@Override
	public void onInstitutionSelected(final FXInstitution institution) {
		if (institution != null) {
			// The callback reads getModel() when the result arrives, so if the type changed
			// meanwhile, the institution lands on the newer model.
			doAsync(() -> this.institutionHelper.findExistingInstitution(institution),
					response -> getModel().setInstitution(response));
		}
	}

	@Override
	public void onTextChange(final String searchKey) {
		// Example: typing "a" while idle starts a search for "a". Typing "ab" and then "abc"
		// before it returns leaves pending as "abc", and "ab" is dropped. When "a" returns, "abc"
		// is searched. Text equal to the running key is ignored. A running search with blank text
		// counts as idle, so a second search can start alongside it.
		if (StringUtils.isNotBlank(this.inProgressSearchKey)) {
			if (!this.inProgressSearchKey.equals(searchKey)) {
				this.pendingSearchKey = searchKey;
			}
		} else {
			this.inProgressSearchKey = searchKey;
			search(searchKey);
		}
	}

	protected FXHealthInsurance getModel() {
		return this.model;
	}

	@Override
	public void setModel(final FXHealthInsurance response) {
		this.model = response;
		if (isActive()) {
			this.insurabilityPopupView.setModel(this.model);
		}
	}

	protected Language getRecordLanguage() {
		return this.recordLanguage;
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			this.insurabilityPopupView.setRecordLanguage(recordLanguage);
		}
	}

	private void loadLookupData() {
		if (!this.initialized) {
			this.initialized = true;
			loadZipCityCodes();
			loadCountryCodes();
		}
	}

	private FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;

		if (patient != null) {
			// The record language changes only for a non-null patient, and a null patient keeps
			// the previous language.
			setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
		}
	}

	/**
	 * localSearchOnly is false, so the request is not limited to local results. Results reach the
	 * view only if the popup is still active. Afterwards the pending key, if any, is cleared and
	 * searched next; otherwise the in-progress key is cleared. On failure the chain stops: the
	 * in-progress key is cleared and the error goes to onFailure.
	 */
	private void search(final String searchKey) {
		FXInstitutionSearchRequest searchRequest = new FXInstitutionSearchRequest();
		searchRequest.setSearchKey(searchKey);
		searchRequest.setLocalSearchOnly(false);

		doAsync(() -> this.injector.getInstance(InstitutionService.class).searchOrganizations(searchRequest), list -> {
			if (isActive()) {
				this.insurabilityPopupView.setSearchResults(list);
				// A result list of 10 or more entries marks more results as available.
				this.insurabilityPopupView.setMoreResultsAvailable(list.size() >= 10);
			}
			String pendingKey = this.pendingSearchKey;
			if (pendingKey != null) {
				this.pendingSearchKey = null;
				this.inProgressSearchKey = pendingKey;
				search(pendingKey);
			} else {
				this.inProgressSearchKey = null;
			}
			}, exception -> {
				this.inProgressSearchKey = null;
				this.onFailure.response(exception);
			});
	}

	private void loadZipCityCodes() {
		this.doAsync(() -> this.lookupService.getAllZipCity(), response -> {
			if (isActive()) {
				this.insurabilityPopupView.populateZipCityList(response);
			}
		});
	}

	private void loadCountryCodes() {
		// The country list is localized in the record language current at load time, and since it
		// loads once, later language changes do not reload it.
		doAsync(() -> this.lookupService.findAllCountryNationalities(getRecordLanguage()), response -> {
			if (isActive()) {
				this.insurabilityPopupView.populateCountryList(response);
			}
		});
	}

	/**
	 * The start date is set to now. Only OTHER_FIRM gets an empty institution with one blank
	 * address attached, while other types leave the institution unset.
	 */
	private FXHealthInsurance buildNewModel(final FXPatient patient, final InsuranceType insuranceType) {
		FXHealthInsurance healthInsurance = new FXHealthInsurance();
		healthInsurance.setPatient(patient);
		healthInsurance.setStartDate(new Date());
		healthInsurance.setType(insuranceType);

		if (insuranceType == InsuranceType.OTHER_FIRM) {
			FXInstitution fxInstitution = new FXInstitution();
			fxInstitution.getAddresses().add(new FXAddress());
			healthInsurance.setInstitution(fxInstitution);
		}

		return healthInsurance;
	}
}
