/*
 * Drives a screen for composing and sending Chapter IV agreement requests for one patient. It
 * holds the request model and everything derived from the chosen paragraph (verses, added
 * documents, exclusions, included medications and error flags) in fields. Each setter pushes its
 * value to the view only while the controller is active, so activate() replays every field into
 * the view and deactivate() blanks the view again. Choosing a paragraph or changing the start date
 * or record language reloads this data through loadVersesAndAddedDocumentData. onAskSend runs
 * validate() and then sendRequest(), whose answer is passed to the subclass through
 * delegateResponseToView. An attachment popup and a paragraph search popup report back through the
 * listener methods, and ActiveControllerHelper opens and closes them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractChapterIVController;
import be.seldetor.emr.client.controller.AbstractChapterIVControllerListener;
import be.seldetor.emr.client.controller.AddAttachmentPopupControllerListener;
import be.seldetor.emr.client.controller.AskChapterIVAttachmentPopupController;
import be.seldetor.emr.client.controller.SearchParagraphPopupController;
import be.seldetor.emr.client.controller.SearchParagraphPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.ChapterIVValidationUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractChapterIVView;
import be.seldetor.emr.client.view.AbstractChapterIVViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskResponseType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.PDFCreationHelper;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXParagraphDataResponse;
import be.seldetor.emr.dto.javafx.FXParagraphExclusion;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVerse;
import be.seldetor.emr.dto.javafx.FXVerseList;

import com.google.inject.Injector;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Base controller that listens to its own view and to both popup controllers; the constructor
 * registers it with the popups so their callbacks arrive here. Subclasses supply
 * delegateResponseToView to present the service's answer.
 */
public abstract class AbstractChapterIVControllerImpl<T extends AbstractChapterIVControllerListener> extends
		ControllerWithListenersImpl<T>
		implements AbstractChapterIVController, AbstractChapterIVViewListener,
		AddAttachmentPopupControllerListener<FXChapterIVAskRequestAnnex>,
		SearchParagraphPopupControllerListener {

	/**
	 * Same view object that is passed to the superclass constructor, kept here with its Chapter IV
	 * type so its specific methods can be called directly.
	 */
	protected final AbstractChapterIVView<?> abstractChapterIVView;

	/**
	 * Tracks which popup is open; activate() and deactivate() reactivate or close it together with
	 * this controller.
	 */
	protected final ActiveControllerHelper activeControllerHelper;

	// models
	protected FXPatient patient;
	/**
	 * Created on demand by getVerseList when null, so callers never receive a null FXVerseList
	 * object.
	 */
	protected FXVerseList verseList;

	private final HostServicesDelegate hostServicesDelegate;
	private final SubContactBehaviourHelper subContactBehaviourHelper;

	private final AskChapterIVAttachmentPopupController askChapterIVAttachmentPopupController;
	private final SearchParagraphPopupController searchParagraphPopupController;

	/**
	 * Request being edited; it stays null until createAndSetNewRequest or an outside setModel call
	 * provides one. validate, onAttachment, onAttachmentDeleted and onEmailClicked dereference it
	 * without a null check, so they require a model.
	 */
	private FXChapterIVAskRequest model;

	private VISupport contactInformation;

	private Paragraph paragraph;

	/**
	 * Earlier requests that share the model's decision reference; loadPreviousRequests fills it
	 * asynchronously and validateDocuments passes it to the free-annex check.
	 */
	private List<FXChapterIVAskRequest> previousRequests;

	/**
	 * Existing agreement that a new request builds on: its paragraph code is used to find the
	 * paragraph, and its decision reference and end date seed the request.
	 */
	private FXChapterIVConsultResponse activeConsultResponse;

	/**
	 * Read by createAndSetNewRequest to set the request type and by filterVerseList to choose
	 * which verses to drop.
	 */
	private ChapterIVAskRequestType currentRequestType;

	private Collection<FXAddedDocument> addedDocuments;

	private Language recordLanguage;

	/**
	 * This field and the state fields below cache what the view shows, so that activate() can
	 * replay them after deactivate() has blanked the view.
	 */
	private String endDateError;

	private String agreementInfo;

	private List<String> includedMedications;
	private List<FXParagraphExclusion> paragraphExclusions;
	private List<String> exclusionRules;

	private List<Paragraph> paragraphData;

	private String versesError;

	private boolean ageOutOfRange;

	private boolean annexObligated;

	private boolean showParagraphError;

	private boolean showEndDateWarning;

	/**
	 * Maximal end date that startDateChanged computes from the verses and the start date, shown in
	 * the view; it is separate from the model's own end date.
	 */
	private Date endDate;

	public AbstractChapterIVControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final AbstractChapterIVView<?> abstractChapterIVView,
			final AskChapterIVAttachmentPopupController askChapterIVAttachmentPopupController,
			final SearchParagraphPopupController searchParagraphPopupController,
			final HostServicesDelegate hostServicesDelegate,
			final SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, abstractChapterIVView);

		this.abstractChapterIVView = abstractChapterIVView;

		this.askChapterIVAttachmentPopupController = askChapterIVAttachmentPopupController;
		// With this controller registered as listener, the annexes selected in the attachment
		// popup come back through onAddAttachmentPopupDocumentsSelected.
		this.askChapterIVAttachmentPopupController.addListener(this);

		this.searchParagraphPopupController = searchParagraphPopupController;
		// The paragraph search popup reports its result through onParagraphSelected or
		// onParagraphSelectionCancel.
		this.searchParagraphPopupController.addListener(this);

		this.activeControllerHelper = new ActiveControllerHelper(this);

		this.hostServicesDelegate = hostServicesDelegate;

		this.subContactBehaviourHelper = subContactBehaviourHelper;
	}

	@Override
	public void activate() {
		super.activate();

		// The order matters: the view is filled from every cached field before attach(), any open
		// popup is reactivated after that, and the loads are started last.
		updateViewDisable(isViewDisable());
		abstractChapterIVView.setRecordLanguage(getRecordLanguage());
		abstractChapterIVView.setParagraphData(getParagraphData());
		abstractChapterIVView.setModel(getModel());
		// Here the description uses the record language, as setParagraph does for the same text;
		// a null paragraph gives an empty text.
		final String paragraphText =
				getParagraph() == null ? "" : getParagraph().getParagraph() + " " + getParagraph().getDescription(
						getRecordLanguage());
		abstractChapterIVView.setParagraphText(paragraphText);
		abstractChapterIVView.setIncludedMedications(getIncludedMedications());
		abstractChapterIVView.setParagraphExclusions(getParagraphExclusions());
		abstractChapterIVView.setExclusionsRules(getExclusionRules());

		abstractChapterIVView.setVerses(getVerseList(), getPatient());

		abstractChapterIVView.showEndDateError(getEndDateError());
		abstractChapterIVView.showEndDateWarning(isShowEndDateWarning());
		abstractChapterIVView.showAgreementInfoLine(getAgreementInfo());
		abstractChapterIVView.showAgeOutOfRangeError(isAgeOutOfRange());
		abstractChapterIVView.setAnnexObligated(isAnnexObligated());
		abstractChapterIVView.showParagraphError(isShowParagraphError());
		abstractChapterIVView.showVersesError(getVersesError());
		abstractChapterIVView.setAddedDocuments(getAddedDocuments());
		abstractChapterIVView.setEndDate(getEndDate());

		abstractChapterIVView.attach();

		activeControllerHelper.activateActiveController();

		// A missing model is built from the active consult response or the current paragraph; if
		// neither exists, the model stays null.
		if(getModel() == null) {
			loadParagraph();
		}
		// Searches all paragraphs only when the cached list is null or empty, so this is not
		// repeated on every activation.
		fetchParagraphData();
	}

	@Override
	public void deactivate() {
		// Reverses activate: the popup is closed first, then the view is detached and every
		// element is reset to empty. The cached fields are kept for the next activation.
		activeControllerHelper.deactivateActiveController();
		abstractChapterIVView.detach();
		abstractChapterIVView.setModel(null);
		abstractChapterIVView.setAddedDocuments(Collections.emptyList());
		abstractChapterIVView.showVersesError(null);
		abstractChapterIVView.showParagraphError(false);
		abstractChapterIVView.setAnnexObligated(false);
		abstractChapterIVView.showAgeOutOfRangeError(false);
		abstractChapterIVView.showAgreementInfoLine(null);
		abstractChapterIVView.showEndDateError(null);
		abstractChapterIVView.showEndDateWarning(false);
		abstractChapterIVView.setExclusionsRules(null);
		abstractChapterIVView.setParagraphExclusions(null);
		abstractChapterIVView.setIncludedMedications(null);
		abstractChapterIVView.setParagraphText("");
		abstractChapterIVView.setVerses(null, null);
		abstractChapterIVView.setParagraphData(Collections.emptyList());
		abstractChapterIVView.hideValidationErrors();
		abstractChapterIVView.hideAttachmentError();
		abstractChapterIVView.setEndDate(null);

		// The view is re-enabled before the superclass deactivates; activate reapplies
		// isViewDisable() later.
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public ChapterIVAskRequestType getCurrentRequestType() {
		return currentRequestType;
	}

	@Override
	public void setCurrentRequestType(final ChapterIVAskRequestType type) {
		// With a model present, the type change reruns setModel on the same object. That reloads
		// previous requests, resets the paragraph (clearing verses and annexes) and, for
		// NEW_REQUEST or EXTENSION, reloads verse data from the active consult response.
		this.currentRequestType = type;
		if(model != null) {
			this.model.setType(type);
			if(getParagraph() != null) {
				// The paragraph is written into the model first because setModel reads it back
				// from the model through setParagraph.
				this.model.setParagraph(getParagraph());
			}
			setModel(this.model);
		}
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	public FXChapterIVAskRequest getModel() {
		return model;
	}

	@Override
	public void setModel(final FXChapterIVAskRequest model) {
		// Errors are hidden before the model is swapped, so errors from the old model are not
		// shown against the new one.
		if(isActive()) {
			// clear error messages
			abstractChapterIVView.hideValidationErrors();
		}
		this.model = model;
		if(isActive()) {
			abstractChapterIVView.setModel(model);
		}
		if(model != null) {
			// A model without a patient takes the controller's current patient.
			if(model.getPatient() == null) {
				model.setPatient(getPatient());
			}
			// Previous requests matter only when the model continues an earlier decision;
			// otherwise they are cleared, so validateDocuments sees an empty list.
			if(StringUtils.isNotBlank(model.getDecisionReference())) {
				loadPreviousRequests(model.getDecisionReference());
			} else {
				setPreviousRequests(null);
			}

			// setParagraph discards all derived data and the model's annexes and verses, so the
			// verse load below starts from a clean state; for any other request type nothing is
			// reloaded.
			setParagraph(model.getParagraph());
			if(model.getType() == ChapterIVAskRequestType.NEW_REQUEST
					|| model.getType() == ChapterIVAskRequestType.EXTENSION) {
				loadVersesAndAddedDocumentData(getActiveConsultResponse());
			}
		} else {
			setParagraph(null);
		}
	}

	@Override
	public void onEmailClicked(final String email, final FXChapterIVAskResponseWrapper response) {
		// The paragraph comes from the model rather than the controller field, and a model must
		// exist.
		listeners.forEach(l -> l.onEmailClicked(email, response, getModel().getParagraph()));
	}

	@Override
	public void onAskSend() {
		// Listeners are told that loading has started before validation runs. If validation fails,
		// the view is re-enabled and loading is ended here; if it passes, that is left to
		// sendRequest and its callbacks.
		listeners.forEach(AbstractChapterIVControllerListener::onLoadingData);
		if(validate()) {
			sendRequest();
		} else {
			updateViewDisable(false);
			listeners.forEach(AbstractChapterIVControllerListener::onDataLoaded);
		}
	}

	public FXChapterIVConsultResponse getActiveConsultResponse() {
		return activeConsultResponse;
	}

	@Override
	public void setActiveConsultResponse(final FXChapterIVConsultResponse activeConsultResponse) {
		this.activeConsultResponse = activeConsultResponse;
	}

	@Override
	public boolean isDirty() {
		// Without a model there are no unsaved changes.
		return getModel() != null && getModel().getDirty();
	}

	@Override
	public boolean validate() {
		// The selected paragraph, its code and its description in the record language are copied
		// into the model first, so the request carries them even if the model was built without
		// them.
		if(getParagraph() != null) {
			getModel().setParagraph(getParagraph());
			getModel().setParagraphCode(getParagraph().getParagraph());
			getModel().setParagraphText(getParagraph().getDescription(getRecordLanguage()));
		}
		// Every check runs even after an earlier one has failed, because &= does not
		// short-circuit, so all error messages appear together. For example, an invalid view plus
		// too few verses returns false and still sets the verses error.
		boolean validate = abstractChapterIVView.validate();

		final List<String> warningList = new ArrayList<>();
		final List<String> versesErrorList = new ArrayList<>();
		// Extensions skip the free-annex document check.
		if(getModel().getType() != ChapterIVAskRequestType.EXTENSION) {
			validate &= validateDocuments(getModel(), warningList);
		}
		validate &= doVersesCheck(versesErrorList);

		validate &= doAgeCheck(getModel(), versesErrorList);
		validate &= doEndDateCheck(getModel());

		// Warnings appear in a dialog only when every check passed; the verse and age errors are
		// joined into one text, one message per line.
		if(validate && CollectionUtils.isNotEmpty(warningList)) {
			dialogs.message(String.join("\n", warningList), null, false, null);
		}
		// The verses error is only set here and never cleared; setParagraph clears it.
		if(CollectionUtils.isNotEmpty(versesErrorList)) {
			setVersesError(String.join("\n", versesErrorList));
		}

		return validate;
	}

	public List<FXParagraphExclusion> getParagraphExclusions() {
		return paragraphExclusions;
	}

	public void setParagraphExclusions(final List<FXParagraphExclusion> paragraphExclusions) {
		this.paragraphExclusions = paragraphExclusions;
		if(isActive()) {
			abstractChapterIVView.setParagraphExclusions(paragraphExclusions);
		}
	}

	public Paragraph getParagraph() {
		return paragraph;
	}

	@Override
	public void setParagraph(final Paragraph paragraph) {
		// Any paragraph change discards everything derived from the old paragraph: verses, verse
		// error, agreement info, added documents, and the model's annexes and verses. Callers that
		// need fresh data call loadVersesAndAddedDocumentData afterwards.
		this.paragraph = paragraph;
		final String paragraphText =
				paragraph == null ? "" : paragraph.getParagraph() + " " + paragraph.getDescription(
						getRecordLanguage());
		if(isActive()) {
			abstractChapterIVView.setParagraphText(paragraphText);
		}
		setVerseList(null);
		setVersesError(null);
		setAgreementInfo(null);
		setAddedDocuments(Collections.emptyList());

		if(getModel() != null) {
			getModel().getAnnexes().clear();
			getModel().getVerses().clear();
		}
	}

	@Override
	public void onOpenAddedDocument(final FXAddedDocument addedDocument) {
		// The language is read before the asynchronous work, so the lambda uses the value from the
		// moment of the click.
		final Language language = getRecordLanguage();
		doAsync(() -> {
			if(addedDocument.getAddressURL().contains("https://")) {
				return PDFCreationHelper.createPdf(FXMedicationUtility.generateURL(addedDocument.getAddressURL(),
						language));
			} else {
				final String httpsUrl = addedDocument.getAddressURL().replace("http://", "https://");
				return PDFCreationHelper.createPdf(FXMedicationUtility.generateURL(httpsUrl, language));
			}
		}, pdfFile -> {
			if(pdfFile.exists()) {
				hostServicesDelegate.showDocument(pdfFile);
			}
		}, exception -> {
			LOG.log(Level.WARNING, exception.getMessage());
			dialogs.error(exception, null);
		});
	}

	@Override
	public void onOpenAnnex(final FXChapterIVAskRequestAnnex annex) {
		// The annex bytes are written to a temporary PDF file so they can be passed to
		// showDocument.
		final File file = FileUtils.createTmpFileWithContent("application/pdf", annex.getAnnex(), true);
		hostServicesDelegate.showDocument(file);
	}

	@Override
	public void onAttachment(final FXAddedDocument addedDocument) {
		// Sums the byte lengths of the existing annexes, counting missing content as zero; for
		// example, annexes of 100 and 250 bytes give 350. That total, the annex count and the set
		// of titles tell the popup what is already occupied.
		double totalAttachmentSize = 0;
		for(FXChapterIVAskRequestAnnex document : getModel().getAnnexes()) {
			if(document.getAnnex() != null) {
				totalAttachmentSize += document.getAnnex().length;
			}
		}
		askChapterIVAttachmentPopupController.setCurrentAddedDocument(addedDocument);
		final Set<String> attachmentFileNames =
				getModel().getAnnexes().stream().map(FXChapterIVAskRequestAnnex::getTitle)
						.collect(Collectors.toSet());
		askChapterIVAttachmentPopupController
				.setAttachmentDetailsOccupied(totalAttachmentSize, getModel().getAnnexes().size(), attachmentFileNames);
		activeControllerHelper.activateController(askChapterIVAttachmentPopupController);
	}

	@Override
	public void onAttachmentDeleted(final FXChapterIVAskRequestAnnex annex) {
		getModel().getAnnexes().remove(annex);
		if(isActive()) {
			abstractChapterIVView.updateAttachments();
		}
	}

	@Override
	public void onAddAttachmentPopupCancel() {
		// Closes the popup and re-enables this view; the model's annexes stay unchanged.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setViewDisable(false);
	}

	@Override
	public void onAddAttachmentPopupDocumentsSelected(final List<FXChapterIVAskRequestAnnex> newDocuments) {
		// The new annexes are appended exactly as received; nothing here checks for duplicates.
		getModel().getAnnexes().addAll(newDocuments);
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		abstractChapterIVView.updateAttachments();
		setViewDisable(false);
	}

	@Override
	public void clearParagraphItems() {
		// Sets the derived data to null rather than to empty lists, and the view receives null for
		// each.
		setAddedDocuments(null);
		setVerseList(null);
		setExclusionRules(null);
		setIncludedMedications(null);
		setParagraphExclusions(null);
	}

	@Override
	public void onDecisionReferenceChanged(final String decisionReference) {
		loadAndCheckResponsesForExtension(decisionReference);
	}

	@Override
	public void onParagraphSelected(final Paragraph paragraph) {
		// The search popup closes first and the model is marked dirty, so isDirty reports unsaved
		// changes. Verse data is then reloaded with no consult response, so it comes only from the
		// chosen paragraph.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		if(getModel() != null) {
			getModel().setDirty(true);
		}
		setParagraph(paragraph);
		loadVersesAndAddedDocumentData(null);
	}

	@Override
	public void onMedicationSearch() {
		// The search popup returns its choice through onParagraphSelected or
		// onParagraphSelectionCancel.
		activeControllerHelper.activateController(searchParagraphPopupController);
	}

	@Override
	public void onParagraphSelectionCancel() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onSelectSearchMedicationResults(final List<FXMedicationSearchResult> searchResults) {
		activeControllerHelper.activateController(searchParagraphPopupController);
	}

	@Override
	public void onStartDateChanged(final Date startDate) {
		// Verse data depends on the start date, because a past start date is used as the reference
		// date, so the data is reloaded.
		loadVersesAndAddedDocumentData(null);
	}

	@Override
	public void startDateChanged(final Date startDate) {
		// Recomputes the maximal end date from the current verses; with no verses, or while
		// inactive, the end date keeps its previous value.
		final List<FXVerse> verses = getVerseList().getVerseList();
		if(CollectionUtils.isNotEmpty(verses) && isActive()) {
			setEndDate(ChapterIVValidationUtility.calculateMaximalEndDate(verses, startDate));
		}
	}

	@Override
	public void onVerseSelected() {
		final FXChapterIVAskRequest request = getModel();
		if(request != null && getVerseList() != null) {
			// Rebuilds the model's selection from scratch using the verses' selected flags and
			// storing only verse numbers, so deselected verses also drop out.
			request.getVerses().clear();
			getVerseList().getVerseList().forEach(verse -> {
				if(verse.getSelected()) {
					FXChapterIVAskRequestVerse verseObject = new FXChapterIVAskRequestVerse();
					verseObject.setVerseNumber(verse.getVerseNum());
					request.getVerses().add(verseObject);
				}
			});
		}
	}

	protected FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// Both popups receive the same patient. Only a non-null patient changes the record
		// language, which in turn refetches paragraph and verse data; a null patient keeps the
		// previous language.
		askChapterIVAttachmentPopupController.setPatient(patient);
		searchParagraphPopupController.setPatient(patient);
		if(patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	protected void sendRequest() {
		// The model and its patient are captured before the asynchronous work, so a later setModel
		// does not change which request is sent.
		final FXChapterIVAskRequest currentModel = getModel();
		final FXPatient currentPatient = currentModel.getPatient();

		doAsync(() -> {
			// A hidden sub-contact of type FILE_UPDATE is linked to the request before the
			// agreement service is called.
			subContactBehaviourHelper.linkHiddenSubContact(currentModel, null, ContactType.FILE_UPDATE);
			return injector.getInstance(Chapter4AgreementService.class)
					.askChap4MedicalAdvisorAgreement(currentPatient, currentModel);
		}, response -> {
			setViewDisable(false);
			delegateResponseToView(response);
		}, exception -> {
			setViewDisable(false);
			// eHealth communication failures reach the listeners as such; any other failure ends
			// the loading state and is passed to onFailure.
			if(exception instanceof EHealthCommunicationException communicationException) {
				listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
			} else {
				listeners.forEach(AbstractChapterIVControllerListener::onDataLoaded);
				onFailure.response(exception);
			}
		});
	}

	/**
	 * Called with the service's answer after the view has been re-enabled; the subclass decides
	 * how to show it.
	 */
	protected abstract void delegateResponseToView(final FXChapterIVAskResponseWrapper askResponseWrapper);

	protected void createAndSetNewRequest(final FXPatient patient, final Paragraph paragraph) {
		// Builds a complete request with today's action date, the user's confidentiality and the
		// record language; setModel then triggers loading of previous requests and verse data.
		final ChapterIVAskRequestType selectedRequestType = getCurrentRequestType();
		final FXChapterIVAskRequest request = new FXChapterIVAskRequest();
		request.setPatient(patient);
		request.setActionDateMask(DateMaskEnum.DDMMYYYY);
		request.setActionDate(new Date());
		request.setType(selectedRequestType);
		request.setConfidentiality(context.getUser().getConfidentiality());
		request.setComplete(true);
		request.setParagraph(paragraph);
		request.setLanguage(getRecordLanguage());
		final FXChapterIVConsultResponse consultResponse = getActiveConsultResponse();
		request.setDecisionReference(consultResponse != null ? consultResponse.getDecisionReference() : null);

		// An extension starts on the day after the consult response's end date, so an end date of
		// day N gives day N+1; an agreement without an end date starts today. An extension
		// requires an active consult response.
		if(selectedRequestType == ChapterIVAskRequestType.EXTENSION) {
			assert consultResponse != null;
			request.setStartDate(consultResponse.getEndDate() == null ? new Date() :
					DateTimeUtils.addDayToDate(consultResponse.getEndDate(), 1));
		} else {
			request.setStartDate(new Date());
		}
		setModel(request);
	}

	/**
	 * With a consult response, the paragraph is looked up by its code, and a request is built only
	 * if one is found; listeners get onDataLoaded either way once the lookup succeeds. Without a
	 * response, an already chosen paragraph is used; with neither, nothing happens.
	 */
	protected void loadParagraph() {
		final FXPatient currentPatient = getPatient();
		final FXChapterIVConsultResponse consultResponse = getActiveConsultResponse();
		if(consultResponse != null) {
			listeners.forEach(AbstractChapterIVControllerListener::onLoadingData);
			doAsync(() -> injector.getInstance(MedicationLookupService.class)
					.findParagraphByCode(consultResponse.getParagraphCode()), paragraph -> {
				if(paragraph != null) {
					createAndSetNewRequest(currentPatient, paragraph);
				}
				listeners.forEach(AbstractChapterIVControllerListener::onDataLoaded);
			});
		} else if(getParagraph() != null) {
			createAndSetNewRequest(currentPatient, getParagraph());
		}
	}

	protected VISupport getContactInformation() {
		return contactInformation;
	}

	@Override
	public void setContactInformation(final VISupport contactInformation) {
		this.contactInformation = contactInformation;
	}

	protected void loadAndCheckResponsesForExtension(final String decisionReference) {
		// Requires a model. Any response with the same decision reference, type AGREEMENT and no
		// end date turns the warning on; otherwise it is turned off. A null reference matches only
		// responses whose reference is also null.
		if(ChapterIVAskRequestType.EXTENSION == getModel().getType()) {
			final FXPatient currentPatient = getPatient();
			doAsync(() -> injector.getInstance(Chapter4AgreementService.class).findAllResponses(currentPatient),
					responses -> {
						final boolean anyMatch = responses.stream().filter(
								response -> StringUtils.equals(decisionReference, response.getDecisionReference()))
								.anyMatch(response -> ChapterIVAskResponseType.AGREEMENT == response.getType()
										&& response.getEndDate() == null);
						setShowEndDateWarning(anyMatch);
					});
		}
	}

	/**
	 * Lazy creation keeps the validation helpers free of null checks on the list object.
	 */
	protected FXVerseList getVerseList() {
		if(verseList == null) {
			verseList = new FXVerseList();
		}
		return verseList;
	}

	protected void setVerseList(final FXVerseList verseList) {
		this.verseList = verseList;
		if(isActive()) {
			abstractChapterIVView.setVerses(verseList, getPatient());

			// When active and the list has verses, a package-number warning derived from them
			// appears as a dialog; a null or empty list only updates the view.
			if(verseList != null && CollectionUtils.isNotEmpty(verseList.getVerseList())) {
				final String packageMessage = ChapterIVValidationUtility
						.getPackageNumberWarning(verseList.getVerseList(), getRecordLanguage());

				if(StringUtils.isNotEmpty(packageMessage)) {
					dialogs.message(packageMessage, null, false, null);
				}
			}
		}
	}

	/**
	 * Filters the verse list by request type. For a new request, verses of type 'P' are removed; otherwise verses of
	 * type 'N' are removed. Verses without a request type are always kept.
	 * 
	 * @param verseList
	 *            the verse list to be filtered
	 * @return the filtered list
	 */
	protected FXVerseList filterVerseList(final FXVerseList verseList) {
		if(verseList != null && CollectionUtils.isNotEmpty(verseList.getVerseList())) {
			final boolean isNewRequest = getCurrentRequestType() == ChapterIVAskRequestType.NEW_REQUEST;

			final List<FXVerse> verses = verseList.getVerseList().stream().filter(fxVerse -> {
				final String requestType = fxVerse.getRequestType();
				if(StringUtils.isNotBlank(requestType)) {
					if(isNewRequest) {
						// The comparison ignores case, so a verse of type 'p' is also dropped for
						// a new request; EXTENSION and every other type drop 'N' instead.
						return !StringUtils.equalsIgnoreCase("P", requestType);
					} else {
						return !StringUtils.equalsIgnoreCase("N", requestType);
					}
				} else {
					return true;
				}
			}).collect(Collectors.toList());
			// The passed object is changed in place and returned, so anyone already holding it
			// sees the filtered verses.
			verseList.setVerseList(verses);
		}
		return verseList;
	}

	protected void loadVersesAndAddedDocumentData(final FXChapterIVConsultResponse response) {
		final Paragraph currentParagraph = getParagraph();
		if(currentParagraph == null && response == null) {
			// do not load, no paragraph selected, clear everything
			clearParagraphItems();
		} else {
			// The model, patient and language are captured before the asynchronous work, so the
			// callback uses the state at the time of the request.
			listeners.forEach(AbstractChapterIVControllerListener::onLoadingData);
			final FXChapterIVAskRequest currentModel = getModel();
			final FXPatient currentPatient = getPatient();
			final Language language = getRecordLanguage();
			doAsync(() -> {
				boolean paragraphDataLoaded = false;
				Paragraph pParagraph = currentParagraph;
				// The paragraph is looked up by the response's code only when none is selected or
				// the codes differ; the flag tells the callback to adopt the looked-up paragraph.
				if(response != null && (pParagraph == null || !pParagraph.getParagraph()
						.equals(response.getParagraphCode()))) {
					pParagraph = injector.getInstance(MedicationLookupService.class)
							.findParagraphByCode(response.getParagraphCode());
					paragraphDataLoaded = true;
				}

				if(pParagraph != null) {
					final Calendar startDate;
					// The model's start date is the reference date only when DateTimeUtils.isPast
					// reports it as past; a future or missing start date uses the current time.
					// Without a model, the current time is used.
					if(currentModel != null && currentModel.getStartDate() != null
							&& DateTimeUtils.isPast(currentModel.getStartDate())) {
						startDate = DateTimeUtils.toCalendar(currentModel.getStartDate());
					} else {
						startDate = Calendar.getInstance();
					}
					final FXParagraphDataResponse paragraphDataResponse = injector.getInstance(CivicsService.class)
							.findParagraphData(pParagraph, startDate, language);

					return Pair.of(paragraphDataLoaded ? pParagraph : null, paragraphDataResponse);
				} else {
					// Without a paragraph, an empty response is returned and the callback carries
					// on with its content.
					return Pair.of(paragraphDataLoaded ? pParagraph : null, new FXParagraphDataResponse());
				}
			}, pair -> {
				setViewDisable(false);
				if(pair.getLeft() != null) {
					// setParagraph clears all derived data, so it must run before the new verses
					// and documents are set, or it would wipe them.
					setParagraph(pair.getLeft());
				}
				final FXParagraphDataResponse paragraphDataResponse = pair.getRight();
				listeners.forEach(AbstractChapterIVControllerListener::onDataLoaded);

				final FXVerseList verses = filterVerseList(paragraphDataResponse.getVerseList());
				final List<FXAddedDocument> addedDocumentList = paragraphDataResponse.getAddedDocuments();
				if(CollectionUtils.isNotEmpty(addedDocumentList)) {
					// the documents must be ordered by sequence number
					final Collection<FXAddedDocument> filteredSet = new TreeSet<>(
							Comparator.comparing(FXAddedDocument::getDocumentSeq));
					filteredSet.addAll(addedDocumentList);
					setAddedDocuments(filteredSet);
				} else {
					setAddedDocuments(addedDocumentList);
				}
				setVerseList(verses);
				setShowParagraphError(false);

				// With verses, the agreement info, age range and annex obligation are derived from
				// them. Without verses, an extension with a chosen paragraph shows the paragraph
				// error; in every other case the error stays off from the line above.
				if(verses != null && CollectionUtils.isNotEmpty(verses.getVerseList())) {
					setAgreementInfo(
							ChapterIVValidationUtility.retrieveAgreementInfoMessage(verses.getVerseList(), language));
					setAgeOutOfRange(
							ChapterIVValidationUtility.isAgeOutOfRange(currentPatient, verses.getVerseList()));
					setAnnexObligated(ChapterIVValidationUtility.areAnnexesObligated(verses.getVerseList()));
				} else if(currentModel != null && currentParagraph != null
						&& ChapterIVAskRequestType.EXTENSION == currentModel.getType()) {
					setShowParagraphError(true);
				}
				setExclusionRules(paragraphDataResponse.getExclusionRules());
				setIncludedMedications(paragraphDataResponse.getIncludedMedications());
				setParagraphExclusions(paragraphDataResponse.getParagraphExclusions());
				assert currentModel != null;
				// Runs last, so the maximal end date is computed from the verses just set.
				startDateChanged(currentModel.getStartDate());
			}, exception -> {
				// eHealth failures re-enable the view and go to the listeners. Other failures are
				// logged and shown in a dialog whose callback re-enables the view and ends the
				// loading state.
				if(exception instanceof EHealthCommunicationException communicationException) {
					setViewDisable(false);
					listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
				} else {
					logException(exception, Level.SEVERE);
					dialogs.error(exception, () -> {
						setViewDisable(false);
						listeners.forEach(AbstractChapterIVControllerListener::onDataLoaded);
					});
				}
			});
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		// A language change refreshes the paragraph list if it is empty; for an existing model it
		// also sets the model's language and reloads verse data, because the texts depend on the
		// language.
		this.recordLanguage = recordLanguage;

		if(isActive()) {
			abstractChapterIVView.setRecordLanguage(recordLanguage);
		}

		fetchParagraphData();

		if(getModel() != null) {
			getModel().setLanguage(recordLanguage);
			loadVersesAndAddedDocumentData(null);
		}
	}

	protected Date getEndDate() {
		return endDate;
	}

	protected void setEndDate(final Date endDate) {
		this.endDate = endDate;

		if(isActive()) {
			abstractChapterIVView.setEndDate(endDate);
		}
	}

	private void fetchParagraphData() {
		if(CollectionUtils.isEmpty(getParagraphData())) {
			doAsync(() -> injector.getInstance(MedicationLookupService.class)
					.searchAllParagraphs(), this::setParagraphData);
		}
	}

	private List<Paragraph> getParagraphData() {
		return paragraphData;
	}

	private void setParagraphData(final List<Paragraph> paragraphs) {
		this.paragraphData = paragraphs;
		if(isActive()) {
			abstractChapterIVView.setParagraphData(paragraphs);
		}
	}

	private String getVersesError() {
		return versesError;
	}

	private void setVersesError(final String versesError) {
		this.versesError = versesError;
		if(isActive()) {
			abstractChapterIVView.showVersesError(versesError);
		}
	}

	private boolean validateDocuments(final FXChapterIVAskRequest request, final List<String> warningList) {
		// When checkFreeAnnexes fails, a complete request is blocked with an attachment error,
		// while an incomplete one passes with a single warning added. When the check succeeds,
		// nothing is added and validation passes.
		final List<FXVerse> verses = getVerseList() != null ? getVerseList().getVerseList() : new ArrayList<>();
		final String documentWarning =
				I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.documents.warning",
						getRecordLanguage());

		boolean documentsCheck = true;

		if(!ChapterIVValidationUtility.checkFreeAnnexes(request, getPreviousRequests(), verses)) {
			if(request.getComplete()) {
				if(isActive()) {
					abstractChapterIVView.showFreeAttachmentError(
							I18NUtility.getMessageForLanguage(
									"administrative.chapterIV.ask.validation.documents.error",
									getRecordLanguage()));
				}
				documentsCheck = false;
			} else {
				if(isActive()) {
					abstractChapterIVView.hideAttachmentError();
				}
				if(!warningList.contains(documentWarning)) {
					warningList.add(documentWarning);
				}
			}
		}
		return documentsCheck;
	}

	private boolean doVersesCheck(final List<String> versesErrorList) {
		// An empty message means enough verses are selected.
		final String errorMessage = ChapterIVValidationUtility.checkMinimumVersesSelected(getVerseList().getVerseList(),
				getRecordLanguage());
		if(StringUtils.isNotEmpty(errorMessage)) {
			versesErrorList.add(errorMessage);
			return false;
		}

		return true;
	}

	private boolean doAgeCheck(final FXChapterIVAskRequest request, final List<String> errorList) {
		final String errorMessage = ChapterIVValidationUtility.checkAgeRestrictions(request,
				getVerseList().getVerseList(), getRecordLanguage());
		if(StringUtils.isNotEmpty(errorMessage)) {
			errorList.add(errorMessage);
			return false;
		}
		return true;
	}

	private boolean doEndDateCheck(final FXChapterIVAskRequest request) {
		// The check runs only when both dates are set. A failure sets the end-date error; a pass
		// clears any earlier error.
		if(request.getEndDate() != null && request.getStartDate() != null) {
			final String errorMessage = ChapterIVValidationUtility
					.checkEndDate(getVerseList().getVerseList(), request.getEndDate(), request.getStartDate());
			if(StringUtils.isNotBlank(errorMessage)) {
				setEndDateError(errorMessage);
				return false;
			}
		}
		setEndDateError(null);
		return true;
	}

	private String getEndDateError() {
		return endDateError;
	}

	private void setEndDateError(final String errorMessage) {
		this.endDateError = errorMessage;
		if(isActive()) {
			abstractChapterIVView.showEndDateError(errorMessage);
		}
	}

	private void loadPreviousRequests(final String decisionReference) {
		final FXPatient currentPatient = getPatient();
		// Fetches all requests of the patient and keeps those with the same decision reference.
		// The result arrives later, so a validate call made before then still sees the earlier
		// list.
		doAsync(() -> injector.getInstance(Chapter4AgreementService.class).findAllRequests(currentPatient),
				requests -> setPreviousRequests(requests.stream().filter(
						req -> StringUtils.equals(req.getDecisionReference(), decisionReference))
						.collect(Collectors.toList())));
	}

	private List<FXChapterIVAskRequest> getPreviousRequests() {
		if(previousRequests == null) {
			previousRequests = new ArrayList<>();
		}
		return previousRequests;
	}

	private void setPreviousRequests(final List<FXChapterIVAskRequest> previousRequests) {
		this.previousRequests = previousRequests;
	}

	private boolean isShowEndDateWarning() {
		return showEndDateWarning;
	}

	private void setShowEndDateWarning(final boolean showEndDateWarning) {
		this.showEndDateWarning = showEndDateWarning;
		if(isActive()) {
			abstractChapterIVView.showEndDateWarning(showEndDateWarning);
		}
	}

	private List<String> getIncludedMedications() {
		return includedMedications;
	}

	private void setIncludedMedications(final List<String> includedMedications) {
		this.includedMedications = includedMedications;
		if(isActive()) {
			abstractChapterIVView.setIncludedMedications(includedMedications);
		}
	}

	private List<String> getExclusionRules() {
		return exclusionRules;
	}

	private void setExclusionRules(final List<String> exclusionRules) {
		this.exclusionRules = exclusionRules;
		if(isActive()) {
			abstractChapterIVView.setExclusionsRules(exclusionRules);
		}
	}

	private boolean isAnnexObligated() {
		return annexObligated;
	}

	private void setAnnexObligated(final boolean annexObligated) {
		this.annexObligated = annexObligated;
		if(isActive()) {
			abstractChapterIVView.setAnnexObligated(annexObligated);
		}
	}

	private boolean isAgeOutOfRange() {
		return ageOutOfRange;
	}

	private void setAgeOutOfRange(final boolean ageOutOfRange) {
		this.ageOutOfRange = ageOutOfRange;
		if(isActive()) {
			abstractChapterIVView.showAgeOutOfRangeError(ageOutOfRange);
		}
	}

	private String getAgreementInfo() {
		return agreementInfo;
	}

	private void setAgreementInfo(final String agreementInfo) {
		this.agreementInfo = agreementInfo;
		// Every value is pushed to the view while active, so a null value blanks the line.
		if(isActive()) {
			abstractChapterIVView.showAgreementInfoLine(agreementInfo);
		}
	}

	private boolean isShowParagraphError() {
		return showParagraphError;
	}

	protected void setShowParagraphError(final boolean showParagraphError) {
		this.showParagraphError = showParagraphError;
		if(isActive()) {
			abstractChapterIVView.showParagraphError(showParagraphError);
		}
	}

	private Collection<FXAddedDocument> getAddedDocuments() {
		return addedDocuments;
	}

	/**
	 * Accepts the sorted TreeSet, an unsorted list, an empty list or null, and passes it to the
	 * view unchanged.
	 */
	protected void setAddedDocuments(final Collection<FXAddedDocument> addedDocuments) {
		this.addedDocuments = addedDocuments;
		if(isActive()) {
			abstractChapterIVView.setAddedDocuments(addedDocuments);
		}
	}
}
