/*
 * Drives the popup that builds and sends a sickness attestation. The view reports user actions
 * through the listener callbacks. The controller reads the shared CreateAttestationViewData model,
 * and onSend hands a request record to MultEMediattService in the background, then turns the
 * response into letters for its listeners. The patient, record language, selected clinical label
 * and ICPC2 code live in fields: activate pushes them to the view, and a setter pushes a value at
 * once when the controller is already active. A code lookup controller is activated for thesaurus
 * search and closed again by the lookup callbacks, while clinical label quick searches are
 * serialised so only one runs at a time.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.MultEMediattController;
import be.seldetor.emr.client.controller.MultEMediattControllerListener;
import be.seldetor.emr.client.dao.lookup.ClinicalLabelDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.MultEMediattHelper;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MultEMediattPopUpView;
import be.seldetor.emr.client.view.MultEMediattPopUpViewListener;
import be.seldetor.emr.client.view.data.multemediatt.AttestationRequestRecord;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.client.view.data.multemediatt.Destination;
import be.seldetor.emr.client.view.data.multemediatt.Diagnose;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.HealthCareProvider;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MultEMediattPopupControllerImpl extends ControllerWithLibraryDocumentsImpl<MultEMediattControllerListener> implements MultEMediattPopUpViewListener, MultEMediattController, CodeLookupControllerListener {
	protected static final Logger LOG = LogManager.getLogger(MultEMediattPopupControllerImpl.class);

	private final MultEMediattPopUpView view;
	private final PrinterService printerService;
	protected final CodeLookupController lookupParameterCodeController;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final HealthApproachHelper healthApproachHelper;
	private CreateAttestationViewData model;
	private FXPatient patient;
	private Language recordLanguage;
	/**
	 * True while a quick search is running; together with pendingPatientQuickSearchKey it ensures
	 * that at most one search is in flight and only the latest waiting key is searched after it.
	 */
	private boolean quickSearchInProgress;
	private String pendingPatientQuickSearchKey;
	private ClinicalLabel selectedClinicalLabel;
	private ICPC2Code selectedICPC2Code;

	@Inject
	public MultEMediattPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final MultEMediattPopUpView view,
		final PrinterService printerService, final CustomLibraryDocumentPopupController customLibraryDocumentPopupController, final HostServicesDelegate hostServicesDelegate,
		final CodeLookupController lookupParameterCodeController, final SubContactBehaviourHelper subContactBehaviourHelper, final HealthApproachHelper healthApproachHelper) {
		super(injector, context, dialogs, view, customLibraryDocumentPopupController, hostServicesDelegate);
		this.view = view;
		this.printerService = printerService;
		this.lookupParameterCodeController = lookupParameterCodeController;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.healthApproachHelper = healthApproachHelper;
		// Registered once, for the controller's whole life, so lookup callbacks can arrive while
		// this controller is inactive; the setters they call check isActive before touching the
		// view.
		lookupParameterCodeController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		// The view is filled from the stored fields before it is attached, so it shows values that
		// were set while this controller was inactive.
		updateViewDisable(isViewDisable());
		view.setRecordLanguage(getRecordLanguage());
		view.setSelectedClinicalLabel(getSelectedClinicalLabel());
		view.setSelectedICPC2Code(getSelectedICPC2Code());
		view.setModel(getModel());
		view.addListener(this);
		view.attach();
	}

	@Override
	public void deactivate() {
		// Mirror of activate: the view is detached and unregistered, then cleared of model and
		// language, while this controller's own fields are kept so that the next activate restores
		// them.
		view.detach();
		view.removeListener(this);
		view.setModel(null);
		view.setRecordLanguage(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCancel() {
		view.done();
		listeners.forEach(MultEMediattControllerListener::onMultEMedidattCancelled);
	}

	@Override
	public void onSend() {
		// Every input is read here on the calling thread, so the background request works from a
		// snapshot of the model and of the view's selected contact person.
		view.showLoadingMask();

		FXPatient patient = getPatient();
		FXSickLeave sickLeave = getModel().getSickLeave();
		FXUser author = context.getAuthor();
		boolean print = getModel().isPrint();
		boolean publishHelena = getModel().isPublishHelena();
		boolean sendToEbox = getModel().isSendToEbox();
		boolean sendToPrint = getModel().isSendToPrint();
		List<FXPeriod> selectedPeriods = getModel().getStayPeriods();
		FXContactPerson selectedContactPerson = view.getSelectedContactPerson();
		List<Destination> selectedDestinations = getModel().getDestinations().stream().filter(d -> d.isSelected()).collect(Collectors.toList());
		List<Diagnose> selectedDiagnoses;
		// Diagnoses are sent only if a selected destination uses WITH_DIAGNOSIS; otherwise an
		// empty list is sent even when the user ticked diagnoses.
		if(diagnosesRequired(selectedDestinations)) {
			selectedDiagnoses = getModel().getDiagnoses().stream().filter(Diagnose::isSelected).toList();
		} else {
			selectedDiagnoses = Collections.emptyList();
		}
		Diagnose otherDiagnose = getModel().getOtherDiagnose();

		// Runs before the request is built and changes the model's FXSickLeave in place, so the
		// request carries the possibly shortened end date.
		adjustSickLeaveDurationIfNeeded(sickLeave, selectedDestinations);

		doAsyncOnline(() -> {
			return injector.getInstance(MultEMediattService.class).createAttestation(new AttestationRequestRecord(patient, sickLeave, selectedDestinations, selectedDiagnoses, otherDiagnose,
					selectedPeriods, selectedContactPerson, sendToEbox, sendToPrint, publishHelena));
		}, response -> {
			// Each printed document goes to the printer in its own background task. The
			// attestation letter bundles the printed, sent and failed files in that order, so one
			// printed and two sent files give three attachments.
			view.hideLoadingMask();
			// Print the letter
			response.getAttestationDocumentsPrinted().forEach(this::printLetter);
			// Create letters
			// > Attestation letter
			List<File> all=Stream.of(response.getAttestationDocumentsPrinted(), response.getAttestationDocumentsSent(), response.getAttestationDocumentsFailed()).flatMap(Collection::stream).collect(Collectors.toList());
			// Only the names of failed files are handed to listeners, alongside the letters.
			List<String> failedFileNames = response.getAttestationDocumentsFailed().stream().map(File::getName).collect(Collectors.toList());
			List<FXLetter> multEmediattLetters = new ArrayList<>();
			multEmediattLetters.add(FXLetterUtility.createMultEMediattLetter(response.getUuid().toString(), response.getStatus(), response.getDestinationDisplayNames(), all, patient, author, response.getLanguage(), response.getAttestationDate()));

			// > Confirmation letter
			boolean successfullySentToHelena = response.getAttestationConfirmationDestinations().stream().anyMatch(p -> p.getChannel() == Channel.HELENA && p.getStatus() == CommunicationStatus.SENT);
			// A confirmation letter is added only when the response holds a confirmation document;
			// it is flagged as sent to Helena when any confirmation destination has the HELENA
			// channel with status SENT.
			response.getAttestationConfirmationDocument().ifPresent(file -> multEmediattLetters.add(FXLetterUtility.createMultEMediattConfirmationLetter(response.getUuid().toString(), response.getAttestationConfirmationDocument().get(), patient, author, response.getLanguage(), response.getAttestationDate(), successfullySentToHelena)));

			listeners.forEach(l -> l.onMultEmediattLettersCreated(multEmediattLetters, failedFileNames, response.getAttestationConfirmationDestinations()));
			// print was captured before the call; the certificate uses the sick leave returned in
			// the response, not the local one.
			if (print) {
				listeners.forEach(l -> l.saveAndPrintAbsenceCertificate(response.getSickLeave()));
			}
			if(otherDiagnose.isSelected()){
				listeners.forEach(l->l.onPatientRecordItemCreated());
			}
		}, ex -> {
			LOG.error("Unable to create attestation", ex);
			dialogs.error(ex, view::hideLoadingMask);
		});
	}

	@Override
	public void onSelectThesaurus() {
		// The lookup controller stays active until onClinicalLabelSelect, onCodeSelect or
		// onCodeLookupCancel deactivates and resets it.
		activeControllerHelper.activateController(lookupParameterCodeController);
	}

	@Override
	public void onClinicalLabelSearch(String key) {
		// When "a", "ab" and "abc" arrive while the search for "a" runs, "ab" is overwritten by
		// "abc", so "abc" is searched next and "ab" never is.
		if (quickSearchInProgress) {
			pendingPatientQuickSearchKey = key;
			return;
		} else {
			quickSearchInProgress = true;
		}
		doClinicalLabelSearch(key);
	}

	@Override
	public void onCodeSelection(final FXCodedItem codedItem) {
		Diagnose otherDiagnose = getModel().getOtherDiagnose();
		// The SNOMED code is cleared first, so a code with no clinical label, or a blank
		// SnomedCt1, leaves it null instead of keeping the previous one. It is then set from the
		// background task on the shared model object.
		otherDiagnose.setSnomedCode(null);
		final var recordLanguage = getRecordLanguage();
		doAsync(() -> {
			final var clinicalLabel = injector.getInstance(ClinicalLabelDao.class).findClinicalLabel(codedItem.getIbuiCode());
			if (clinicalLabel != null && StringUtils.isNotBlank(clinicalLabel.getSnomedCt1())) {
				otherDiagnose.setSnomedCode(clinicalLabel.getSnomedCt1());
			}
			return FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, codedItem.getIcpc2Code(), recordLanguage);
		}, libraryDocuments -> {
			// The library documents are found by ICPC2 code in the record language read before the
			// task starts, and they reach the view only if this controller is still active.
			if (isActive()) {
				view.setLibraryDocuments(libraryDocuments);
			}
		});
	}

	@Override
	public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
		openLibraryDocuments(libraryDocuments, List.of());
	}

	@Override
	public void onMoreResultsClicked(String text) {
	}

	@Override
	public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
		// Uses the MEDICAL_EPISODE module domain for the link.
		onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE);
	}

	@Override
	public void onClinicalLabelSelect(ClinicalLabel clinicalLabel) {
		// Closes the lookup first; the label reaches the view now if active, otherwise on the next
		// activate.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setSelectedClinicalLabel(clinicalLabel);
	}

	@Override
	public void onCodeSelect(ICPC2Code icpc2Code) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setSelectedICPC2Code(icpc2Code);
	}

	@Override
	public void onCodeLookupCancel() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	protected FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// A null patient leaves the previous record language in place.
		this.patient = patient;
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	private void printLetter(File document) {
		// Re-enables the view once printing finishes; no failure handler is passed here.
		doAsync(() -> {
			printerService.printLetter(document);
			return null;
		}, nothing -> {
			setViewDisable(false);
		});
	}

	/**
	 * The response caps results at MAX_CLINICAL_LABEL_SEARCH_RESULTS; the search itself passes
	 * null as its third argument.
	 */
	private void doClinicalLabelSearch(String key) {
		Language recordLanguage = getRecordLanguage();
		doAsync(() -> {
			List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, null);
			ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
			searchResponse.setClinicalLabels(clinicalLabels);
			searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
			return searchResponse;
		}, value -> {
			if (isActive()) {
				view.setClinicalLabelSearchResponse(value);
			}
			// Chains straight into the waiting key, keeping quickSearchInProgress true, so no
			// other search can start in between.
			String pendingKey = this.pendingPatientQuickSearchKey;
			if (pendingKey != null) {
				this.pendingPatientQuickSearchKey = null;
				doClinicalLabelSearch(pendingKey);
			} else {
				this.quickSearchInProgress = false;
			}
		}, value -> {
			// On failure both the flag and any waiting key are dropped, so the next keystroke
			// starts a fresh search.
			this.pendingPatientQuickSearchKey = null;
			this.quickSearchInProgress = false;
			onFailure.response(value);
		});
	}

	private ICPC2Code getSelectedICPC2Code() {
		return selectedICPC2Code;
	}

	private void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
		// Same pattern as the other setters: store the value, and push it to the view only while
		// active.
		this.selectedICPC2Code = selectedICPC2Code;
		if (isActive()) {
			view.setSelectedICPC2Code(selectedICPC2Code);
		}
	}

	private ClinicalLabel getSelectedClinicalLabel() {
		return selectedClinicalLabel;
	}

	private void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
		this.selectedClinicalLabel = selectedClinicalLabel;
		if (isActive()) {
			view.setSelectedClinicalLabel(selectedClinicalLabel);
		}
	}

	private CreateAttestationViewData getModel() {
		return model;
	}

	@Override
	public void setModel(CreateAttestationViewData model) {
		this.model = model;
	}

	private Language getRecordLanguage() {
		return recordLanguage;
	}

	private void setRecordLanguage(Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			view.setRecordLanguage(recordLanguage);
		}
	}

	private boolean diagnosesRequired(List<Destination> destinations) {
		// Counts only selected destinations; an empty list gives false, so no diagnoses are sent.
		return destinations.stream().
				filter(Destination::isSelected)
				.anyMatch(destination -> destination.getDiagnoseInclusionType()== DiagnoseInclusionType.WITH_DIAGNOSIS);
	}

	private void adjustSickLeaveDurationIfNeeded(FXSickLeave sickLeave, List<Destination> destinations) {
		// If the end date falls on or before the maximum end date, times ignored, nothing changes.
		// Otherwise it is cut to that date only when some receiver is a HealthCareProvider that
		// isMaxDurationReceiver accepts. Receivers of other types are ignored, so a too-long leave
		// sent only to them keeps its date.
		Date maxDateTo = MultEMediattHelper.getMaxDurationEndDate(sickLeave.getDateFrom(), context);
		if(DateTimeUtils.isLessThanOrEqualToExcludingTime(sickLeave.getDateTo(), maxDateTo)) {
			return;
		}
		boolean containsMaxDurationDestinations = destinations.stream().map(Destination::getReceiver)
				.filter(HealthCareProvider.class::isInstance)
				.map(HealthCareProvider.class::cast)
				.anyMatch(hcp -> MultEMediattHelper.isMaxDurationReceiver(hcp, context));
		if(containsMaxDurationDestinations) {
			sickLeave.setDateTo(maxDateTo);
		}
	}
}
