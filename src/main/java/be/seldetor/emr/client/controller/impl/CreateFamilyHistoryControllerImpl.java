/*
 * Runs the form for creating a family-history risk entry for one patient. It holds the
 * FXFamilyHistory model, the patient, the record language and the linked health approaches, pushes
 * each to the view only while active, and applies them all again in activate. Saving runs in the
 * background: the linked health approaches are first written into the model's sub-contacts, then
 * FamilyHistoryService creates the record and listeners receive onRiskCreated. A code lookup child
 * controller, shown through activeControllerHelper, supplies clinical labels or ICPC2 codes.
 * Clinical label quick searches are serialized, so only one runs at a time and only the newest
 * waiting key is kept.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateFamilyHistoryController;
import be.seldetor.emr.client.controller.CreateFamilyHistoryControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.FamilyHistoryService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateFamilyHistoryView;
import be.seldetor.emr.client.view.CreateFamilyHistoryViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CreateFamilyHistoryControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateFamilyHistoryControllerListener> implements CreateFamilyHistoryController, CreateFamilyHistoryViewListener, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener {

	protected final CreateFamilyHistoryView createFamilyHistoryView;

	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final CodeLookupController lookupParameterCodeController;

	protected final LookupService lookupService;
	/**
	 * Null means no form is open; activate then creates a fresh model.
	 */
	private FXFamilyHistory familyHistory;
	private FXPatient patient;
	/**
	 * True while a quick search is running. While it is true, new keys are parked in
	 * pendingPatientQuickSearchKey, and each new key overwrites the one before.
	 */
	private boolean quickSearchInProgress;
	private String pendingPatientQuickSearchKey;
	private Language recordLanguage;
	/**
	 * Recomputed from the model's current sub-contacts whenever setModel runs, and replaced by
	 * onLinkHealthApproaches; onFamilyHistorySave writes it into the model.
	 */
	private Collection<FXHealthApproach> linkedHealthApproaches;

	@Inject
	public CreateFamilyHistoryControllerImpl(final Injector injector, final LocalContext context, final LookupService lookupService, final CreateFamilyHistoryView createFamilyHistoryView,
			final CodeLookupController lookupParameterCodeController, final Dialogs dialogs, final SubContactBehaviourHelper subContactBehaviourHelper,
			final CustomLibraryDocumentPopupController customLibraryDocumentPopupController, final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, createFamilyHistoryView, customLibraryDocumentPopupController, hostServicesDelegate);
		this.createFamilyHistoryView = createFamilyHistoryView;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.lookupParameterCodeController = lookupParameterCodeController;
		this.lookupService = lookupService;
		// Registered once for the controller's lifetime; code selection and cancel callbacks
		// arrive here.
		lookupParameterCodeController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		initLookupData();
		// The confidentiality choices depend on the user's roles and on whether this is the main
		// local context.
		createFamilyHistoryView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		createFamilyHistoryView.setRecordLanguage(getRecordLanguage());
		createFamilyHistoryView.setPatient(getPatient());
		// A new model copies the patient and the record language, and setModel's
		// extractLinkedHealthApproaches asserts that a patient exists, so setPatient must run
		// before the first activation.
		FXFamilyHistory familyHistory = getFamilyHistory();
		if (familyHistory == null) {
			setModel(createNewFamilyHistoryObject());
		} else {
			createFamilyHistoryView.setModel(familyHistory);
		}
		// This runs after the model is set because setModel recomputes the linked approaches.
		createFamilyHistoryView.setLinkedHealthApproaches(getLinkedHealthApproaches());
		createFamilyHistoryView.addListener(this);
		createFamilyHistoryView.attach();
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Undoes activate in reverse order, clearing the view's approaches, model and patient so
		// that it holds no references while detached.
		activeControllerHelper.deactivateActiveController();
		createFamilyHistoryView.detach();
		createFamilyHistoryView.removeListener(this);
		createFamilyHistoryView.setLinkedHealthApproaches(null);
		createFamilyHistoryView.setModel(null);
		createFamilyHistoryView.setPatient(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onFamilyHistorySave() {
		// The approaches and the model are captured on the calling thread before the background
		// task uses them. On success, setModel(null) also clears the linked approaches.
		Collection<FXHealthApproach> linkedHealthApproaches = getLinkedHealthApproaches();
		FXFamilyHistory fxFamilyHistory = getFamilyHistory();
		doAsync(() -> {
			subContactBehaviourHelper.updateLinkedHealthApproaches(fxFamilyHistory, linkedHealthApproaches, ContactType.FILE_UPDATE);
			return injector.getInstance(FamilyHistoryService.class).create(fxFamilyHistory);
		}, createdFxFamilyHistory -> {
			setModel(null);
			listeners.forEach(CreateFamilyHistoryControllerListener::onRiskCreated);
			familyHistory = null;
		});
	}

	@Override
	public void onCancel() {
		// Discards the form without saving; setModel(null) also clears the linked approaches.
		setModel(null);
		listeners.forEach(CreateFamilyHistoryControllerListener::onCancel);
		this.familyHistory = null;
	}

	@Override
	public void onSelectThesaurus() {
		activeControllerHelper.activateController(lookupParameterCodeController);
	}

	@Override
	public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
		// The lookup popup is closed and the helper reset before the chosen label reaches the
		// view, so a later activate does not show the lookup again.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		if (isActive()) {
			createFamilyHistoryView.setSelectedClinicalLabel(clinicalLabel);
		}
	}

	@Override
	public void onCodeSelect(final ICPC2Code icpc2Code) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		if (isActive()) {
			createFamilyHistoryView.setSelectedICPC2Code(icpc2Code);
		}
	}

	@Override
	public void onCodeLookupCancel() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// The patient's record language replaces the current one; a null patient keeps the
		// previous language.
		if (isActive()) {
			createFamilyHistoryView.setPatient(patient);
		}
		lookupParameterCodeController.setPatient(patient, false);
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	public FXFamilyHistory getFamilyHistory() {
		return familyHistory;
	}

	@Override
	public void setModel(final FXFamilyHistory familyHistory) {
		this.familyHistory = familyHistory;
		extractLinkedHealthApproaches(familyHistory);
		// Setting a model, including null, re-enables the view when active.
		if (isActive()) {
			setViewDisable(false);
			createFamilyHistoryView.setLinkedHealthApproaches(getLinkedHealthApproaches());
			createFamilyHistoryView.setModel(familyHistory);
		}
	}

	@Override
	public boolean isDirty() {
		FXFamilyHistory familyHistory = getFamilyHistory();
		// Without a model, the form is never dirty.
		return familyHistory != null && familyHistory.getDirty();
	}

	@Override
	public void onClinicalLabelSearch(final String key) {
		LOG.entering(CreateFamilyHistoryControllerImpl.class.getName(), "onClinicalLabelSearch");
		// A key typed while a search runs is only stored; the running search's completion handler
		// starts it.
		if (quickSearchInProgress) {
			pendingPatientQuickSearchKey = key;
			return;
		}
		quickSearchInProgress = true;
		doClinicalLabelSearch(key);
	}

	@Override
	public void refresh() {
		// Replaces the current model with a fresh one, discarding any unsaved edits.
		setModel(createNewFamilyHistoryObject());
	}

	@Override
	public void onICPC2CodeSelection(final String icpc2Code) {
		// The language is captured before the background lookup; the documents it finds are only
		// shown if the form is still active.
		Language recordLanguage = getRecordLanguage();
		doAsync(() -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage), libraryDocuments -> {
			if (isActive()) {
				createFamilyHistoryView.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
			}
		});
	}

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		setLinkedHealthApproaches(healthApproaches);
	}

	@Override
	public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
		openLibraryDocuments(libraryDocuments, List.of());
	}

	@Override
	public void save() {
		if (isActive()) {
			createFamilyHistoryView.save();
		}
	}

	protected void initLookupData() {
		// The family relation hints are loaded again in the background on each activation and
		// dropped if the form is no longer active.
		doAsync(() -> lookupService.getFamilyRelationList(), (value) -> {
			if (isActive()) {
				createFamilyHistoryView.setRelationHints(value);
			}
		});
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			createFamilyHistoryView.setRecordLanguage(recordLanguage);
		}
		// A language change is also written into the current model, if there is one.
		FXFamilyHistory familyHistory = getFamilyHistory();
		if (familyHistory != null) {
			familyHistory.setLanguage(recordLanguage);
		}
	}

	private void extractLinkedHealthApproaches(final FXFamilyHistory familyHistory) {
		// This assert is only checked when assertions are enabled. With a model, the approaches
		// come from the current revision of its sub-contacts, matched against the patient
		// context's health approaches and episodes.
		assert getPatient() != null;
		if (familyHistory != null) {
			Context.PatientContext patientContext = context.getPatientContext(getPatient());
			setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(familyHistory.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes()));
		} else {
			setLinkedHealthApproaches(null);
		}
	}

	private void doClinicalLabelSearch(final String key) {
		Language recordLanguage = getRecordLanguage();
		doAsync(() -> {
			List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, null);
			ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
			searchResponse.setClinicalLabels(clinicalLabels);
			searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
			return searchResponse;
		}, (value) -> {
			if (isActive()) {
				createFamilyHistoryView.setClinicalLabelSearchResponse(value);
			}
			// After each response, a waiting key starts a new search and the in-progress flag
			// stays true; otherwise the flag is cleared. Example: "abc" is typed one letter at a
			// time while the search for "a" runs; "ab" is overwritten by "abc", so once "a"
			// returns, only "abc" is searched.
			String pendingKey = pendingPatientQuickSearchKey;
			if (pendingKey != null) {
				pendingPatientQuickSearchKey = null;
				doClinicalLabelSearch(pendingKey);
			} else {
				quickSearchInProgress = false;
			}
		}, (value) -> {
			// On failure, the waiting key is dropped and the flag cleared before onFailure handles
			// the error, so later searches can start again.
			pendingPatientQuickSearchKey = null;
			quickSearchInProgress = false;
			onFailure.response(value);
		});
	}

	/**
	 * Defaults: ACTIVE status, the current date with a DDMMYYYY mask, the user's own
	 * confidentiality, the FAMILY_HISTORY type, and the current patient and record language.
	 */
	private FXFamilyHistory createNewFamilyHistoryObject() {
		FXFamilyHistory familyHistory = new FXFamilyHistory();
		familyHistory.setStatus(StatusType.ACTIVE);
		familyHistory.setPatient(this.patient);
		familyHistory.setActionDate(new Date());
		familyHistory.setActionDateMask(DateMaskEnum.DDMMYYYY);
		familyHistory.setConfidentiality(context.getUser().getConfidentiality());
		familyHistory.setType(RiskType.FAMILY_HISTORY);
		familyHistory.setLanguage(getRecordLanguage());
		return familyHistory;
	}

	private Collection<FXHealthApproach> getLinkedHealthApproaches() {
		return linkedHealthApproaches;
	}

	private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		this.linkedHealthApproaches = linkedHealthApproaches;
	}

}
