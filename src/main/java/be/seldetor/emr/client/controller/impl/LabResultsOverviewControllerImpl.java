/*
 * Drives a patient's lab result overview screen. It loads results page by page from
 * LabResultService through doAsync and feeds them to LabResultsOverview and the details popup. It
 * also answers the view's events (select, edit, delete, print, status filter, result-code quick
 * search) and the callbacks of its popups, which it opens and closes through an
 * ActiveControllerHelper. State shared across these paths is the patient, the current
 * PaginatedRequest, the loaded list and the loading and refresh flags. activate attaches the views
 * and starts a load, and deactivate detaches them and clears what they show. It can also launch
 * configured web-based lab result apps, building the request from templates and configuration
 * properties.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupControllerListener;
import be.seldetor.emr.client.controller.HistoryPopUpController;
import be.seldetor.emr.client.controller.HistoryPopUpControllerListener;
import be.seldetor.emr.client.controller.LabResultDetailsPopupController;
import be.seldetor.emr.client.controller.LabResultPopUpController;
import be.seldetor.emr.client.controller.LabResultPopUpControllerListener;
import be.seldetor.emr.client.controller.LabResultsOverviewController;
import be.seldetor.emr.client.controller.LabResultsOverviewControllerListener;
import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupController;
import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.ResultCodeService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LabResultsOverview;
import be.seldetor.emr.client.view.LabResultsOverviewButtonBarView;
import be.seldetor.emr.client.view.LabResultsOverviewButtonBarViewListener;
import be.seldetor.emr.client.view.LabResultsOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.validator.GenericValidator;

public class LabResultsOverviewControllerImpl extends AbstractResultOverviewController<LabResultsOverviewControllerListener>
		implements LabResultsOverviewController, LabResultsOverviewListener, LabResultPopUpControllerListener, HistoryPopUpControllerListener,
		LabResultsOverviewButtonBarViewListener, WebBasedLabRequestDetailsPopupControllerListener, HelenaConclusionPopupControllerListener {

	protected final LabResultsOverview labResultsOverview;
	protected final LabResultDetailsPopupController labResultDetailsPopupController;
	protected final LabResultPopUpController labResultPopUpController;
	protected final HistoryPopUpController historyPopUpController;
	protected final PDFCreationService pdfCreationService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final HostServicesDelegate hostServicesDelegate;
	protected final LabResultsOverviewButtonBarView labResultsOverviewButtonBarView;
	protected final WebBasedLabRequestDetailsPopupController webBasedLabRequestDetailsPopupController;

	private final HelenaConclusionPopupController helenaConclusionPopupController;
	/**
	 * The paging request behind the loaded list. loadLabResults replaces it, and onRequestMoreData
	 * compares a page's request to it by identity, so a page from a replaced request is dropped.
	 */
	private PaginatedRequest labResultsSearchRequest;
	private FXPatient patient;
	/**
	 * The loaded results. setLabResults replaces the list and addLabResults appends to it in
	 * place, so later pages grow the same list the view model was given.
	 */
	private List<FXLabResult> labResults;
	private FXLabResult selectedLabResult;
	/**
	 * Entries of the selected result, set when its background lookup finishes and used for
	 * details, print and PDF.
	 */
	private List<FXLabResultEntry> entries;
	/**
	 * Set when a reload is wanted. It is cleared only when a load actually starts, so a request
	 * made while inactive or while loading is kept for a later loadLabResults call.
	 */
	private boolean mustRefreshData;
	private boolean detailsPaneDisable;
	/**
	 * True while a first-page load or a further page is being fetched. Both paths check it, so
	 * only one fetch of either kind runs at a time.
	 */
	private boolean loadingData;
	private SelectionState selectionState;
	private LabResultStatusType statusFilter;
	/**
	 * One-shot item to select once loading ends. selectPreselectedLabResult clears it, so later
	 * pages do not select it again.
	 */
	private FXLabResult preselectedItem;
	private FXHealthInsurance healthInsurance;
	private FXWebBasedLabRequestConfiguration selectedWebBasedLabRequestConfiguration;

	private Language recordLanguage;
	/**
	 * Guards the result-code quick search so at most one search runs. While one runs, only the
	 * newest key is kept in pendingResultCodeQuickSearchKey and replayed when it ends.
	 */
	private boolean quickSearchInProgress;
	private String pendingResultCodeQuickSearchKey;

	@Inject
	public LabResultsOverviewControllerImpl(final Injector injector,
											final LocalContext context,
											final Dialogs dialogs,
											final LabResultsOverview labResultsOverview,
											final LabResultDetailsPopupController labResultDetailsPopupController,
											final HistoryPopUpController historyPopUpController,
											final LabResultsOverviewButtonBarView labResultsOverviewButtonBarView,
											final PDFCreationService pdfCreationService,
											final PrinterService printerService,
											final LabResultPopUpController labResultPopUpController,
											final SubContactBehaviourHelper subContactBehaviourHelper,
											final HostServicesDelegate hostServicesDelegate,
											final WebBasedLabRequestDetailsPopupController webBasedLabRequestDetailsPopupController,
											final HelenaConclusionPopupController helenaConclusionPopupController) {

		super(injector, context, dialogs, labResultsOverview, printerService, hostServicesDelegate, pdfCreationService);
		this.labResultsOverview = labResultsOverview;
		this.labResultDetailsPopupController = labResultDetailsPopupController;
		this.pdfCreationService = pdfCreationService;
		this.labResultPopUpController = labResultPopUpController;
		this.historyPopUpController = historyPopUpController;
		this.labResultsOverviewButtonBarView = labResultsOverviewButtonBarView;
		// The helper is built with this controller, so its popup activation is tied to this
		// instance.
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.hostServicesDelegate = hostServicesDelegate;
		this.webBasedLabRequestDetailsPopupController = webBasedLabRequestDetailsPopupController;
		this.helenaConclusionPopupController = helenaConclusionPopupController;

		// Registering on every popup routes their OK, cancel and close callbacks back to the
		// listener methods of this class.
		this.labResultDetailsPopupController.addListener(this);
		this.labResultPopUpController.addListener(this);
		this.historyPopUpController.addListener(this);
		this.webBasedLabRequestDetailsPopupController.addListener(this);
		this.helenaConclusionPopupController.addListener(this);

		// Starts with a pending refresh, so the first activation always loads the list.
		this.setMustRefreshData(true);
	}

	@Override
	public void activate() {
		// super.activate runs first because loadLabResults and the setters below only touch the
		// view when isActive() is true.
		super.activate();
		labResultsOverview.setRecordLanguage(getRecordLanguage());
		labResultsOverviewButtonBarView.setRecordLanguage(getRecordLanguage());
		// Reapplies disable flags that may have changed while the view was detached, since
		// setDetailsPaneDisable only updates the view when active.
		updateViewDisable(isViewDisable(), isDetailsPaneDisable());
		labResultsOverview.setDragEnabled(context.isMainLocalContext());
		labResultsOverview.setStatusFilter(getStatusFilter());
		labResultsOverview.setPatient(getPatient());
		// Listeners are added before attach so the view's events during attach reach this
		// controller.
		labResultsOverview.addListener(this);
		labResultsOverview.attach();
		labResultsOverviewButtonBarView.addListener(this);
		labResultsOverviewButtonBarView.attach();
		loadLabResults(true);
		// Brings back the popup the helper still holds, if deactivate left one active.
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		// The view's selection state is saved before detach and before the model is cleared below,
		// which would otherwise lose it.
		setSelectionState(labResultsOverview.getSelectionState());
		labResultsOverview.detach();
		labResultsOverview.removeListener(this);
		labResultsOverviewButtonBarView.detach();
		labResultsOverviewButtonBarView.removeListener(this);
		labResultsOverview.setLabResultDetails(null, null,  null);
		labResultsOverview.setModel(null);
		labResultsOverview.setDragEnabled(false);
		// Leaves the shared view in its plain enabled state for whichever controller uses it next.
		updateViewDisable(false, false);
		super.deactivate();
	}

	@Override
	public void onLabResultSelected(final FXLabResult labResult) {
		// The selection is stored at once so print, PDF and the details popup use it even before
		// its entries arrive.
		setSelectedLabResult(labResult);
		if (labResult != null) {
			setDetailsPaneDisable(true);
			// Entries are fetched in the background with the details pane disabled. For a letter
			// with no documents loaded, the letter is refreshed and its documents looked up first,
			// and the check below fails the task unless they agree.
			doAsync(() -> {
				final FXLetter incomingLetter = labResult.getIncomingLetter();
				if (incomingLetter != null && CollectionUtils.isEmpty(incomingLetter.getDocuments())) {
					final FXLetter refreshedLetter = injector.getInstance(LetterService.class).refresh(getPatient(), incomingLetter);
					final List<FXLetterDocument> labResultDocuments = injector.getInstance(LetterDocumentService.class).findDocuments(refreshedLetter);

					// The refreshed letter must be the same letter and hold all found documents
					if (!refreshedLetter.equals(labResult.getIncomingLetter()) || !refreshedLetter.getDocuments().containsAll(labResultDocuments)) {
						throw new IllegalStateException();
					}
				}
				return injector.getInstance(LabResultEntryService.class).findByLabResult(labResult);
			}, (labResultEntries) -> {
				if (labResult != getSelectedLabResult()) {
					return;
				}
				setDetailsPaneDisable(false);
				setLabResultEntries(labResultEntries);

				// Letter content is extracted on the result's callback. A failed extraction is
				// logged and shown as an error, but the details are still shown without content.
				FXLetterContent letterContent = null;
				try {
					letterContent = LetterContentExtractor.getLetterContent(labResult.getIncomingLetter(), getRecordLanguage());
				} catch (Exception e) {
					logException(e, Level.SEVERE);
					dialogs.error(e, null);
				}

				// The details are pushed only while active, because the view may have been
				// detached while the lookup ran.
				if (isActive()) {
					labResultsOverview.setLabResultDetails(labResult, labResultEntries, letterContent);
				}
			}, (exception) -> {
				setDetailsPaneDisable(false);
				onFailure.response(exception);
			});
		} else {
			// With no selection the pane is re-enabled and the entries are cleared, so print and
			// details use no stale entries.
			setDetailsPaneDisable(false);
			setLabResultEntries(null);
			if (isActive()) {
				labResultsOverview.setLabResultDetails(labResult,  null, null);
			}
		}
	}

	public List<FXLabResultEntry> getLabResultEntries() {
		return entries;
	}

	public void setLabResultEntries(final List<FXLabResultEntry> entries) {
		this.entries = entries;
	}

	@Override
	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// The patient goes to the view and to every popup so they all work on the same record.
		this.patient = patient;
		labResultsOverview.setPatient(patient);
		labResultDetailsPopupController.setPatient(patient);
		historyPopUpController.setPatient(patient);
		labResultPopUpController.setPatient(patient);

		// A null patient keeps the previous record language.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void reloadLabResults() {
		loadLabResults(true);
	}

	@Override
	public void onRequestMoreData() {
		// Patient, request and filter are captured before the async call, so the page belongs to
		// the request that was current when it was asked for.
		FXPatient patient = getPatient();
		PaginatedRequest labResultsSearchRequest = getLabResultsSearchRequest();
		LabResultStatusType statusFilter = getStatusFilter();

		// A fetch already running wins, and this request is skipped rather than queued.
		if (isLoadingData()) {
			return;
		}

		setLoadingData(true);
		doAsync(() -> injector.getInstance(LabResultService.class).findByPatient(patient, labResultsSearchRequest, statusFilter),
				labResults -> {
					// The loading flag is cleared even when the page is stale, so a newer load or
					// paging is not blocked.
					setLoadingData(false);
					if (labResultsSearchRequest == getLabResultsSearchRequest()) {
						// The request merges the page into its own state and returns the part to
						// append. Its exact filtering is inside PaginatedRequest.
						List<FXLabResult> filteredList = labResultsSearchRequest.updateWithResults(labResults);
						addLabResults(filteredList);
						// Keeps fetching pages while the view still asks for more, for example
						// until the visible area is filled. The preselected item is selected only
						// once it stops.
						if (isActive() && labResultsOverview.needsMoreData()) {
							onRequestMoreData();
						} else {
							selectPreselectedLabResult ();
						}
					}
				}, (exception) -> {
					setLoadingData(false);
					onFailure.response(exception);
				});
	}

	@Override
	public void onResultCodeSelected(final FXSearchResultCodeRequest searchResultCodeRequest) {
		listeners.forEach(l -> l.onResultCodeSelected(searchResultCodeRequest));
	}

	@Override
	public void onResultCodeQuickSearch(final String key) {
		// Coalesces typing: with keys a, ab and abc typed during one running search, only abc runs
		// next and ab is dropped.
		if (quickSearchInProgress) {
			pendingResultCodeQuickSearchKey = key;
			return;
		}
		quickSearchInProgress = true;
		doResultCodeQuickSearch(key);
	}

	public List<FXLabResult> getLabResults() {
		return labResults;
	}

	public void setLabResults(final List<FXLabResult> labResults) {
		this.labResults = labResults;
		labResultDetailsPopupController.setLabResults(labResults);
		if (isActive()) {
			labResultsOverview.setModel(labResults);
		}
	}

	public void addLabResults(final List<FXLabResult> labResults) {
		// With no list yet, the first page becomes the list and the view model. Otherwise the page
		// is appended to the same list, the popup and the view.
		if (this.labResults == null) {
			setLabResults(labResults);
		} else {
			this.labResults.addAll(labResults);
			labResultDetailsPopupController.addLabResults(labResults);
			if (isActive()) {
				labResultsOverview.addMoreData(labResults);
			}
		}
	}

	@Override
	public void onLabResultStatusTypeClicked(final LabResultStatusType statusType, final boolean selected) {
		// Deselecting a status clears the filter. Either way setStatusFilter starts a fresh load.
		setStatusFilter(selected ? statusType : null);
	}

	@Override
	public void onLabResultDetailsClicked() {
		labResultDetailsPopupController.setModel(getSelectedLabResult(), getLabResultEntries(), false);
		activeControllerHelper.activateController(labResultDetailsPopupController);
	}

	@Override
	public void onPrintOverview() {
		setViewDisable(true);
		// List and patient are snapshot before the background PDF creation. The view stays
		// disabled until the file is opened.
		List<FXLabResult> labResults = getLabResults();
		FXPatient patient = getPatient();
		doAsync(() -> pdfCreationService.createLabResultOverview(labResults, patient), file -> {
			setViewDisable(false);
			hostServicesDelegate.showDocument(file);
		});
	}

	@Override
	public void onLabResultEdit(final FXLabResult labResult) {
		if (labResult != null) {
			activeControllerHelper.activateController(labResultPopUpController);
			// The popup edits a clone, so the row in the list is unchanged until the edit is saved
			// and listeners reload.
			labResultPopUpController.setModel(labResult.clone());
		}
	}

	@Override
	public void onLabResultEdited(final FXLabResult labResult, final boolean fromDetailsPopup) {
		// Integration messages are refreshed in the background without waiting, then listeners are
		// told the result changed.
		refreshLabResultIntegrationMessages(Collections.singletonList(labResult));
		listeners.forEach(l -> l.onLabResultsModified(labResult));
		// An edit saved from the details popup leaves that popup open. Other edits close the
		// active popup.
		if (!fromDetailsPopup) {
			deactivateAndResetActiveController();
		}
	}

	@Override
	public void onLabResultEditCancel() {
		deactivateAndResetActiveController();
	}

	private void deactivateAndResetActiveController() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onEditShortcutPressed() {
		// Same as onLabResultEdit but for the row the view has selected when the shortcut is
		// pressed.
		FXLabResult selectedRecord = labResultsOverview.getSelectedRecord();
		if (selectedRecord != null) {
			activeControllerHelper.activateController(labResultPopUpController);
			labResultPopUpController.setModel(selectedRecord.clone());
		}
	}

	@Override
	public void onDelete() {
		delete();
	}

	@Override
	public void delete() {
		setViewDisable(true);
		// The selection is copied now because it can change while the confirmation dialog is open.
		List<FXLabResult> labResultsToDelete = new ArrayList<>(labResultsOverview.getSelectedRecords());
		FXPatient patient = getPatient();
		dialogs.messageKey("lab.delete.confirmation", null, getRecordLanguage(), true,
				dialogResult -> {
					// On OK the view stays disabled and the success callback only notifies
					// listeners. Cancel re-enables the view.
					if (dialogResult == Dialogs.DialogResult.OK) {
						doAsync(() -> {

							// Integration messages are refreshed before the results are deleted,
							// and their ids are kept for the reload at the end.
							final List<FXMessage> integratedMessages = injector.getInstance(MessageService.class).refreshLabResultIntegrationMessages(labResultsToDelete);

							subContactBehaviourHelper.linkHiddenSubContacts(labResultsToDelete);
							injector.getInstance(LabResultService.class).delete(patient, labResultsToDelete);

							final LabResultEntryService labResultEntryService = injector.getInstance(LabResultEntryService.class);
							// Each result's entries are looked up and deleted with that result's
							// own patient after the results themselves are deleted.
							labResultsToDelete.forEach(lr -> {
								List<FXLabResultEntry> labResultEntries = labResultEntryService.findByLabResult(lr);
								labResultEntryService.delete(lr.getPatient(), labResultEntries);
							});

							final Set<Long> messageIds = All.of(integratedMessages).map(FXAbstractEntity::getId);
							if (!messageIds.isEmpty()) {
								// Reload the affected integration messages
								injector.getInstance(MessageService.class).findByIds(messageIds);
							}
							return null;
						}, nothing -> listeners.forEach(l -> l.onLabResultsDeleted()));
					} else {
						setViewDisable(false);
					}
				});
	}

	@Override
	public void onLabResultClosed() {
		deactivateAndResetActiveController();
	}

	@Override
	public void onNextLabResult() {
	}

	@Override
	public void onPreviousLabResult() {
	}

	@Override
	public void onLabResultPrint() {
		printOrShowLabResult(getSelectedLabResult(), getLabResultEntries(), true);
	}

	@Override
	public void onLabResultPrintPDF() {
		printOrShowLabResult(getSelectedLabResult(), getLabResultEntries(), false);
	}

	@Override
	public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
		// The bytes are decoded with the platform default charset only to test whether the
		// attachment is a URL. A URL is opened directly, and any other content is written to a
		// temp file that is then opened by its file URI.
		final String content = attachmentBytes != null ? new String(attachmentBytes) : null;
		if (GenericValidator.isUrl(content)) {
			hostServicesDelegate.showDocument(content);
		} else if (attachmentBytes != null) {
			setViewDisable(true);
			doAsync(() -> createNewTempFile(title, attachmentBytes), file -> {
				setViewDisable(false);
				hostServicesDelegate.showDocument(file.toURI().toString());
			});
		}
	}

	@Override
	public void onHelenaExportRequest() {
		FXLabResult labResult = getSelectedLabResult();
		// The model is set before activation, so the popup opens on the selected result, which can
		// be null when nothing is selected.
		helenaConclusionPopupController.setModel(labResult);
		activeControllerHelper.activateController(helenaConclusionPopupController);
	}

	@Override
	public void onHelenaPublicationSucceeded() {
		// A successful publication closes the popup, re-enables the view and reloads the list.
		helenaPublicationPopupClosed();
		loadLabResults(true);
	}

	@Override
	public void onHelenaPublicationCancelled() {
		helenaPublicationPopupClosed();
	}

	@Override
	public void onLabResultHistoryPressed(final FXResultValue resultValue) {
		// History is opened by result code, and by the custom code's external value when there is
		// one.
		historyPopUpController.setResultCode(resultValue.getCode());
		if (resultValue.getCustomCode() != null) {
			historyPopUpController.setCustomResultCode(resultValue.getCustomCode().getExternalCodeValue());
		}
		activeControllerHelper.activateController(historyPopUpController);
	}

	@Override
	public void onLabResultHistoryPressed(final String observation) {
		historyPopUpController.setObservation(observation);
		activeControllerHelper.activateController(historyPopUpController);
	}

	@Override
	public void onParametersHistoryClose() {
		deactivateAndResetActiveController();
	}

	@Override
	public void onLabResultConclusionChanged(final FXLabResult selectedLabResult, final String conclusion) {
		// Runs in the background. The conclusion is written, the result is saved, and each entry
		// is re-pointed to the saved result and its patient. Each entry's sub-contacts are
		// replaced by the saved result's sub-contacts before all entries are saved in one call.
		doAsync(() -> {
			selectedLabResult.setConclusion(conclusion);
			final FXLabResult savedLabResult = injector.getInstance(LabResultService.class).update(selectedLabResult);
			List<FXLabResultEntry> updatedLabResultEntries = new ArrayList<>(selectedLabResult.getLabResultEntries().size());
			for (final FXLabResultEntry labResultEntry : selectedLabResult.getLabResultEntries()) {
				labResultEntry.setLabResult(savedLabResult);
				labResultEntry.setPatient(savedLabResult.getPatient());
				labResultEntry.getSubContacts().clear();
				labResultEntry.getSubContacts().addAll(savedLabResult.getSubContacts());

				updatedLabResultEntries.add(labResultEntry);
			}
			// The saved entries replace the list on the saved result, and the callback goes
			// through onLabResultEdited as a non-popup edit, which closes any active popup.
			savedLabResult.setLabResultEntries(injector.getInstance(LabResultEntryService.class).update(savedLabResult.getPatient(), updatedLabResultEntries));

			return savedLabResult;
		}, response -> onLabResultEdited(response, false));
	}

	public boolean isDetailsPaneDisable() {
		return detailsPaneDisable;
	}

	public void setDetailsPaneDisable(final boolean detailsPaneDisable) {
		this.detailsPaneDisable = detailsPaneDisable;
		// Stored always but applied only while active. activate applies the stored value on
		// return.
		if (isActive()) {
			updateViewDisable(isViewDisable(), detailsPaneDisable);
		}
	}

	public FXLabResult getSelectedLabResult() {
		return selectedLabResult;
	}

	public void setSelectedLabResult(final FXLabResult selectedLabResult) {
		this.selectedLabResult = selectedLabResult;
	}

	public SelectionState getSelectionState() {
		return selectionState;
	}

	public void setSelectionState(final SelectionState selectionState) {
		this.selectionState = selectionState;
	}

	public LabResultStatusType getStatusFilter() {
		return statusFilter;
	}

	public void setStatusFilter(final LabResultStatusType statusFilter) {
		this.statusFilter = statusFilter;
		// Every filter change triggers a full reload from the first page.
		loadLabResults(true);
	}

	@Override
	public void setPreselectedItem(final FXLabResult labResult) {
		this.preselectedItem = labResult;
	}

	@Override
	public void onRunResultServerRequest(final String executablePath) {
		// A blank path falls back to the single configured app found by runLabResultServer().
		if (StringUtils.isNotBlank(executablePath)) {
			runLabResultServer(executablePath);
		} else {
			runLabResultServer();
		}
	}

	public FXHealthInsurance getHealthInsurance() {
		return healthInsurance;
	}

	@Override
	public void setHealthInsurance(final FXHealthInsurance healthInsurance) {
		this.healthInsurance = healthInsurance;
	}

	@Override
	public void onWebBasedLabRequestOK() {
		// The popup is closed first. A null model then means nothing else happens.
		webBasedLabRequestDetailsPopupController.deactivate();
		FXWebBasedLabRequestConfiguration cfg = getSelectedWebBasedLabRequestConfiguration();
		FXWebBasedLabRequestConfiguration model = webBasedLabRequestDetailsPopupController.getModel();
		if (model != null) {
			// The popup was given a clone in runLabResultServer, so the edits are copied back onto
			// the stored configuration here.
			if (cfg != null) {
				cfg.map(model);
			}
			FXUserConfiguration userConfiguration = model.getUserConfiguration();
			FXUser user = context.getUser();

			setViewDisable(true);
			doAsync(() -> {
				// Configurations with a blank app name are removed from the user configuration
				// before it is saved. The app is launched only after the save succeeds.
				final Iterator<FXWebBasedLabRequestConfiguration> it = userConfiguration.getWebBasedLabRequestConfigurations().iterator();
				while (it.hasNext()) {
					FXWebBasedLabRequestConfiguration labRequestConfiguration = it.next();
					if (StringUtils.isBlank(labRequestConfiguration.getAppName())) {
						it.remove();
					}
				}
				return injector.getInstance(UserConfigurationService.class).updateUserConfiguration(user, userConfiguration);
			}, (updatedUserConfiguration) -> runLabResultServerWebApp(model.getAppName()));
		}
	}


	public FXWebBasedLabRequestConfiguration getSelectedWebBasedLabRequestConfiguration() {
		return selectedWebBasedLabRequestConfiguration;
	}

	public void setSelectedWebBasedLabRequestConfiguration(final FXWebBasedLabRequestConfiguration selectedWebBasedLabRequestConfiguration) {
		this.selectedWebBasedLabRequestConfiguration = selectedWebBasedLabRequestConfiguration;
	}

	@Override
	public void onWebBasedLabRequestCancel() {
		webBasedLabRequestDetailsPopupController.deactivate();
	}

	protected PaginatedRequest getLabResultsSearchRequest() {
		// Lazily created, so onRequestMoreData always has a request even before the first load.
		if (labResultsSearchRequest == null) {
			labResultsSearchRequest = new PaginatedRequest();
		}
		return labResultsSearchRequest;
	}

	protected void setLabResultsSearchRequest(final PaginatedRequest labResultsSearchRequest) {
		this.labResultsSearchRequest = labResultsSearchRequest;
	}

	protected void loadLabResults(final boolean mustRefresh) {
		// An earlier pending refresh is kept. A false argument never clears it.
		setMustRefreshData(isMustRefreshData() || mustRefresh);

		if (isActive() && isMustRefreshData()) {
			// A page fetch already running blocks the load, but mustRefreshData stays true so a
			// later call reloads.
			if (isLoadingData()) {
				return;
			}

			setLoadingData(true);

			// Cleared before the fetch, so a refresh requested during it sets the flag again for
			// the next call.
			setMustRefreshData(false);

			FXPatient patient = getPatient();
			setViewDisable(true);
			// A new request object starts paging over. Pages of the old one are then rejected by
			// the identity check in onRequestMoreData.
			PaginatedRequest labResultSearchRequest = new PaginatedRequest();
			setLabResultsSearchRequest(labResultSearchRequest);

			LabResultStatusType statusFilter = getStatusFilter();

			// Clears the selection and details before the list is replaced.
			onLabResultSelected(null);

			doAsync(() -> injector.getInstance(LabResultService.class).findByPatient(patient, labResultSearchRequest, statusFilter),
					labResults -> {
						setViewDisable(false);
						setLoadingData(false);
						List<FXLabResult> filteredList = labResultSearchRequest.updateWithResults(labResults);
						setLabResults(filteredList);
						if (isActive() && labResultsOverview.needsMoreData()) {
							onRequestMoreData();
						} else {
							selectPreselectedLabResult ();
						}
					}, (exception) -> {
						setViewDisable(false);
						setLoadingData(false);
						onFailure.response(exception);
					});
		}
	}

	@Override
	protected void updateViewDisable(final boolean disable) {
		updateViewDisable(disable, isDetailsPaneDisable());
	}

	protected void updateViewDisable(final boolean viewDisable, final boolean detailsPaneDisable) {
		// The whole-view disable takes priority over the details-pane disable, and done() runs
		// only when neither is set.
		if (viewDisable) {
			labResultsOverview.disable();
		} else if (detailsPaneDisable) {
			labResultsOverview.disableDetailsPane();
		} else {
			labResultsOverview.done();
		}
	}

	protected boolean isMustRefreshData() {
		return mustRefreshData;
	}

	protected void setMustRefreshData(final boolean mustRefreshData) {
		this.mustRefreshData = mustRefreshData;
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// The views are only updated while active. activate pushes the language again on return.
		if (isActive()) {
			labResultsOverview.setRecordLanguage(recordLanguage);
			labResultsOverviewButtonBarView.setRecordLanguage(getRecordLanguage());
		}
	}

	private void doResultCodeQuickSearch(final String key) {
		final Language language = getRecordLanguage();
		// Keys shorter than two characters give an empty list without calling the service. For
		// example, "a" clears the results while "ab" is normalized and searched in the record
		// language.
		doAsync(() -> {
			if (key.length() < 2) {
				return Collections.<be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse>emptyList();
			} else {
				return injector.getInstance(ResultCodeService.class).quickSearch(AdvancedStringUtils.normalizeString(key), language);
			}
		}, value -> {
			if (isActive()) {
				labResultsOverview.setResultCodeSearchResult(value);
			}
			// A key that came in while this search ran is searched next, and the in-progress flag
			// stays set until no key is pending.
			String pendingKey = pendingResultCodeQuickSearchKey;
			if (pendingKey != null) {
				pendingResultCodeQuickSearchKey = null;
				doResultCodeQuickSearch(pendingKey);
			} else {
				quickSearchInProgress = false;
			}
		}, value -> {
			// A failure drops any pending key and frees the guard, so the next key starts a new
			// search.
			pendingResultCodeQuickSearchKey = null;
			quickSearchInProgress = false;
			onFailure.response(value);
		});
	}

	private void refreshLabResultIntegrationMessages(final List<FXLabResult> labResults) {
		// Fire-and-forget: the success callback does nothing, and callers never wait for this
		// call.
		doAsync(() -> {
			injector.getInstance(MessageService.class).refreshLabResultIntegrationMessages(labResults);
			return null;
		}, (nothing) -> {
		});
	}

	private FXLabResult getPreselectItem() {
		return preselectedItem;
	}

	private void selectPreselectedLabResult () {
		if (preselectedItem == null) {
			return;
		}

		FXLabResult labResult = getPreselectItem();
		// Cleared before selecting, so the item is selected at most once.
		setPreselectedItem(null);

		labResultsOverview.select(labResult);

	}

	private void runLabResultServerWebApp(final String appName) {
		// A GP in training acts as the logged-in user. Otherwise the request is made for the
		// on-behalf-of user.
		FXUser user = context.isGPInTraining() ? context.getUser() : context.getOnBehalfof();
		FXUserConfiguration userConfiguration = context.getUserConfiguration();
		FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();

		FXHealthInsurance healthInsurance = getHealthInsurance();
		Language userLanguage = context.getUserLanguage();
		FXPatient patientObj = getPatient();
		SearchConsentsRequest request = new SearchConsentsRequest();
		request.setCodedContent("contactinformationexternal");
		request.setConsentType(ConsentValueType.DENIED);

		// The flag is true when no DENIED consent is found for the coded content, and it is passed
		// to the template parameters as consentForPatientData.
		doAsync(() -> org.apache.commons.collections4.CollectionUtils.isEmpty(injector.getInstance(ConsentService.class).find(patientObj, request)),
				consentForPatientData -> {
					Map<String, Object> templateParameters = LabResultUtils.buildResultLabRequestParameters(user, userConfiguration,
							clientConfigurationData, consentForPatientData, userLanguage, patientObj, healthInsurance, appName);

					// For app name X the template is /templates/labrequest/X.Result.Server.url.mv
					// and the POST switch is property webbasedlabrequest.X.requiresPOST, false by
					// default. Both branches keep the view disabled until the file or URL is
					// opened.
					final String templatePath = "/templates/labrequest/" + appName + ".Result.Server.url.mv";
					boolean requiresPOST = Configuration.getBooleanProperty("webbasedlabrequest." + appName + ".requiresPOST", false);
					setViewDisable(true);
					if (requiresPOST) {
						doAsync(() -> LabResultUtils.createLabPostRequestFile(templatePath, templateParameters), requestFile -> {
							setViewDisable(false);
							hostServicesDelegate.showDocument(requestFile);
						});
					} else {
						doAsync(() -> LabResultUtils.createLabGetRequestUrl(templatePath, templateParameters), requestFile -> {
							setViewDisable(false);
							hostServicesDelegate.showDocument(requestFile);
						});
					}
				});
	}


	private void runLabResultServer() {
		LOG.fine("CreateLabResultsControllerImpl.runLabRequest");
		FXClientConfigurationData config = context.getClientConfigurationData();
		// The executable folder is used only when lab requests are enabled and a folder is set.
		// Otherwise null is passed and the list comes from the rest of the inputs.
		String labRequestExecutables = Boolean.TRUE.equals(config.getLabRequestEnabled()) && StringUtils.isNotBlank(config.getLabRequestExeFolder())
				? config.getLabRequestExeFolder()
				: null;
		List<String> allExecutables = LabResultUtils.getAllLabResultServerApps(labRequestExecutables, context.getUserConfiguration());

		// Zero or several apps both fail with the list in the message, since there is no way to
		// choose among them here.
		if (allExecutables.size() != 1) {
			throw new IllegalStateException("Expected exactly one lab request application to be configured, but was: " + allExecutables);
		}

		runLabResultServer(allExecutables.get(0));
	}

	private void runLabResultServer(final String executablePath) {
		LOG.fine(() -> "CreateLabResultsControllerImpl.runLabRequest (" + executablePath + ")");


		// Only paths ending in .url are acted on. They open the details popup when credentials are
		// needed, or launch the web app directly by its app name.
		if (executablePath.endsWith(".url")) {
			final FXWebBasedLabRequestConfiguration labRequestConfiguration = additionalDetailsRequiredFor(executablePath);
			if (labRequestConfiguration != null) {
				setSelectedWebBasedLabRequestConfiguration(labRequestConfiguration);
				// The popup gets a clone, and the original is kept as the selected configuration
				// so onWebBasedLabRequestOK can copy edits back onto it.
				webBasedLabRequestDetailsPopupController.setModel(labRequestConfiguration.clone());
				webBasedLabRequestDetailsPopupController.activate();
			} else {
				runLabResultServerWebApp(executablePath.substring(0, executablePath.length() - 4)); //".url" is 4 chars
			}

		}
	}

	private FXWebBasedLabRequestConfiguration additionalDetailsRequiredFor(final String appUrl) {
		// The app name is the text before the last ".url", for example Lab.url becomes Lab, which
		// gives the property webbasedlabrequest.Lab.requiresDetails, false by default.
		final String appName = appUrl.substring(0, appUrl.lastIndexOf(".url"));
		boolean requiresDetails = Configuration.getBooleanProperty("webbasedlabrequest." + appName + ".requiresDetails", false);
		if (requiresDetails) {
			FXUserConfiguration userConfiguration = context.getUserConfiguration();
			if (userConfiguration != null) {
				for (FXWebBasedLabRequestConfiguration labRequestConfiguration : userConfiguration.getWebBasedLabRequestConfigurations()) {
					// Returns the first matching configuration that lacks a user name or a
					// password. Null means no details are needed and the app can be launched
					// directly.
					if (appUrl.equals(labRequestConfiguration.getAppName() + ".url")) {
						if (StringUtils.isBlank(labRequestConfiguration.getUserName()) || StringUtils.isBlank(labRequestConfiguration.getPassword())) {
							return labRequestConfiguration;
						}
					}
				}
			}
		}
		return null;
	}

	private File createNewTempFile(final String title, final byte[] content) {
		Validate.notNull(content);
		try {
			File file;
			// For "report.pdf" the name is report plus the current millis and the suffix is .pdf.
			// For "a.tar.gz" only .gz is the suffix. A title without a dot is used whole with a
			// null suffix.
			final int lastIndexOf = title.lastIndexOf(".");
			if (lastIndexOf == -1) {
				file = FileUtils.createTmpFile(title, null, true);
			} else {
				final String fileName = title.substring(0, lastIndexOf);
				final String ext = title.substring(lastIndexOf + 1);
				file = FileUtils.createTmpFile((fileName + System.currentTimeMillis()), "." + ext, true);
			}
			org.apache.commons.io.FileUtils.writeByteArrayToFile(file, content);
			return file;
		} catch(IOException ioe) {
			LOG.log(Level.WARNING, "Exception during creation of new temp file", ioe);
			// The IOException is rethrown unchecked so it can leave the async supplier that calls
			// this method.
			throw new IllegalStateException("Exception during creation of new temp file", ioe);
		}
	}

	private boolean isLoadingData() {
		return loadingData;
	}

	private void setLoadingData(final boolean loadingData) {
		this.loadingData = loadingData;
	}

	private void helenaPublicationPopupClosed() {
		deactivateAndResetActiveController();
		// Re-enables the view after the Helena popup closes, on both success and cancel.
		setViewDisable(false);
	}
}
