/*
 * Drives the letter-creation screen: it binds a CreateLetterView and an embedded rich text editor
 * to an FXLetter model, then finalises, saves, prints, sends or publishes that letter. Finalising
 * and the legacy send path both go through checkRefusal, which looks up receiver specialities and
 * denied referral consents in the background. If any are found, the assent-refusal popup is shown
 * and its onContinue callback resumes the flow; otherwise saveLetter or sendLetter runs. With an
 * active mailroom, the no-argument send methods instead save the processed letter and hand it to
 * PatientCommunicationService. Flags such as fromSendClick and doPrint carry state across these
 * async steps, and every finished path notifies listeners and clears the model with setModel(null,
 * null).
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.AssentRefusalPopupControllerListener;
import be.seldetor.emr.client.controller.CreateAddressBookEntryPopupController;
import be.seldetor.emr.client.controller.CreateLetterController;
import be.seldetor.emr.client.controller.CreateLetterControllerListener;
import be.seldetor.emr.client.controller.CreateLetterDocumentPopupController;
import be.seldetor.emr.client.controller.LetterMetadataPopupController;
import be.seldetor.emr.client.controller.LetterMetadataPopupControllerListener;
import be.seldetor.emr.client.controller.LetterReceiptPopupController;
import be.seldetor.emr.client.controller.LetterReceiptPopupControllerListener;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.RichTextEditorController;
import be.seldetor.emr.client.controller.RichTextEditorControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractLetterViewListener;
import be.seldetor.emr.client.view.CreateLetterView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.InvalidPlaceholderException;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.java.communication.PrintLetterResponse;
import be.seldetor.emr.dto.java.communication.SendLetterResponse;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements several listener interfaces so that the view, the rich text editor, the metadata,
 * receipt and assent-refusal popups all call back into this one controller.
 */
public class CreateLetterControllerImpl extends AbstractLetterControllerImpl<CreateLetterControllerListener> implements CreateLetterController, LetterMetadataPopupControllerListener, LetterReceiptPopupControllerListener, AssentRefusalPopupControllerListener, AbstractLetterViewListener, RichTextEditorControllerListener {
	/**
	 * Used by findRefusal: denied consents are searched only when the current user may read
	 * MEDICAL_CONSENT entries, otherwise the search yields an empty set and the letter proceeds
	 * without asking.
	 */
	private static final AccessAttributes READ_CONSENT_ACCESS_ATTRIBUTE = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT)
			.crudTypes(CRUDType.READ)
			.build();
	private final CreateLetterView createLetterView;
	private final ActiveControllerHelper activeControllerHelper;
	protected final RichTextEditorController richTextEditorController;
	private final AssentRefusalPopupController assentRefusalPopupController;
	private final LookupService lookupService;
	private final AccessManager accessManager;
	/**
	 * Set by checkRefusal and sendLetterToHector, and read when the refusal search ends and in
	 * onContinue to choose between the save path and the send path; it must be set before the
	 * async lookup starts because the callbacks read the field, not a captured value.
	 */
	private boolean fromSendClick = false;
	/**
	 * Set by saveLetter(boolean) and consumed in processAfterSend, which resets it to false once
	 * printing has been triggered.
	 */
	private boolean doPrint = false;
	private OKIDOType okidoType;
	/**
	 * Title handed to HelenaService.sendDocument when publishing; saveLetter copies it into a
	 * local before the background save starts.
	 */
	private String documentHelenaTitle = null;
	
	@Inject
	public CreateLetterControllerImpl(
			final Injector injector,
			final LocalContext context,
			final CreateLetterView createLetterView,
			final Dialogs dialogs,
			final PDFCreationService pdfCreationService,
			final PrinterService printerService,
			final HostServicesDelegate hostServicesDelegate,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final LetterMetadataPopupController letterMetadataPopupController,
			final LetterReceiptPopupController letterReceiptPopupController,
			final LookupService lookupService,
			final AssentRefusalPopupController assentRefusalPopupController,
			final CreateAddressBookEntryPopupController addressBookEntryPopupController,
			final HealthPagesIntegrationHelper healthPagesHelper,
			final CreateLetterDocumentPopupController createLetterDocumentPopupController,
			final AccessManager accessManager,
			final LinkHealthApproachPopUpController linkHealthApproachPopUpController,
			final RichTextEditorController richTextEditorController) {
		super(injector, context, dialogs, createLetterView, pdfCreationService, printerService, hostServicesDelegate, healthPagesHelper, addressBookEntryPopupController, createLetterDocumentPopupController, linkHealthApproachPopUpController, subContactBehaviourHelper, letterMetadataPopupController, letterReceiptPopupController);
		this.createLetterView = createLetterView;
		// Tracks which child controller (editor or popup) is active so that activate and
		// deactivate can cascade to it.
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.richTextEditorController = richTextEditorController;
		// Registration lets editor events such as onContentChanged, onSummaryChanged,
		// onTemplateResolved and onAttachmentsAddedThroughRTE reach this controller.
		this.richTextEditorController.addListener(this);
		this.lookupService = lookupService;
		this.assentRefusalPopupController = assentRefusalPopupController;
		// Registration lets the popup report back through onContinue and onPopupCancel.
		this.assentRefusalPopupController.addListener(this);
		this.accessManager = accessManager;
	}

	/**
	 * Pushes controller state into the view, then attaches it and activates the current child
	 * controller. The model must already be set through setModel; the null check comes after
	 * super.activate and the disable update, so those have run when the exception is thrown. The
	 * disclaimer label is shown when FXLetterUtility.shouldSendMailToPatient is true for the
	 * model's receivers.
	 */
	@Override
	public void activate() {
		super.activate();
		createLetterView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		updateViewDisable(isViewDisable());
		if (getModel() == null) {
			throw new IllegalStateException("Model should be set before activating this controller");
		}
		createLetterView.setRecordLanguage(getRecordLanguage());
		createLetterView.setPatient(getPatient());
		createLetterView.setFromContactScreen(isFromContactScreen());
		createLetterView.hideLinkApproaches(isHideLinkApproaches());
		createLetterView.setFullscreen(isFullScreen());
		createLetterView.setEditing(false);
		createLetterView.setFirstLoad(isFistLoad());
		createLetterView.setModel(getModel());
		createLetterView.setMissingTags(getMissingTags());
		createLetterView.showDisclaimerLabel(FXLetterUtility.shouldSendMailToPatient(getModel().getLetterReceivers()));
		createLetterView.addListener(this);
		createLetterView.attach();
		activeControllerHelper.activateActiveController();
	}

	/**
	 * Undoes activate roughly in reverse order: the child controller is deactivated and the view
	 * detached before its state is cleared.
	 */
	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		createLetterView.detach();
		createLetterView.removeListener(this);
		createLetterView.setPatient(null);
		// Copies the view's first-load flag back before the model is cleared, so the next activate
		// restores it through setFirstLoad on the view.
		setFirstLoad(createLetterView.isFirstLoad());
		createLetterView.setModel(null);
		createLetterView.setFullscreen(false);
		createLetterView.setFromContactScreen(false);
		createLetterView.hideLinkApproaches(false);
		createLetterView.showDisclaimerLabel(false);
		createLetterView.setMissingTags(null);
		updateViewDisable(false);
		super.deactivate();
	}
	
	/**
	 * The patient is propagated to the refusal popup and the editor, which both need it
	 * independently of this controller.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
		assentRefusalPopupController.setPatient(patient);
		richTextEditorController.setPatient(patient);
	}
	
	/**
	 * The editor is reset before receiving the new letter and template so that earlier content
	 * cannot carry over. Only a non-null letter with a blank eForm type makes the editor the
	 * active child. Calling with nulls, as every finished or cancelled path does, leaves the
	 * editor reset with an empty model.
	 */
	@Override
	public void setModel(final FXLetter letter, final FXLetterTemplate letterTemplate) {
		super.setModel(letter);
		updateReceivers(letter);
		richTextEditorController.reset();
		richTextEditorController.setModel(letter, letterTemplate);
		richTextEditorController.setFullscreen(isFullScreen());
		if (letter != null && StringUtils.isBlank(letter.getEFormType())) {
			activeControllerHelper.initActiveController(richTextEditorController);
			activeControllerHelper.activateActiveController();
		}
	}
	
	@Override
	public boolean replaceBodyContent(final String htmlContent) {
		return richTextEditorController.replaceBodyContent(htmlContent);
	}
	
	@Override
	public boolean hasBody() {
		return richTextEditorController.hasBody();
	}
	
	/**
	 * Requires a model; the attachments box is refreshed only while active, because the view is
	 * bound only between activate and deactivate.
	 */
	@Override
	public void addAttachments(final List<FXLetterDocument> documents) {
		getModel().getDocuments().addAll(documents);
		if (isActive()) {
			lettersView.updateAttachmentsBox();
		}
	}
	
	@Override
	public void onLetterFinal(final boolean doPrint) {
		saveLetter(doPrint);
	}
	
	@Override
	public void onPublishHelena() {
		// Publishing alone is not supported while creating; publication happens only from
		// processAfterSend after a send.
		throw new IllegalStateException("Should not be possible to only publish to Helena while creating letter");
	}
	
	/**
	 * A dirty letter needs confirmation: the view stays disabled while the dialog is open, and
	 * only an OK result clears missing tags, fullscreen and the model and notifies listeners. Any
	 * other result just re-enables the view and keeps the letter.
	 */
	@Override
	public void onCancel() {
		if (isDirty()) {
			setViewDisable(true);
			dialogs.messageKey(
					"application.popup.close.confirm.msg",
					"application.popup.close.confirm.title",
					getRecordLanguage(),
					true,
					value -> {
						setViewDisable(false);
						if (value == Dialogs.DialogResult.OK) {
							setMissingTags(null);
							setFullScreen(false);
							setModel(null, null);
							listeners.forEach(l -> l.onCancel());
						}
					}
			);
		} else {
			setViewDisable(false);
			setMissingTags(null);
			setFullScreen(false);
			setModel(null, null);
			listeners.forEach(l -> l.onCancel());
		}
	}

	@Override
	public void setSaveAllowed(final boolean saveAllowed) {
		this.saveAllowed = saveAllowed;
	}
	
	@Override
	public void setHealthApproach(final FXHealthApproach healthApproach) {
		richTextEditorController.setHealthApproach(healthApproach);
	}

	@Override
	public void setSubcontact(final FXSubContact subcontact) {
		richTextEditorController.setSubContact(subcontact);
	}

	/**
	 * processBeforeSave returns one letter per receiver it keeps; each is previewed with
	 * printLetter and a false flag. When the list is empty because there are no receivers, or null
	 * because a template error returned early, the original letter is previewed. processBeforeSave also
	 * prunes empty receivers from the model and stamps the action date.
	 */
	@Override
	public void onLetterPreview() {
		try {
			FXLetter letter = getModel();
			List<FXLetter> lettersToPrint = processBeforeSave(letter);
			if (CollectionUtils.isNotEmpty(lettersToPrint)) {
				lettersToPrint.forEach(l -> printLetter(l, false, getPatient()));
			} else {
				printLetter(letter, false, getPatient());
			}
		} catch (InvalidPlaceholderException e) {
			// When there are placeholders with a wrong name, then we cannot do anything in software, so we will display a popup to screen.
			setViewDisable(true);
			dialogs.message(
					I18NUtility.getMessage("validation.error.invalidplaceholders", getRecordLanguage()) + ": @{" + e.getLocalizedMessage() + "}",
					I18NUtility.getMessage("fatalError.title", getRecordLanguage()),
					false,
					value -> setViewDisable(false)
			);
		}
	}

	/**
	 * Verify which recipients have denied consent for the current patient concerning the given
	 * {@link SpecificationCodeType}.<br>
	 * If one or more are refused, then present these to the AssentRefusalPopupController.
	 * Otherwise, send the letter.
	 */
	@Override
	public void onLetterSend(final boolean doPrint) {
		// Acts only without an active mailroom; with one, the no-argument onLetterSend and
		// onLetterSendAndPrint handle sending.
		if (!context.getActiveMailroom()) {
			setViewDisable(true);
			// Sending needs either getHectorEnabled in the client configuration or
			// sendOnlyToHelena; otherwise an error dialog is shown and dismissing it re-enables
			// the view.
			if (!context.getClientConfigurationData().getHectorEnabled() && !sendOnlyToHelena()) {
				dialogs.messageKey(
						"letters.new.message.noconfiguration",
						"fatalError.title",
						getRecordLanguage(),
						false,
						events -> setViewDisable(false)
				);
			} else {
				setFromLocation(getModel());
				// Passing true makes findRefusal call sendLetter instead of saveLetter once no
				// denied consents are found.
				checkRefusal(true); // fromSendClick
			}
		}
	}

	/**
	 * Merge the letter.
	 * Save the letter locally.
	 * Proceed with sending the letter.
	 */
	@Override
	public void onLetterSend() {
		// Runs in two stages. processAndSaveLetter saves in the background, then an online stage
		// sends the saved letter, reloads the current letter and its documents. Model, patient and
		// contact-screen flag are captured into locals first so the background work does not read
		// controller state. Listeners get the reloaded letter on success; on failure, once the
		// error dialog closes, they get the saved letter. In both cases the model is cleared.
		if (context.getActiveMailroom()) {
			setViewDisable(true);
			FXLetter letter = getModel();
			FXPatient patient = getPatient();
			boolean isFromContactScreen = isFromContactScreen();
			doAsync(
					() -> processAndSaveLetter(letter, patient, isFromContactScreen),
					savedLetter -> doAsyncOnline(
							() -> {
								SendLetterResponse sendLetterResponse = injector.getInstance(PatientCommunicationService.class).sendLetter(savedLetter);
								FXLetter currentLetter = injector.getInstance(LetterService.class).findCurrent(patient, savedLetter);
								injector.getInstance(LetterDocumentService.class).findDocuments(currentLetter);
								return new Pair<>(sendLetterResponse, currentLetter);
							},
							response -> {
								setViewDisable(false);
								SendLetterResponse sendLetterResponse = response.getKey();
								// Denied consents in the response open the refusal popup;
								// listeners are still notified and the model cleared right after,
								// so the popup is not awaited.
								if (!sendLetterResponse.getDeniedConsents().isEmpty()) {
									assentRefusalPopupController.setConsents(response.getKey().getDeniedConsents());
									assentRefusalPopupController.setModule("letter");
									activeControllerHelper.activateController(assentRefusalPopupController);
								} else {
									// Files the service could not deliver are printed locally; a
									// print failure is rethrown by printFile and stops the
									// remaining files.
									sendLetterResponse.getUnsentFiles().forEach(file -> printFile(file));
								}
								listeners.forEach(l -> l.onLetterCreated(response.getValue()));
								setFullScreen(false);
								setModel(null, null);
							},
							exception -> {
								setViewDisable(false);
								logException(exception, Level.SEVERE);
								dialogs.error(
										exception,
										() -> {
											listeners.forEach(l -> l.onLetterCreated(savedLetter));
											setFullScreen(false);
											setModel(null, null);
										}
								);
							}
					)
			);
		}
	}

	/**
	 * Same two-stage flow as onLetterSend(), but through sendAndPrintLetter, and when no consent
	 * is denied every returned file is printed.
	 */
	@Override
	public void onLetterSendAndPrint() {
		if (context.getActiveMailroom()) {
			setViewDisable(true);
			FXLetter model = getModel();
			FXPatient patient = getPatient();
			boolean isFromContactScreen = isFromContactScreen();
			doAsync(
					() -> processAndSaveLetter(model, patient, isFromContactScreen),
					savedLetter -> doAsyncOnline(
							() -> {
								PrintLetterResponse printLetterResponse = injector.getInstance(PatientCommunicationService.class).sendAndPrintLetter(savedLetter);
								FXLetter currentLetter = injector.getInstance(LetterService.class).findCurrent(patient, savedLetter);
								injector.getInstance(LetterDocumentService.class).findDocuments(currentLetter);
								return new Pair<>(printLetterResponse, currentLetter);
							},
							response -> {
								setViewDisable(false);
								PrintLetterResponse printLetterResponse = response.getKey();
								if (!printLetterResponse.getDeniedConsents().isEmpty()) {
									assentRefusalPopupController.setConsents(printLetterResponse.getDeniedConsents());
									assentRefusalPopupController.setModule("letter");
									activeControllerHelper.activateController(assentRefusalPopupController);
								} else {
									printLetterResponse.getFiles().forEach(file -> printFile(file));
								}
								listeners.forEach(l -> l.onLetterCreated(response.getValue()));
								setFullScreen(false);
								setModel(null, null);
							},
							exception -> {
								setViewDisable(false);
								logException(exception, Level.SEVERE);
								dialogs.error(
										exception,
										() -> {
											listeners.forEach(l -> l.onLetterCreated(savedLetter));
											setFullScreen(false);
											setModel(null, null);
										}
								);
							}
					)
			);
		}
	}

	/**
	 * Without a model there is nothing to lose, so it reports false.
	 */
	@Override
	public boolean isDirty() {
		FXLetter model = getModel();
		return model != null && model.getDirty();
	}
	
	/**
	 * The model may already be null, for example after cancel; the view refresh happens only while
	 * active.
	 */
	@Override
	public void onAttachmentDeleted(final FXLetterDocument letterDocument) {
		FXLetter model = getModel();
		if (model != null) {
			model.getDocuments().remove(letterDocument);
		}
		if (isActive()) {
			lettersView.updateAttachmentsBox();
		}
	}
	
	/**
	 * Forwards both the new content and whether the editor currently has a body, so the view can
	 * update from one event.
	 */
	@Override
	public void onContentChanged(final String newContent) {
		if (isActive()) {
			lettersView.contentChanged(richTextEditorController.hasBody(), newContent);
		}
	}

	/**
	 * Any non-blank summary typed by the user marks it as manually extracted in the editor;
	 * clearing it back to blank resets that flag.
	 */
	@Override
	public void onSummaryChanged(String summary) {
		richTextEditorController.setSummaryManuallyExtracted(StringUtils.isNotBlank(summary));
	}
	
	/**
	 * The missing tags reported by template resolution are stored; activate passes them on to the
	 * view.
	 */
	@Override
	public void onTemplateResolved(final List<LetterTemplateChapterElementType> missingTags) {
		setMissingTags(missingTags);
	}
	
	/**
	 * Called by the refusal popup. After a send click it resets the flag and calls both
	 * onLetterSend(), which acts only with an active mailroom, and sendLetter. Otherwise it
	 * deletes the selected consents in the background, then saves the letter if the screen still
	 * holds one (a mailroom send has already saved it and cleared the model) and tells listeners
	 * that consents were deleted.
	 */
	@Override
	public void onContinue(final List<FXConsent> selectedConsents) {
		if (fromSendClick) {
			fromSendClick = false;
			onLetterSend(); // fromSendClick then send only
			sendLetter();
		} else {
			// Remove all selected denied consents, then save the letter.
			doAsync(
					() -> {
						for (FXConsent consent : selectedConsents) {
							// Each consent is linked to a hidden FILE_UPDATE sub-contact before
							// ConsentService deletes it.
							subContactBehaviourHelper.linkHiddenSubContact(consent, null, ContactType.FILE_UPDATE);
							injector.getInstance(ConsentService.class).delete(consent);
						}
						return null;
					},
					value -> {
						// After a mailroom send the letter is already saved and the model cleared.
						if (getModel() != null) {
							saveLetter();
						}
						listeners.forEach(CreateLetterControllerListener::onConsentsDeleted);
					}
			);
		}
	}
	
	/**
	 * The popup was dismissed: only the view is re-enabled, the letter stays unsaved and the flags
	 * keep their values.
	 */
	@Override
	public void onPopupCancel() {
		setViewDisable(false);
	}
	
	/**
	 * Only the editor is refreshed, and only while it is the active child.
	 */
	@Override
	public void refresh() {
		if (richTextEditorController.isActive()) {
			richTextEditorController.refresh();
		}
	}
	
	/**
	 * The active and not-disabled guard ignores repeated triggers while a save is still running,
	 * since the view stays disabled until the save flow re-enables it. It saves as final without
	 * printing.
	 */
	@Override
	public void save() {
		if (isActive() && !isViewDisable()) {
			setViewDisable(true);
			saveLetter(false);
		}
	}
	
	/**
	 * Opens the document popup with the attachments dropped into the editor and tells it how much
	 * is already used: total size, document count and titles. The view stays disabled until the
	 * popup reports back.
	 */
	@Override
	public void onAttachmentsAddedThroughRTE(final List<FXAttachment> attachments) {
		activeControllerHelper.activateController(createLetterDocumentPopupController);
		createLetterDocumentPopupController.addAttachments(attachments);
		double totalAttachmentSize = getTotalAttachmentSize();
		// Titles are gathered into a Set, so documents sharing a title appear once here, while the
		// count passed next is the full document count.
		Set<String> attachmentFileNames = getModel().getDocuments()
				.stream()
				.map(FXLetterDocument::getTitle)
				.collect(Collectors.toSet());
		createLetterDocumentPopupController.setAttachmentDetailsOccupied(totalAttachmentSize, getModel().getDocuments().size(), attachmentFileNames);
		setViewDisable(true);
	}
	
	/**
	 * The editor is disabled together with the screen so it cannot be edited while dialogs or
	 * background work run.
	 */
	@Override
	public void setViewDisable(final boolean viewDisable) {
		richTextEditorController.setDisable(viewDisable);
		super.setViewDisable(viewDisable);
	}

	/**
	 * Marks the letter FINAL and stores the print request before the refusal check.
	 * checkRefusal(false) leads to saveLetter(), which in turn leads to processAfterSend printing
	 * when doPrint is true.
	 */
	protected void saveLetter(final boolean doPrint) {
		richTextEditorController.setDisable(true);
		setDoPrint(doPrint);
		setFromLocation(getModel());
		getModel().setReviewState(LetterStatusOUTType.FINAL);
		checkRefusal(false);
	}

	protected OKIDOType getOKIDOType() {
		return okidoType;
	}

	@Override
	public void setOKIDOType(OKIDOType okidoType) {
		this.okidoType = okidoType;
	}

	/**
	 * Starts the async chain getPersonSpeciality, then findRefusal, then either the refusal popup
	 * or saveLetter or sendLetter, depending on the flag stored here.
	 */
	protected void checkRefusal(boolean fromSendClick) {
		setFromSendClick(fromSendClick);
		List<FXLetterReceiver> letterReceivers = getModel().getLetterReceivers();
		getPersonSpeciality(letterReceivers);
	}

	private String getDocumentHelenaTitle() {
		return documentHelenaTitle;
	}

	@Override
	public void setDocumentHelenaTitle(String documentHelenaTitle) {
		this.documentHelenaTitle = documentHelenaTitle;
	}

	/**
	 * Everything the background save needs (letter, OKIDO type, patient, Helena title,
	 * contact-screen flag, send flag, Helena id) is read on the calling thread before doAsync.
	 * processBeforeSave runs synchronously first, so an invalid placeholder stops the save with a
	 * dialog before anything is persisted.
	 */
	private void saveLetter() {
		try {
			FXLetter letter = getModel();
			letter.setOkidoType(getOKIDOType());
			FXPatient patient = getPatient();
			String documentHelenaTitle = getDocumentHelenaTitle();
			boolean fromContactScreen = isFromContactScreen();

			// Besides building per-receiver letters for printing, this call prunes empty receivers
			// from the model and stamps the action date before it is saved.
			List<FXLetter> lettersToPrint = processBeforeSave(letter);
			if (lettersToPrint == null) {
				return;
			}
			boolean fromSendClick = isFromSendClick();
			String helenaId = context.getHelenaIdFor(patient);

			// Save the letter in the background, then process the result.
			doAsync(
					() -> saveLetterIfNeeded(letter, fromContactScreen, patient),
					(savedLetter) -> processAfterSend(savedLetter, lettersToPrint, patient, helenaId, documentHelenaTitle, fromSendClick)
			);
		} catch (InvalidPlaceholderException e) {
			// When there are placeholders with a wrong name, then we cannot do anything in software, so we will display a popup to screen.
			dialogs.message(
					I18NUtility.getMessage("validation.error.invalidplaceholders", getRecordLanguage()) + ": @{" + e.getLocalizedMessage() + "}",
					I18NUtility.getMessage("fatalError.title", getRecordLanguage()),
					false,
					value -> setViewDisable(false)
			);
		}
	}

	/**
	 * Updates the linked health approaches and saves only when saving is allowed; otherwise the
	 * letter comes back unchanged, so processAfterSend still prints and notifies but nothing is
	 * stored.
	 */
	private FXLetter saveLetterIfNeeded(
			final FXLetter letter,
			final boolean fromContactScreen,
			final FXPatient patient
	) {
		if (isSaveAllowed()) {
			// Save letter
			FXLetterUtility.updateLinkedHealthApproaches(letter, fromContactScreen, subContactBehaviourHelper, patient, context);
			return FXLetterUtility.saveLetter(letter, injector);
		}
		return letter;
	}

	/**
	 * Publishes the saved letter through HelenaService in the background. Listeners receive the
	 * returned letter on success, or the saved letter after the error dialog on failure, and the
	 * model is cleared either way.
	 */
	private void publishToHelena(final FXPatient patient, final FXLetter savedLetter, final String documentHelenaTitle, final String helenaId) {
		setViewDisable(true);
		doAsync(
				() -> injector.getInstance(HelenaService.class).sendDocument(savedLetter, patient, documentHelenaTitle, helenaId),
				(helenaLetter) -> {
					setViewDisable(false);
					listeners.forEach(l -> l.onLetterCreated(helenaLetter));
					setFullScreen(false);
					setModel(null, null);
				},
				exception -> {
					setViewDisable(false);
					logException(exception, Level.SEVERE);
					dialogs.error(
							exception,
							() -> {
								listeners.forEach(l -> l.onLetterCreated(savedLetter));
								setFullScreen(false);
								setModel(null, null);
							}
					);
				}
		);
	}

	/**
	 * For each receiver, the person is looked up by the location's nihii, falling back to inss
	 * when nihii is blank or returns no person; a receiver with both blank adds nothing. Every
	 * non-null LookupSpeciality of a found person is collected, duplicates included. Example: one
	 * receiver whose nihii resolves to a person with two specialities and one with only an unknown
	 * inss gives a list of two.
	 */
	private void getPersonSpeciality(final List<FXLetterReceiver> letterReceivers) {
		// Try to find speciality
		doAsync(
				() -> {
					List<LookupSpeciality> specialities = new ArrayList<>();
					for (FXLetterReceiver receiver : letterReceivers) {
						if (receiver.getLocation() == null) {
							continue;
						}
						String nihii = receiver.getLocation().getNihii();
						String inss = receiver.getLocation().getInss();
						FXPerson person = null;
						if (nihii != null && !nihii.trim().isEmpty()) {
							person = injector.getInstance(PersonService.class).findByNihii(nihii);
						}
						if (person == null && inss != null && !inss.trim().isEmpty()) {
							person = injector.getInstance(PersonService.class).findByINSS(inss);
						}
						if (person != null) {
							List<Long> specialityIDs = person.getSpecialityID();
							for (Long specialityId : specialityIDs) {
								LookupSpeciality speciality = lookupService.findSpecialityById(specialityId);
								if (speciality != null) {
									specialities.add(speciality);
								}
							}
						}
					}
					return specialities;
				},
				specialities -> findRefusal(specialities)
		);
	}

	/**
	 * Speciality codes are deduplicated into a set and searched as DENIED REFERRAL consents for
	 * the patient, including the general consent. A non-empty result opens the refusal popup and
	 * leaves the rest of the flow to onContinue; an empty one proceeds straight to saveLetter or
	 * sendLetter according to fromSendClick.
	 */
	private void findRefusal(List<LookupSpeciality> specialities) {
		FXPatient patient = getPatient();

		// Find consent refusal for specialities
		doAsync(
				() -> {
					Set<String> specialityCodes = new HashSet<>();
					for (LookupSpeciality speciality : specialities) {
						specialityCodes.add(speciality.getCode());
					}

					SearchConsentsRequest searchRequest = new SearchConsentsRequest();
					searchRequest.setSpecificationCodeValues(specialityCodes);
					searchRequest.setConsentType(ConsentValueType.DENIED);
					searchRequest.setSpecificationCodeType(SpecificationCodeType.REFERRAL);
					searchRequest.setIncludeGeneralConsent(true);

					if (accessManager.hasAccess(READ_CONSENT_ACCESS_ATTRIBUTE)) {
						// Copied into a HashSet so the popup receives a set of distinct consents.
						return new HashSet<>(injector.getInstance(ConsentService.class).find(patient, searchRequest));
					} else {
						return Collections.<FXConsent>emptySet();
					}
				},
				consents -> {
					// Present remaining consents for this address book entries to the AssentRefusalPopupController.
					if (!consents.isEmpty()) {
						assentRefusalPopupController.setConsents(consents);
						assentRefusalPopupController.setModule("letter");
						activeControllerHelper.activateController(assentRefusalPopupController);
					} else {
						// Do not ask and continue normally.
						// Decide to save letter or send it!
						if (!fromSendClick) {
							saveLetter();
						} else {
							sendLetter();
						}
					}
				}
		);
	}


	/**
	 * @param letter FXLetter
	 * @return List if there are several letterReceiverXML, one FXLetter for each letterReceiver.
	 * @throws InvalidPlaceholderException when a placeholder is invalid
	 */
	private List<FXLetter> processBeforeSave(FXLetter letter) {
		// Each document's text is checked with TemplatingUtils; on an InvalidTemplateException an
		// error dialog is shown and null is returned. Then
		// the action date becomes now with a DDMMYYYY mask, and receivers are walked through an
		// iterator so that empty ones can be removed from the model's own list. For each receiver
		// kept, FXLetterUtility.setCorrectReceivers produces a letter that is added to the
		// result. An InvalidPlaceholderException is not caught here and reaches the callers.
		List<FXLetter> letters = new ArrayList<>();
		if (letter != null) {
			Set<FXLetterDocument> documents = letter.getDocuments();
			if (CollectionUtils.isNotEmpty(documents)) {
				for (FXLetterDocument doc : documents) {
					try {
						// The converted text is discarded; this call only serves to raise
						// InvalidTemplateException for a bad template.
						TemplatingUtils.replaceWithEnumPlaceHolders(doc.getTextContent(), getRecordLanguage());
					} catch (InvalidTemplateException e) {
						dialogs.error(e, () -> setViewDisable(false));
						return null;
					}
				}
			}
			letter.setActionDate(new Date());
			letter.setActionDateMask(DateMaskEnum.DDMMYYYY);
			List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers();
			Iterator<FXLetterReceiver> it = letterReceivers.iterator();
			while (it.hasNext()) {
				FXLetterReceiver letterReceiver = it.next();
				FXLetterLocation location = letterReceiver.getLocation();
				// A location counts as empty when institution name, first name, last name, inss
				// and nihii are all blank.
				if (location != null && !isEmpty(location)) {
					// An existing type is kept; only a missing one is inferred. Example:
					// institution plus first and last name gives IN_HOSPITAL, an institution alone
					// gives HOSPITAL, and no institution gives PRIVATE_PRACTICE.
					if (location.getType() == null) {
						if (!isEmpty(location.getInstitutionName())) {
							if (!isEmpty(location.getFirstName()) && !isEmpty(location.getLastName())) {
								location.setType(QualityType.IN_HOSPITAL);
							} else {
								location.setType(QualityType.HOSPITAL);
							}
						} else {
							location.setType(QualityType.PRIVATE_PRACTICE);
						}
					}
				} else {
					it.remove();
					continue;
				}

				FXLetter clonedLetter = FXLetterUtility.setCorrectReceivers(letter, letter.getLetterReceivers(), letterReceiver);
				letters.add(clonedLetter);
			}
		}
		return letters;
	}

	/**
	 * Null, or all five identifying fields blank; a location with only a nihii filled is therefore
	 * not empty.
	 */
	private boolean isEmpty(final FXLetterLocation location) {
		return location == null || isEmpty(location.getInstitutionName()) && isEmpty(location.getFirstName()) && isEmpty(location.getLastName()) && isEmpty(location.getInss()) && isEmpty(location.getNihii());
	}

	/**
	 * Whitespace-only strings count as empty, so "  " behaves like null.
	 */
	private boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * Process the given letter and save it afterwards.
	 *
	 * @param letter the letter to process
	 * @param patient the patient of the letter
	 * @param isFromContactScreen whether the letter was created from the contact screen
	 * @return saved letter
	 */
	private FXLetter processAndSaveLetter(final FXLetter letter, final FXPatient patient, final boolean isFromContactScreen) {
		// Runs on a background thread in the mailroom paths; the returned letter list is ignored
		// and only its side effects on the model (action date, pruned receivers, inferred types)
		// matter before the from location is set, health approaches updated and the letter saved.
		processBeforeSave(letter);
		setFromLocation(letter);
		FXLetterUtility.updateLinkedHealthApproaches(letter, isFromContactScreen, subContactBehaviourHelper, patient, context);
		return FXLetterUtility.saveLetter(letter, injector);
	}

	/**
	 * Prints with a null second argument; any checked or unchecked failure is rethrown as a
	 * RuntimeException to the caller.
	 */
	private void printFile(File file) {
		try {
			injector.getInstance(PrinterService.class).printLetter(file, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	private void sendLetter() {
		if (!context.getClientConfigurationData().getHectorEnabled() && !sendOnlyToHelena()) {
			dialogs.messageKey(
					"letters.new.message.nohector",
					"fatalError.title",
					getRecordLanguage(),
					false,
					events -> setViewDisable(false)
			);
		} else {
			sendLetterToHector();
		}
	}

	/**
	 * With doPrint set, each per-receiver letter is printed with a true flag, or the saved letter
	 * when there are none, and doPrint is reset; without it the view is re-enabled. Publication
	 * follows only when saving is allowed, the flow came from a send click, the context says
	 * Helena is available for the patient and a receiver is the patient; otherwise listeners are
	 * notified and the model cleared.
	 */
	private void processAfterSend(final FXLetter savedLetter, final List<FXLetter> lettersToPrint, final FXPatient patient, final String helenaId, final String documentHelenaTitle, final boolean fromSendClick) {
		if (isDoPrint()) {
			if (CollectionUtils.isNotEmpty(lettersToPrint)) {
				lettersToPrint.forEach(l -> printLetter(l, true, patient));
			} else {
				printLetter(savedLetter, true, patient);
			}
			setDoPrint(false);
		} else {
			setViewDisable(false);
		}
		if (isSaveAllowed()
				&& fromSendClick
				&& context.isHelenaAvailableFor(patient)
				&& FXLetterUtility.containsPatientReceiver(savedLetter.getLetterReceivers())) {
			publishToHelena(patient, savedLetter, documentHelenaTitle, helenaId);
		} else {
			listeners.forEach(l -> l.onLetterCreated(savedLetter));
			setFullScreen(false);
			setModel(null, null);
		}
	}

	/**
	 * Runs processBeforeSave synchronously, then sends through LetterService in the background.
	 * fromSendClick is forced to true so that the saveLetter that follows captures it and
	 * processAfterSend may publish.
	 */
	private void sendLetterToHector() {
		try {
			FXLetter letter = getModel();
			if (processBeforeSave(letter) == null) {
				return;
			}
			fromSendClick = true;
			doAsync(
					() -> {
						injector.getInstance(LetterService.class).sendToReceiverViaHector(letter);
						// The SENT state is set on success before saveLetter runs, so the saved
						// letter records that it was sent; a failure shows an error dialog,
						// re-enables the view and saves nothing.
						letter.setReviewState(LetterStatusOUTType.SENT);
						return null;
					},
					nullValue -> saveLetter(),
					exception -> dialogs.error(
							exception,
							() -> setViewDisable(false)
					)
			);
		} catch (InvalidPlaceholderException e) {
			// When there are placeholders with a wrong name, then we cannot do anything in software, so we will display a popup to screen.
			dialogs.message(
					I18NUtility.getMessage("validation.error.invalidplaceholders", getRecordLanguage()) + ": @{" + e.getLocalizedMessage() + "}",
					I18NUtility.getMessage("fatalError.title", getRecordLanguage()),
					false,
					value -> setViewDisable(false)
			);
		}
	}

	private boolean isFromSendClick() {
		return fromSendClick;
	}

	private void setFromSendClick(final boolean fromSendClick) {
		this.fromSendClick = fromSendClick;
	}

	/**
	 * Public accessors for the print flag shared by saveLetter(boolean) and processAfterSend.
	 */
	public boolean isDoPrint() {
		return doPrint;
	}

	public void setDoPrint(final boolean doPrint) {
		this.doPrint = doPrint;
	}
}
