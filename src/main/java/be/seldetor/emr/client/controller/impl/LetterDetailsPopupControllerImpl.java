/*
 * Drives a popup that shows one letter or lab result and lets the user print it, open it as a PDF,
 * open attachments, save a summary or lab result, and turn selected text into a note, treatment or
 * episode. setModel stores the data, and it reaches the view only while the popup is active;
 * activate pushes it again, and deactivate clears the view. Most actions disable the view first
 * and re-enable it in the callback of a background task started with doAsync, then report the
 * outcome to registered listeners. The nested treatment and episode popups are opened through
 * ActiveControllerHelper and report back through the listener callbacks implemented here, which
 * re-enable the view and close the nested popup.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.EpisodePopupController;
import be.seldetor.emr.client.controller.EpisodePopupControllerListener;
import be.seldetor.emr.client.controller.LetterDetailsPopUpControllerListener;
import be.seldetor.emr.client.controller.LetterDetailsPopupController;
import be.seldetor.emr.client.controller.TreatmentPopupController;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.NavigationDirection;
import be.seldetor.emr.client.service.FhirLabService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LetterDetailsPopupView;
import be.seldetor.emr.client.view.LetterDetailsPopupViewListener;
import be.seldetor.emr.common.dto.LabResourceType;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class LetterDetailsPopupControllerImpl
		extends
		ControllerWithListenersImpl<LetterDetailsPopUpControllerListener>
		implements
		LetterDetailsPopupController,
		LetterDetailsPopupViewListener,
		TreatmentPopupControllerListener,
		EpisodePopupControllerListener {

	protected final LetterDetailsPopupView letterDetailsPopupView;
	protected final PDFCreationService pdfCreationService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final TreatmentPopupController treatmentPopupController;
	protected final EpisodePopupController episodePopupController;
	protected final ActiveControllerHelper activeControllerHelper;
	private final PrinterService printerService;
	private final HostServicesDelegate hostServicesDelegate;

	private FXPatient patient;
	private Language recordLanguage;
	private FXLetter letter;
	private FXLabResult labResult;
	/**
	 * Kept apart from labResult and passed unchanged to the view and to lab-result PDF rendering.
	 */
	private List<FXLabResultEntry> labResultEntries;

	/**
	 * The arrow flags are stored even while inactive, so activate can reapply them to the view.
	 */
	private boolean enableNextArrow;
	private boolean enablePrevArrow;

	@Inject
	public LetterDetailsPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final LetterDetailsPopupView letterDetailsPopupView,
			final PDFCreationService pdfCreationService, final PrinterService printerService,
			final HostServicesDelegate hostServicesDelegate,
			final SubContactBehaviourHelper subContactBehaviourHelper, final TreatmentPopupController treatmentPopupController,
			final EpisodePopupController episodePopupController) {
		super(injector, context, dialogs, letterDetailsPopupView);
		this.letterDetailsPopupView = letterDetailsPopupView;
		this.pdfCreationService = pdfCreationService;
		this.printerService = printerService;
		this.hostServicesDelegate = hostServicesDelegate;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.treatmentPopupController = treatmentPopupController;
		this.episodePopupController = episodePopupController;
		// Tracks which nested popup (treatment or episode) is currently open, so deactivate and
		// reset can close it.
		this.activeControllerHelper = new ActiveControllerHelper(this);

		// The nested popup instances are injected once and reused for every letter, so this
		// setting and the listener registrations below happen only here.
		this.treatmentPopupController.setFromContactScreen(false);

		// These registrations are never removed in deactivate, so nested popup callbacks reach
		// this controller whether or not it is active.
		this.treatmentPopupController.addListener(this);
		this.episodePopupController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Stored disable state and arrow flags are restored before the view is attached, any
		// nested popup that was open is reactivated, and the model is pushed last because
		// setModelInView may start an asynchronous document load.
		updateViewDisable(isViewDisable());
		letterDetailsPopupView.enableNavigationArrows(isEnablePrevArrow(), isEnableNextArrow());
		letterDetailsPopupView.addListener(this);
		letterDetailsPopupView.attach();
		activeControllerHelper.activateActiveController();
		setModelInView(getLetter(), getLabResult(), getLabResultEntries());
	}

	@Override
	public void deactivate() {
		// Undoes activate in reverse order: the nested popup closes first, then the view is
		// detached and given an empty model, with its arrows and disabled state reset.
		activeControllerHelper.deactivateActiveController();
		letterDetailsPopupView.detach();
		letterDetailsPopupView.removeListener(this);
		setModelInView(null, null, null);
		letterDetailsPopupView.enableNavigationArrows(false, false);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setModel(final FXLetter letter, final FXLabResult labResult, final List<FXLabResultEntry> entries) {
		// A clone of the letter is stored, so later in-place changes such as setSummary and
		// setDocuments go to that copy and not to the caller's instance; the lab result and
		// entries are stored as given.
		setLetter(null == letter ? null : letter.clone());
		setLabResult(labResult);
		setLabResultEntries(entries);
		// While inactive the model is only stored; activate pushes it to the view later.
		if (isActive()) {
			this.setModelInView(getLetter(), getLabResult(), getLabResultEntries());
		}
	}

	@Override
	public void onPrint() {
		// A letter that is not of type LAB_RESULT wins; otherwise a stored lab result is printed.
		// For example, a LAB_RESULT letter with a lab result set takes the lab-result branch. With
		// neither, no async callback would run, so the view is re-enabled here.
		setViewDisable(true);
		if (isNormalLetter(getLetter())) {
			printLetter(getLetter(), true, getPatient());
		} else if (getLabResult() != null) {
			printLabResult(getLabResult(), getLabResultEntries(), true, getPatient());
		} else {
			setViewDisable(false);
		}
	}

	@Override
	public void onGeneratePDF() {
		// Same choice as onPrint with doPrint false, so the PDF is shown instead of printed; the
		// view is not disabled first, but both paths re-enable it in their callbacks.
		if (isNormalLetter(getLetter())) {
			printLetter(getLetter(), false, getPatient());
		} else if (getLabResult() != null) {
			printLabResult(getLabResult(), getLabResultEntries(), false, getPatient());
		} else {
			setViewDisable(false);
		}
	}

	/**
	 * A null letter counts as not normal, so the caller falls through to the lab-result check.
	 */
	private static boolean isNormalLetter(final FXLetter letter) {
		return letter != null && letter.getType() != LetterType.LAB_RESULT;
	}

	@Override
	public void onClose() {
		listeners.forEach(l -> l.onLetterDetailsPopupClose());
	}

	@Override
	public void onNavigateNext() {
		// Nothing here re-enables the view; it is re-enabled when setModelInView runs for the next
		// model while the popup is active.
		setViewDisable(true);
		listeners.forEach(l -> l.onLetterDetailsPopupNavigation(NavigationDirection.NEXT));
	}

	@Override
	public void onNavigatePrevious() {
		setViewDisable(true);
		listeners.forEach(l -> l.onLetterDetailsPopupNavigation(NavigationDirection.PREVIOUS));
	}

	@Override
	public void enableNavigationArrows(final boolean enablePrevArrow, final boolean enableNextArrow) {
		this.enablePrevArrow = enablePrevArrow;
		this.enableNextArrow = enableNextArrow;
		if (isActive()) {
			letterDetailsPopupView.enableNavigationArrows(enablePrevArrow, enableNextArrow);
		}
	}

	@Override
	public void onCreateNote(final String selectedText) {
		// The note is dated now with a day-month-year mask, marked active, and given the current
		// user's confidentiality.
		FXNote note = new FXNote();
		note.setPatient(getPatient());
		note.setFreeTextContent(selectedText);
		note.setActionDate(new Date());
		note.setActionDateMask(DateMaskEnum.DDMMYYYY);
		note.setStatus(StatusType.ACTIVE);
		note.setConfidentiality(context.getUser().getConfidentiality());

		// Sub-contact linking and note creation run in the background; the callback re-enables the
		// view and hands the saved note to the listeners.
		doAsync(() -> {
			subContactBehaviourHelper.linkHiddenSubContact(note, null, ContactType.FILE_UPDATE);
			return injector.getInstance(NoteService.class).create(note);
		}, createdNote -> {
			setViewDisable(false);
			listeners.forEach(l -> l.onLetterDetailsPopupNoteCreated(createdNote));
		});
	}

	@Override
	public void onCreateTreatment(final String selectedText) {
		// The prefill text is set before activation so the popup opens with the selected text
		// already in it.
		treatmentPopupController.setPrefillText(selectedText);
		activeControllerHelper.activateController(treatmentPopupController);
	}

	@Override
	public void onTreatmentCancel() {
		// Cancel and save end the same way: re-enable the view and close the nested popup. Only an
		// episode save also notifies listeners.
		setViewDisable(false);
		reset();
	}

	@Override
	public void onTreatmentSaved(final FXTreatment treatment) {
		setViewDisable(false);
		reset();
	}

	@Override
	public void onConsentsDeleted() {
		// nothing here
	}

	@Override
	public void onCreateCareElement(final String selectedText) {
		episodePopupController.setPrefillText(selectedText);
		activeControllerHelper.activateController(episodePopupController);
	}

	@Override
	public void onEpisodePopupCancel() {
		setViewDisable(false);
		reset();
	}

	@Override
	public void onEpisodePopupSaved(final FXEpisode episode) {
		setViewDisable(false);
		reset();
		listeners.forEach(l -> l.onLetterDetailsPopupEpisodeCreated(episode));
	}

	@Override
	public void onUpdateSummary(final FXLetterContent letterContent) {
		FXLetter letter = this.getLetter();
		if (letter == null) {
			setViewDisable(false);
			return;
		}

		// The conclusion text becomes the summary on the cloned letter before the background
		// update sends it.
		letter.setSummary(letterContent.getConclusionText());

		doAsync(() -> {
			subContactBehaviourHelper.linkHiddenSubContact(letter, null);
			FXLetter updatedLetter = injector.getInstance(LetterService.class).update(letter);

			// Each document loaded by loadDocuments is re-pointed at the letter returned by the
			// service and updated one by one, so all of them refer to the saved version.
			for (FXLetterDocument document : letter.getDocuments()) {
				document.setLetter(updatedLetter);
				injector.getInstance(LetterDocumentService.class).update(document);
			}
			return updatedLetter;
		}, updatedLetter -> {
			setViewDisable(false);
			listeners.forEach(l -> l.onLetterDetailsPopupLetterUpdated());
		});
	}

	@Override
	public void onUpdateLabResult(final FXLabResult labResult) {
		// Unlike the summary update, this path neither disables nor re-enables the view.
		doAsync(() -> {
			subContactBehaviourHelper.linkHiddenSubContact(labResult, null);
			return injector.getInstance(LabResultService.class).update(labResult);
		}, response -> {
			listeners.forEach(l -> l.onLetterDetailsPopupLetterUpdated());
		});
	}

	@Override
	public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
		try {
			String content = new String(attachmentBytes);
			if (StringUtils.startsWith(content, "http://") || StringUtils.startsWith(content, "https://")) {
				openFile(content);
			} else {
				File file = createNewTempFile(title, attachmentBytes);
				if (file != null) {
					openFile(file.toURI().toString());
				}
			}
		} catch (Exception e) {
			LOG.log(Level.WARNING, "Exception during show document", e);
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Processes the request for attaching SSO session data
	 * 
	 * @param trioUrl The url link to open
	 */
	@Override
	public void onOpenTrio(final String trioUrl) {
		listeners.forEach(l -> l.onOpenUrlWithSso(trioUrl));
	}

	protected FXPatient getPatient() {
		return this.patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			// The record language changes only for a non-null patient, but a null patient is still
			// passed to the view and to both nested popups.
			this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
		this.letterDetailsPopupView.setPatient(patient);
		this.treatmentPopupController.setPatient(patient);
		this.episodePopupController.setPatient(patient);
	}

	protected FXLabResult getLabResult() {
		return labResult;
	}

	protected void setLabResult(final FXLabResult labResult) {
		this.labResult = labResult;
	}

	protected List<FXLabResultEntry> getLabResultEntries() {
		return labResultEntries;
	}

	protected void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
		this.labResultEntries = labResultEntries;
	}

	protected FXLetter getLetter() {
		return letter;
	}

	protected void setLetter(final FXLetter letter) {
		this.letter = letter;
	}

	protected ActiveControllerHelper getActiveControllerHelper() {
		return activeControllerHelper;
	}

	/**
	 * Uses the application's host services directly, whereas the print paths go through
	 * hostServicesDelegate.
	 */
	protected void openFile(final String uri) {
		EMRApp.getInstance().getHostServices().showDocument(uri);
	}

	private void setModelInView(final FXLetter letter, final FXLabResult labResult,
			final List<FXLabResultEntry> entries) {
		// Without a letter, only the lab result and entries reach the view, with no letter
		// content, and the view is re-enabled at once.
		if (letter != null) {
			loadDocuments(letter, labResult, entries);
		} else {
			letterDetailsPopupView.setModel(null, labResult, entries, null);
			setViewDisable(false);
		}
	}

	private void loadDocuments(final FXLetter letter, final FXLabResult labResult,
			final List<FXLabResultEntry> entries) {
		setViewDisable(true);
		// The language is read before the background task starts, so the task uses the value
		// current at load time.
		Language recordLanguage = getRecordLanguage();

		doAsync(() -> {
			// add all known documents
			List<FXLetterDocument> documents = injector.getInstance(LetterDocumentService.class)
					.findDocuments(letter);
			// Documents are refetched on every load and replace the letter's previous set; the
			// HashSet drops entries that are equal to one another.
			letter.setDocuments(new HashSet<>(documents));

			return LetterContentExtractor.getLetterContent(letter, recordLanguage);
		}, letterContent -> {
			setViewDisable(false);
			// If the popup was deactivated while the load ran, the result is dropped, but the view
			// is still re-enabled.
			if (isActive()) {
				letterDetailsPopupView.setModel(letter, labResult, entries, letterContent);
			}
		});
	}

	private void printLetter(final FXLetter letter, final boolean doPrint, final FXPatient patient) {
		doAsync(() -> {
			// createLetter can return several PDFs; each is printed or shown in turn, and the view
			// is re-enabled only after all of them.
			List<File> pdfs = pdfCreationService.createLetter(letter, patient);
			for (File pdf : pdfs) {
				if (doPrint) {
					printerService.printDocument(pdf, letter);
				} else {
					hostServicesDelegate.showDocument(pdf);
				}
			}
			return null;
		}, nullValue -> {
			setViewDisable(false);
		});
	}

	private void printLabResult(final FXLabResult labResult, final List<FXLabResultEntry> labResultEntries,
			final boolean doPrint, final FXPatient patient) {
		// When the lab result comes from an incoming letter that holds a FHIR lab document, the
		// report is downloaded by that letter's id instead of being rendered. Download and printer
		// errors are logged and passed on, so the error dialog re-enables the view.
		if (labResult.getIncomingLetter() != null) {
			Optional<FXLetterDocument> fhirLabDocument = labResult.getIncomingLetter().getDocuments().stream()
					.filter(func -> MessagesUtils.isFunctionalTypeFhirLab(func.getFunctionalType())).findFirst();

			if (fhirLabDocument.isPresent()) {
				doAsync(() -> {
					try {
						File labReport = injector.getInstance(FhirLabService.class).downloadLabReport(LabResourceType.LETTER,
								labResult.getIncomingLetter().getId());
						if (doPrint) {
							printerService.printLetter(labReport);
						} else {
							hostServicesDelegate.showDocument(labReport);
						}
					} catch (IOException | PrinterException e) {
						LOG.log(Level.WARNING, "Exception during Labreport document download", e);
						throw e;
					}
					return null;
				}, response -> {
					setViewDisable(false);
				});
				// Returning here keeps the local PDF rendering below from also running.
				return;
			}
		}

		// Reached when there is no incoming letter or no FHIR lab document: a PDF is rendered from
		// the result, its entries and the patient.
		doAsync(() -> {
			File pdf = pdfCreationService.createLabResult(labResult, labResultEntries, patient);
			if (doPrint) {
				printerService.printLetter(pdf);
			} else {
				hostServicesDelegate.showDocument(pdf);
			}
			return null;
		}, nullValue -> {
			setViewDisable(false);
		});
	}

	private boolean isEnableNextArrow() {
		return enableNextArrow;
	}

	private boolean isEnablePrevArrow() {
		return enablePrevArrow;
	}

	private void reset() {
		// The nested popup is closed before the helper forgets it; clearing it first would leave
		// that popup active.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	private Language getRecordLanguage() {
		return recordLanguage;
	}

	private void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
	}

	/**
	 * The title is split at its last dot. "a.b.pdf" gives the base name "a.b" plus the current
	 * milliseconds, with suffix ".pdf". A title without a dot is used as-is, with no suffix and no
	 * timestamp. A null title throws and is reported by the caller as an IllegalStateException.
	 */
	private File createNewTempFile(final String title, final byte[] content) {
		if (content != null) {
			try {
				int lastIndexOf = title.lastIndexOf(".");
				File file;
				if (lastIndexOf == -1) {
					file = FileUtils.createTmpFile(title, null, true);
				} else {
					String fileName = title.substring(0, lastIndexOf);
					String ext = title.substring(lastIndexOf + 1);
					file = FileUtils.createTmpFile(fileName + System.currentTimeMillis(), "." + ext, true);
				}
				org.apache.commons.io.FileUtils.writeByteArrayToFile(file, content);

				return file;

			} catch (IOException ioe) {
				LOG.log(Level.WARNING, "Exception during creation of new temp file", ioe);
				// Write or creation failures are logged and wrapped with the cause kept.
				throw new IllegalStateException("Exception during creation of new temp file", ioe);
			}
		}
		// Null content yields null, and onOpenAttachment then opens nothing.
		return null;
	}

}
