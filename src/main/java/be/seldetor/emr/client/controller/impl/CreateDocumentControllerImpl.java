/*
 * Coordinates creating one document for a patient. A search sub-controller lets the user pick a
 * document kind, and the choice is routed to the letter, absence certificate, eForm or message
 * sub-controller; ActiveControllerHelper tracks which one is active. It listens to every
 * sub-controller, passes created documents on to its own listeners and then clears all
 * per-creation state. A document chosen before activation waits in selectedDocument and opens on
 * activate, while one chosen when the search is showing opens at once. Letters can also be opened
 * or refilled from outside with HTML content, receivers and options, tracked as a companion letter
 * with baseline body and subject.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.CreateAbsenceCertificateController;
import be.seldetor.emr.client.controller.CreateAbsenceCertificateControllerListener;
import be.seldetor.emr.client.controller.CreateDocumentController;
import be.seldetor.emr.client.controller.CreateDocumentControllerListener;
import be.seldetor.emr.client.controller.CreateHelenaMessageController;
import be.seldetor.emr.client.controller.CreateHelenaMessageControllerListener;
import be.seldetor.emr.client.controller.CreateLetterController;
import be.seldetor.emr.client.controller.CreateLetterControllerListener;
import be.seldetor.emr.client.controller.EFormBrowserController;
import be.seldetor.emr.client.controller.EFormBrowserControllerListener;
import be.seldetor.emr.client.controller.SearchDocumentController;
import be.seldetor.emr.client.controller.SearchDocumentControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.EFormsService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.utils.EFormUtils;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateDocumentView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXRichTextEditorInputSanitizer;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOptions;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOwner;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;
import be.seldetor.emr.client.view.javafx.document.LetterAttachmentData;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.EncounterTemplateType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTemplateResolutionRequest;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements the listener interfaces of its five sub-controllers so their create, cancel and
 * loading events come back here; the constructor registers this instance on each of them.
 */
public class CreateDocumentControllerImpl extends ControllerWithListenersImpl<CreateDocumentControllerListener>
		implements CreateDocumentController, CreateLetterControllerListener, SearchDocumentControllerListener,
		CreateAbsenceCertificateControllerListener, EFormBrowserControllerListener, CreateHelenaMessageControllerListener {

	private static final Logger LOG = Logger.getLogger(CreateDocumentControllerImpl.class.getName());

	private final CreateDocumentView createDocumentView;
	private final CreateLetterController createLetterController;
	private final EFormBrowserController eFormBrowserController;
	private final SearchDocumentController searchDocumentController;
	private final CreateAbsenceCertificateController createAbsenceCertificateController;

	/**
	 * Links health approaches to a letter; used only on the export path of onLetterCreated.
	 */
	private final SubContactBehaviourHelper subContactBehaviourHelper;
	/**
	 * Turns address book entries into letter receivers, both for the GMD lookup and for pending
	 * receiver rows.
	 */
	private final HealthPagesIntegrationHelper healthPagesHelper;
	private final CreateHelenaMessageController createHelenaMessageController;

	/**
	 * Tracks the active sub-controller; protected and replaceable through
	 * setActiveControllerHelper.
	 */
	protected ActiveControllerHelper activeControllerHelper;
	private FXPatient patient;
	private boolean isFromContactScreen;
	/**
	 * Action date set through setActionDate; selectDocument hands it to eForms even when null,
	 * while openEFormScanner falls back to the current date.
	 */
	private Date actionDateFromContact;
	private FXHealthApproach healthApproach;
	/**
	 * Document to open on the next activation, or at once through openDocument;
	 * setSelectedDocument always clears selectedDocumentOpened together with it.
	 */
	private FXNewDocument selectedDocument;
	/**
	 * Keeps activateSubController from opening the same selected document a second time.
	 */
	private boolean selectedDocumentOpened;
	/**
	 * When true and a health approach is set, onLetterCreated stamps the export date on the
	 * approach before saving the letter.
	 */
	private boolean isExport;
	/**
	 * Subject and file limits for the next eForm, set by openEFormScanner and cleared whenever the
	 * selected document is set to null.
	 */
	private EFormSummary eFormSummary;
	/**
	 * Makes newLetter add the patient as receiver for every letter, not only for documents that
	 * ask for it.
	 */
	private boolean patientAsDefaultReceiver;

	/**
	 * Letter given through setModel; a HELENA_MESSAGE type with no selected document makes
	 * activation open the message controller.
	 */
	private FXLetter model;

	// Content and receivers queued for the next empty letter that is created.
	private String pendingInitialLetterContent;
	/**
	 * Raw rows with keys such as id, firstName and zip; the next empty letter converts them into
	 * receivers and then clears the list.
	 */
	private List<Map<String, Object>> pendingReceivers;
	// Set by openBlankLetterWithContent; consumed by the next empty letter creation.
	private boolean pendingCompanionLetter;
	// Options applied to the next companion letter or content replacement.
	private CompanionLetterOptions pendingCompanionOptions = CompanionLetterOptions.DEFAULT;
	// The open companion letter with the body and subject last written to it.
	private CompanionLetterState companionLetter;

	/**
	 * The helper is created last, with this fully built instance as its owner.
	 */
	@Inject
	public CreateDocumentControllerImpl(Injector injector, LocalContext context,
			CreateDocumentView createDocumentView, CreateLetterController createLetterController,
			SearchDocumentController searchDocumentController,
			CreateAbsenceCertificateController createAbsenceCertificateController,
			Dialogs dialogs,
			SubContactBehaviourHelper subContactBehaviourHelper,
			EFormBrowserController eFormBrowserController,
			HealthPagesIntegrationHelper healthPagesHelper,
			CreateHelenaMessageController createHelenaMessageController) {
		super(injector, context, dialogs, createDocumentView);
		this.createDocumentView = createDocumentView;
		this.createLetterController = createLetterController;
		this.searchDocumentController = searchDocumentController;
		this.createAbsenceCertificateController = createAbsenceCertificateController;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.eFormBrowserController = eFormBrowserController;
		this.healthPagesHelper = healthPagesHelper;
		this.createHelenaMessageController = createHelenaMessageController;
		this.createLetterController.addListener(this);
		this.searchDocumentController.addListener(this);
		this.createAbsenceCertificateController.addListener(this);
		this.eFormBrowserController.addListener(this);
		this.createHelenaMessageController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Reapplies the current disable flag to the view before it is attached.
		updateViewDisable(isViewDisable());
		createDocumentView.attach();
		// Runs after attach so a pending document opens into an attached view.
		activateSubController();
	}

	@Override
	public void deactivate() {
		// Tears down in reverse order: the active sub-controller, then the view, then the disable
		// state, and only then the parent.
		activeControllerHelper.deactivateActiveController();
		createDocumentView.detach();
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		// Each sub-controller keeps its own patient reference, so a patient change must go through
		// here to keep all six consistent.
		this.patient = patient;
		this.searchDocumentController.setPatient(patient);
		this.createLetterController.setPatient(patient);
		this.createAbsenceCertificateController.setPatient(patient);
		this.eFormBrowserController.setPatient(patient);
		this.createHelenaMessageController.setPatient(patient);
	}

	@Override
	public boolean isDirty() {
		// Only the letter, absence certificate and eForm controllers are consulted; the search and
		// message controllers are not.
		return createLetterController.isDirty() || createAbsenceCertificateController.isDirty() || eFormBrowserController.isDirty();
	}

	@Override
	public void onDocumentSelect(FXNewDocument document) {
		selectDocument(document);
	}


	@Override
	public void onLetterCreated(FXLetter letter) {
		FXHealthApproach healthApproach = getHealthApproach();
		if (isExport() && healthApproach != null) {
			setViewDisable(true);
			// Captured on the calling thread for use inside the background task.
			FXPatient patient = getPatient();
			doAsync(() -> {
				// fetch the current state of the health approach before updating it
				FXHealthApproach currentHealthApproach = injector.getInstance(HealthApproachService.class).findCurrent(patient, healthApproach);
				currentHealthApproach.setExportDate(new Date());
				currentHealthApproach.setExportDateMask(DateMaskEnum.DDMMYYYY);
				FXHealthApproach updatedHealthApproach = injector.getInstance(HealthApproachService.class).update(currentHealthApproach);
				 // Links the approach returned by update, not the one held in this controller.
				 subContactBehaviourHelper.updateLinkedHealthApproaches(letter, Collections.singletonList(updatedHealthApproach), ContactType.FILE_UPDATE);
				return FXLetterUtility.saveLetter(letter, injector);
			}, response -> {
				setViewDisable(false);
				// Clearing the approach sends any later letter down the plain branch even though
				// isExport stays set.
				setHealthApproach(null);
				activeControllerHelper.deactivateActiveController();
				activeControllerHelper.reset();
				resetDocumentCreationState();
				listeners.forEach(	l -> l.onDocumentCreated(response));
			});
		} else {
			// Listeners are told before the sub-controller is deactivated here, whereas the export
			// branch tells them last.
			listeners.forEach(l -> l.onDocumentCreated(letter));
			activeControllerHelper.deactivateActiveController();
			activeControllerHelper.reset();
			resetDocumentCreationState();
		}
	}

	@Override
	public void onSuccessHelenaMessage(FXLetter savedLetter) {
		// Handled like any created letter, export path included.
		onLetterCreated(savedLetter);
		activeControllerHelper.reset();
	}

	@Override
	public void onAbsenceCertificateCreate(FXSickLeave sickLeave) {
		// The certificate controller is not deactivated here; only the helper is reset.
		listeners.forEach(l -> l.onDocumentCreated(sickLeave));
		activeControllerHelper.reset();
		resetDocumentCreationState();
	}

	@Override
	public void onCancel() {
		// A document chosen directly ends the whole creation on cancel and reports it upward; one
		// reached through the search goes back to the search instead.
		if (getSelectedDocument() != null) {
			activeControllerHelper.deactivateActiveController();
			activeControllerHelper.reset();
			resetDocumentCreationState();
			listeners.forEach(CreateDocumentControllerListener::onCancel);
		} else {
			activeControllerHelper.activateController(searchDocumentController);
		}
	}

	@Override
	public void onMultEmediattLetterCreated(final List<FXLetter> letters) {
		// Each letter raises its own onDocumentCreated event, in list order.
		letters.forEach(letter -> listeners.forEach(l -> l.onDocumentCreated(letter)));
        activeControllerHelper.reset();
		resetDocumentCreationState();
	}

	/**
	 * Clears everything queued for one creation: the selected document (which also drops the eForm
	 * summary through setSelectedDocument), pending content and receivers, the companion flag and
	 * options, and the tracked companion letter. Called after every create or cancel so nothing
	 * carries over into the next document.
	 */
	private void resetDocumentCreationState() {
		setSelectedDocument(null);
		pendingInitialLetterContent = null;
		pendingReceivers = null;
		pendingCompanionLetter = false;
		pendingCompanionOptions = CompanionLetterOptions.DEFAULT;
		companionLetter = null;
	}

	@Override
	public void onPatientRecordItemCreated() {
		listeners.forEach(l -> l.onPatientRecordItemCreated());
	}

	@Override
	public void onEformDocumentSend(FXLetter letter, boolean isFromContactScreen) {
		// The letter produced by the eForm goes to the letter editor without a template.
		createLetterController.setModel(letter, null);
		createLetterController.setFromContactScreen(isFromContactScreen);
		activeControllerHelper.activateController(createLetterController);
	}

	@Override
	public void onEformError() {
		//Nothing to do.
	}

	@Override
	public void onEformsLoading() {
		// Paired with onEformsLoadingDone, which enables the view again.
		setViewDisable(true);
	}

	@Override
	public void onEformsLoadingDone() {
		setViewDisable(false);
	}

	@Override
	public void onSearchDocumentCancel() {
		// Cancelling the search always ends the creation, whatever was selected.
		resetDocumentCreationState();
		listeners.forEach(CreateDocumentControllerListener::onCancel);
	}

	@Override
	public boolean isFromContactScreen() {
		return isFromContactScreen;
	}

	@Override
	public void setFromContactScreen(boolean isFromContactScreen) {
		this.isFromContactScreen = isFromContactScreen;
		createLetterController.setFromContactScreen(isFromContactScreen);
		createAbsenceCertificateController.setFromContactScreen(isFromContactScreen);
		eFormBrowserController.setFromContactScreen(isFromContactScreen);
		createHelenaMessageController.setFromContactScreen(isFromContactScreen);
	    searchDocumentController.setFromContactScreen(isFromContactScreen);
	}

	@Override
	public void setActionDate(Date actionDate) {
		// Only stored; selectDocument and openEFormScanner read it later.
		this.actionDateFromContact = actionDate;
	}

	public void setActiveControllerHelper(ActiveControllerHelper activeControllerHelper) {
		// Replaces the helper built in the constructor; the old one is not deactivated here.
		this.activeControllerHelper = activeControllerHelper;
	}

	@Override
	public void refresh() {
		// Only the first active controller among letter, certificate and eForm is refreshed;
		// search and message controllers are left out.
		if (createLetterController.isActive()) {
			createLetterController.refresh();
		} else if (createAbsenceCertificateController.isActive()) {
			createAbsenceCertificateController.refresh();
		} else if (eFormBrowserController.isActive()) {
			eFormBrowserController.refresh();
		}
	}

	@Override
	public void save() {
		// Same order as refresh: letter first, then certificate, then eForm.
		if (createLetterController.isActive()) {
			createLetterController.save();
		} else if (createAbsenceCertificateController.isActive()) {
			createAbsenceCertificateController.save();
		} else if (eFormBrowserController.isActive()) {
			eFormBrowserController.save();
		}
	}

	@Override
	public void onDialogClosed() {
		// Routes a closed dialog to the cancel of whichever sub-controller is active; unlike
		// refresh and save, the search is included.
		if (createLetterController.isActive()) {
			createLetterController.onCancel();
		} else if (createAbsenceCertificateController.isActive()) {
			createAbsenceCertificateController.onCancel();
		} else if (eFormBrowserController.isActive()) {
			eFormBrowserController.onCancel();
		} else if (searchDocumentController.isActive()) {
			searchDocumentController.onCancel();
		}
	}

	@Override
	public void loadExportDocument(FXHealthApproach healthApproach, String enrollmentCode) {
		setIsExport();
		setHealthApproach(healthApproach);
		Language language = context.getUserLanguage();
		doAsync(() -> {
			String eFormId;
			switch (enrollmentCode) {
				case "careplandiabetes":
					eFormId = "CT_DM2";
					break;
				case "careplanckd":
					eFormId = "CT_CKD";
					break;
				case "prediabetesplan":
					eFormId = "PCT_DM2";
					break;
				default:
					throw new IllegalArgumentException("Unsupported enrollment code: " + enrollmentCode);
			}
			return injector.getInstance(EFormsService.class).getEformsById(eFormId, language);
		}, response -> {
			if(response != null) {
				// Uses now rather than actionDateFromContact, and does not make the patient a
				// default receiver.
				continueWithNewEForms(new Date(), response, language, false);
			} else {
				setViewDisable(true);
				dialogs.messageKey("documents.eforms.error.connection.msg", null, language, false, dialogResult -> {
					setViewDisable(false);
				});
			}
		});
	}

	@Override
	public void setOKIDOType(OKIDOType okidoType) {
		// Only the letter and eForm controllers take this type.
		this.createLetterController.setOKIDOType(okidoType);
		this.eFormBrowserController.setOKIDOType(okidoType);
	}

	@Override
	public void setSaveAllowed(boolean saveAllowed) {
		// Only the letter and eForm controllers take this flag.
		createLetterController.setSaveAllowed(saveAllowed);
		eFormBrowserController.setSaveAllowed(saveAllowed);
	}

	@Override
	public void onConsentsDeleted() {
		this.listeners.forEach(CreateDocumentControllerListener::onConsentsDeleted);
	}

	@Override
	public void setModel(FXLetter model) {
		// Also decides, in activateSubController, whether the message controller opens.
		this.model = model;
		createLetterController.setModel(model, null);
		createHelenaMessageController.setModel(model);
	}

	@Override
	public void openEFormScanner(String title, int minFiles, int maxFiles, long maxSize) {
		// Uses the patient's record language, not the user's language.
		Language language = context.getPatientContext(patient).getRecordLanguage();
		Date date = actionDateFromContact != null ? actionDateFromContact : new Date();
		CatalogueEntry mobileScanner = injector.getInstance(EFormsService.class).getEformsByName("MOBILE-SCANNER", language);
		if (mobileScanner != null) {
			FXNewDocument selectedDocument = EFormUtils.buildNewDocumentForCatalogueEntry(mobileScanner, language);
			this.setSelectedDocument(selectedDocument);
			this.setEFormSummary(new EFormSummary(title, minFiles, maxFiles, maxSize));
			this.eFormBrowserController.setActionDateFromContact(date);
		} else {
			LOG.warning("EForm not found MOBILE-SCANNER");
		}
	}


	@Override
	public void hideLinkApproaches(boolean hideLinkApproaches) {
		this.createLetterController.hideLinkApproaches(hideLinkApproaches);
		this.createAbsenceCertificateController.hideLinkApproaches(hideLinkApproaches);
		this.eFormBrowserController.hideLinkApproaches(hideLinkApproaches);
	}

	@Override
	public void setSubcontact(FXSubContact subcontact) {
		this.createLetterController.setSubcontact(subcontact);
	}

	@Override
	public void setPatientAsDefaultReceiver(boolean patientAsDefaultReceiver) {
		this.patientAsDefaultReceiver = patientAsDefaultReceiver;
	}

	@Override
	public void setSearchKey(String searchKey) {
		searchDocumentController.setSearchKey(searchKey);
	}

	// --- AI Companion support -------------------------------------------

	@Override
	public void openBlankLetterWithContent(String htmlContent, Language language) {
		pendingInitialLetterContent = htmlContent;
		pendingCompanionLetter = true;
		FXNewDocument document = new FXNewDocument();
		document.setType(NewDocumentType.LETTER);
		document.setLanguage(language);
		openDocument(document);
	}

	/**
	 * Opens now only when this controller is active and showing the search; otherwise the document
	 * waits in selectedDocument for activate. Setting selectedDocumentOpened first keeps
	 * activateSubController from opening it again.
	 */
	private void openDocument(FXNewDocument document) {
		setSelectedDocument(document);
		if (isActive() && activeControllerHelper.getActiveController() == searchDocumentController) {
			// The search is showing: open the document right away.
			selectedDocumentOpened = true;
			selectDocument(document);
		}
		// Otherwise activate() opens the pending document through
		// activateSubController().
	}

	@Override
	public boolean replaceLetterContent(String htmlContent, Language language) {
		if (!createLetterController.isActive()) {
			// No letter open: nothing to replace.
			return false;
		}
		// Consume the queued options for this single replacement.
		var options = pendingCompanionOptions;
		pendingCompanionOptions = CompanionLetterOptions.DEFAULT;
		FXLetter letter = createLetterController.getModel();
		// Example: a letter tracked for owner A and now receiving owner B's options fails
		// isOwnLetter, so unless its body is empty the dialog is shown.
		if (isOwnLetter(letter, options.owner())
				|| !createLetterController.hasBody()) {
			replaceOpenLetter(letter, htmlContent, options, language);
		} else {
			setViewDisable(true);
			dialogs.messageKey("document.letter.replace.confirm.msg",
					"document.letter.replace.confirm.title", language, true, result -> {
						// The view is enabled again whatever the answer; only OK replaces.
						setViewDisable(false);
						if (result == Dialogs.DialogResult.OK) {
							replaceOpenLetter(letter, htmlContent, options, language);
						}
					});
		}
		return true;
	}

	@Override
	public void setPendingCompanionOptions(CompanionLetterOptions options) {
		// Consumed by the next replaceLetterContent or companion letter creation.
		pendingCompanionOptions = options == null ? CompanionLetterOptions.DEFAULT : options;
	}

	@Override
	public Optional<CompanionLetterSnapshot> openLetterSnapshot() {
		if (createLetterController.isActive() && createLetterController.getModel() != null) {
			FXLetter letter = createLetterController.getModel();
			// Only the tracked companion letter reports its owner and baselines.
			boolean companion = companionLetter != null && companionLetter.letter == letter;
			List<CompanionLetterSnapshot.Recipient> recipients = letter.getLetterReceivers()
					.stream().map(CreateDocumentControllerImpl::recipientOf).toList();
			List<CompanionLetterSnapshot.Attachment> attachments = letter.getDocuments()
					.stream().filter(d -> d.getType() == LetterDocumentType.ATTACHMENT)
					.map(d -> new CompanionLetterSnapshot.Attachment(
							d.getTitle(), d.getMediaType())).toList();
			return Optional.of(new CompanionLetterSnapshot(
					companion ? companionLetter.owner : null,
					letter.getFreeTextContent(), bodyOf(letter), recipients, attachments,
					companion ? companionLetter.baselineBody : null,
					companion ? companionLetter.baselineSubject : null));
		}
		return Optional.empty();
	}

	/**
	 * No location gives a provider with an empty name. Otherwise first and last name are joined
	 * and trimmed, with the institution name as fallback. Example: first name null and last name
	 * "L" give " L", trimmed to "L"; both null with institution "I" give "I". Only a PATIENT
	 * location type reports as patient; every other type reports as provider.
	 */
	private static CompanionLetterSnapshot.Recipient recipientOf(FXLetterReceiver receiver) {
		FXLetterLocation location = receiver.getLocation();
		if (location == null) {
			return new CompanionLetterSnapshot.Recipient("provider", "");
		}
		String person = ((location.getFirstName() == null ? "" : location.getFirstName())
				+ " " + (location.getLastName() == null ? "" : location.getLastName())).trim();
		String name = person.isEmpty()
				? (location.getInstitutionName() == null ? "" : location.getInstitutionName())
				: person;
		return new CompanionLetterSnapshot.Recipient(
				location.getType() == QualityType.PATIENT ? "patient" : "provider", name);
	}

	/**
	 * Returns an empty string when the letter has no body document or its text is null, so
	 * snapshots and baselines get no null body from here.
	 */
	private static String bodyOf(FXLetter letter) {
		FXLetterDocument body = FXLetterUtility.getBody(letter);
		return body != null && body.getTextContent() != null ? body.getTextContent() : "";
	}

	/**
	 * True when the open letter is the tracked companion letter of the given
	 * owner; such a letter is replaced without asking.
	 */
	private boolean isOwnLetter(FXLetter letter, CompanionLetterOwner owner) {
		// Both tests compare by identity; an equal but distinct letter object does not count.
		return companionLetter != null && companionLetter.owner == owner
				&& companionLetter.letter == letter;
	}

	private void replaceOpenLetter(FXLetter letter, String htmlContent,
			CompanionLetterOptions options, Language language) {
		CompanionLetterState state = companionLetterState(letter, options.owner());
		if (StringUtils.isNotBlank(options.subject())) {
			letter.setFreeTextContent(options.subject());
		}
		addAttachments(letter, options.attachments());
		if (options.patientRecipient()) {
			addPatientReceiverIfAbsent(letter, getPatient());
		}
		// Record the subject as the new baseline.
		state.baselineSubject = letter.getFreeTextContent();
		// Blank content changes only subject, attachments and receivers, and leaves the body and
		// its baseline as they were.
		if (StringUtils.isBlank(htmlContent)) {
			return;
		}
		resolveExternalContent(htmlContent, language, resolvedContent -> {
			if (createLetterController.isActive()
					&& createLetterController.getModel() == letter) {
				createLetterController.replaceBodyContent(resolvedContent);
				// Record the body as the editor holds it after sanitizing.
				state.baselineBody = new FXRichTextEditorInputSanitizer()
						.sanitizeFullContent(resolvedContent);
			}
			// Else: the letter was closed or replaced meanwhile; leave it alone.
		});
	}

	/**
	 * Returns the tracked state for the letter, starting a new one from its
	 * current body and subject when another letter was tracked.
	 */
	private CompanionLetterState companionLetterState(FXLetter letter,
			CompanionLetterOwner owner) {
		// Example: letter L tracked for owner A, then options from owner B for L, keep L's
		// baselines and switch the owner to B; a different letter M gets fresh baselines from its
		// current body and subject.
		if (companionLetter == null || companionLetter.letter != letter) {
			companionLetter = new CompanionLetterState(letter, owner,
					bodyOf(letter), letter.getFreeTextContent());
		}
		// The latest owner takes over the letter.
		companionLetter.owner = owner;
		return companionLetter;
	}

	/**
	 * Mutable tracking record of the companion letter; the letter reference is fixed and compared
	 * by identity, while owner and both baselines are updated in place as content is written.
	 */
	private static final class CompanionLetterState {
		private final FXLetter letter;
		private CompanionLetterOwner owner;
		private String baselineBody;
		private String baselineSubject;

		private CompanionLetterState(FXLetter letter, CompanionLetterOwner owner,
				String baselineBody, String baselineSubject) {
			this.letter = letter;
			this.owner = owner;
			this.baselineBody = baselineBody;
			this.baselineSubject = baselineSubject;
		}
	}

	/**
	 * Adds the attachments whose titles are not yet on the letter: through the
	 * letter editor when it is active, otherwise directly to the letter.
	 */
	private void addAttachments(FXLetter letter, List<LetterAttachmentData> attachments) {
		// Titles are the duplicate key: existing attachment titles seed the set, and a false from
		// add skips a title already on the letter or repeated in the input. Example: letter holds
		// a.pdf, input a.pdf, b.pdf, b.pdf adds one b.pdf only.
		Set<String> titles = letter.getDocuments().stream()
				.filter(d -> d.getType() == LetterDocumentType.ATTACHMENT)
				.map(FXLetterDocument::getTitle)
				.collect(Collectors.toSet());
		List<FXLetterDocument> added = new ArrayList<>();
		for (LetterAttachmentData data : attachments) {
			if (!titles.add(data.title())) {
				continue;
			}
			FXLetterDocument document = new FXLetterDocument();
			document.setLetter(letter);
			document.setType(LetterDocumentType.ATTACHMENT);
			document.setTitle(data.title());
			document.setMediaType(data.mediaType());
			document.setBinaryContent(data.content());
			added.add(document);
		}
		if (added.isEmpty()) {
			return; // nothing new to add
		}
		// With an active editor the new documents are handed to it rather than added to the list
		// directly.
		if (createLetterController.isActive()) {
			createLetterController.addAttachments(added);
		} else {
			letter.getDocuments().addAll(added);
		}
	}

	@Override
	public void openPrefilledAbsenceCertificate(AbsenceCertificateData data, Language language) {
		createAbsenceCertificateController.setPrefill(data);
		FXNewDocument document = new FXNewDocument();
		document.setType(NewDocumentType.SICK_LEAVE);
		document.setLanguage(language);
		openDocument(document);
	}

	@Override
	public void openEform(String eformName, Language language, Runnable onResolved) {
		doAsync(() -> injector.getInstance(EFormsService.class)
						.findEformByNameOrTitle(eformName, language),
				eform -> {
					if (eform != null) {
						openDocument(EFormUtils.buildNewDocumentForCatalogueEntry(
								eform, language));
					} else {
						// Not found: leave the user on a search prefilled with it
						LOG.warning("[AI Companion] eForm '" + eformName + "' not found");
						setSearchKey(eformName);
					}
					onResolved.run();
				});
	}

	@Override
	public void setPendingReceivers(List<Map<String, Object>> receivers) {
		pendingReceivers = receivers;
	}

	@Override
	public void setEncounterDocumentTemplate(EncounterTemplateDocument encounterDocument, Language recordLanguage) {
		selectedDocument = null;
		setEFormSummary(null);
		if (encounterDocument.getType() == EncounterTemplateType.TEMPLATE) {
			searchDocumentController.setSearchKey(encounterDocument.getDocumentDescription(recordLanguage));
		} else {
			searchAndSelectEform(encounterDocument, recordLanguage);
		}
	}

	@Override
	public void setDocumentHelenaTitle(String documentHelenaTitle) {
		createLetterController.setDocumentHelenaTitle(documentHelenaTitle);
	}

	/**
	 * Chooses what to show on activation: the message controller for a message model with no
	 * selection, the selected document if it has not been opened yet, otherwise the search.
	 * Because the opened flag stays set, a later activation with the same selection falls through
	 * to the search instead of reopening it.
	 */
	protected void activateSubController() {
		FXNewDocument selectedDocument = getSelectedDocument();
		if(selectedDocument == null && model != null && model.getType() == LetterType.HELENA_MESSAGE) {
			activeControllerHelper.initActiveController(createHelenaMessageController);
			activeControllerHelper.activateActiveController();
		} else if (selectedDocument != null && !selectedDocumentOpened) {
			selectedDocumentOpened = true;
			selectDocument(selectedDocument);
		} else {
			activeControllerHelper.initActiveController(searchDocumentController);
			activeControllerHelper.activateActiveController();
		}
	}

	/**
	 * Two chained background steps come before the letter editor opens: load the full template and
	 * replace its language placeholders for the template's language, then, for users whose
	 * speciality id is not 12 and who have a GMD contact person, search the address books by the
	 * first eight characters of that person's nihii and add the first doctor or medical house
	 * found. Every shown branch, a failed search included, ends in continueWithLetterCreation.
	 */
	protected void continueWithFindingGMDReceivers(FXPatient patient, LetterTemplateBase letterTemplateBase, FXLetter letter) {
		// Read on the calling thread before any task starts.
		Context.PatientContext patientContext = context.getPatientContext(patient);
		FXContactPerson gmdContactPerson = patientContext.getGmdContactPerson();
		var language = patient.getRecordLanguage();

		// Step 1: Resolve letterTemplate (if present)
		doAsync(() -> {
			if (letterTemplateBase != null) {
				FXLetterTemplate fxLetterTemplate = injector.getInstance(LetterTemplateService.class)
						.findById(letterTemplateBase.getLetterTemplateId());
				if (fxLetterTemplate.getContent() != null) {
					fxLetterTemplate.setContent(
							TemplatingUtils.replaceWithLanguagePlaceHolders(
									fxLetterTemplate.getContent(),
									fxLetterTemplate.getLanguage()));
				}
				return fxLetterTemplate;
			}
			return null;
		}, letterTemplate -> {
			// Step 2: for users whose speciality is not id 12, add the patient's GMD as receiver
			if(context.getUser().getSpeciality() != null && context.getUser().getSpeciality().getId().longValue() != 12L && gmdContactPerson != null) {

				doAsync(() -> {
					// An empty nihii leaves the search query null.
					String nihii8 = StringUtils.isNotEmpty(gmdContactPerson.getPerson().getNihii()) ? gmdContactPerson.getPerson().getNihii().substring(0, 8) : null;
						var addressBookService = injector.getInstance(AddressBookService.class);
						var request = new PaginatedSearchAddressBookRequest();
						request.setSearchQuery(nihii8);
						// Only three results are fetched; after filtering, the first one left is
						// used.
						request.setMaxResults(3);
						request.setLanguage(language);
						var contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
					var filteredContacts = contacts.stream().filter(c -> c.getType() == QualityType.DOCTOR || c.getType() == QualityType.MEDICAL_HOUSE).collect(Collectors.toList());
					return healthPagesHelper.convertAddressBookEntryToLetterReceiver(filteredContacts);

				}, letterReceivers -> {
					if(CollectionUtils.isNotEmpty(letterReceivers)) {
						// addUniqueReceiver skips the GMD when a receiver with the same UUID is
						// already on the letter, for example one from pending rows.
						addUniqueReceiver(letter.getLetterReceivers(), letterReceivers.get(0));
					}
					continueWithLetterCreation(letter, letterTemplate);
				}, exception -> {
					logException(exception, Level.SEVERE);
					continueWithLetterCreation(letter,letterTemplate);
				});
			} else {
				continueWithLetterCreation(letter,letterTemplate);
			}
		});
	}

	protected void setIsExport() {
		this.isExport = true;
	}

	private void selectDocument(FXNewDocument document) {
		// Dispatches on document type: LETTER and PRESCRIPTION both make an empty letter and
		// differ only in page size; eForms get actionDateFromContact, which may be null; any other
		// type returns to the search.
		switch (document.getType()) {
			case LETTER:
				continueWithEmptyLetter(getPatient(), LetterTemplateSize.A4, document.getLanguage(), document.isDefaultPatient());
				break;
			case PRESCRIPTION:
				continueWithEmptyLetter(getPatient(), LetterTemplateSize.PRESCRIPTION, document.getLanguage(), document.isDefaultPatient());
				break;
			case SICK_LEAVE:
				continueWithSickLeave(document.getLanguage());
				break;
			case LETTER_TEMPLATE:
				continueWithLetterTemplate(getPatient(), document.getLetterTemplate(), document.isDefaultPatient());
				break;
			case EFORM:
				continueWithNewEForms(actionDateFromContact, document.getEFormsCatalogueEntry(), document.getLanguage(), document.isDefaultPatient());
				break;
			case LIBRARY_DOCUMENT:
				openLibraryDocument(document);
				break;
			case HELENA_MESSAGE:
				continueWithHelenaMessage();
				break;
			default:
				activeControllerHelper.deactivateActiveController();
				activeControllerHelper.activateController(searchDocumentController);
				break;
		}
	}

	private void openLibraryDocument(FXNewDocument document) {
		// Binary content wins over a hyperlink: it is written to a temporary file whose file URI
		// is shown; otherwise a non-blank hyperlink is shown; with neither, nothing happens. The
		// host services open it, and no sub-controller is activated.
		doAsync(() -> {
			if (document.getLibraryDocumentData().getBinaryContent() != null) {
				File file = FileUtils.createTmpFileWithContent(
						document.getLibraryDocumentData().getMediaType(),
						document.getLibraryDocumentData().getBinaryContent(), true);
				// the file URI is what gets shown
				return file.toURI().toString();
			} else if (StringUtils.isNotBlank(document.getLibraryDocumentData().getHyperlink())) {
				return document.getLibraryDocumentData().getHyperlink();
			}
			return null;
		}, uri -> {
			if (uri != null) {
				EMRApp.getInstance().getHostServices().showDocument(uri);
			}
		});
	}

	private void continueWithEmptyLetter(FXPatient patient, LetterTemplateSize size, Language language, boolean defaultPatient) {
		// Reads and resets all queued companion state first, so the next letter starts clean. A
		// companion letter gets its options and a baseline of empty body and current subject.
		// Pending receiver rows are converted and added without duplicates. Without initial
		// content the GMD lookup follows at once; with content it waits until the content is
		// resolved and written into the body.
		FXLetter letter = newLetter(patient, size, "", null, language, defaultPatient);
		boolean companion = this.pendingCompanionLetter;
		var options = this.pendingCompanionOptions;
		String initialContent = this.pendingInitialLetterContent;
		this.pendingCompanionLetter = false;
		this.pendingCompanionOptions = CompanionLetterOptions.DEFAULT;
		this.pendingInitialLetterContent = null;
		// Any earlier companion letter is no longer tracked.
		this.companionLetter = null;
		if (companion) {
			applyCompanionOptions(letter, patient, options);
			// The new letter's current body and subject are its baselines.
			this.companionLetter = new CompanionLetterState(
					letter, options.owner(), "", letter.getFreeTextContent());
		}
		// Rows that convert to a null receiver are skipped.
		if (CollectionUtils.isNotEmpty(pendingReceivers)) {
			for (var row : pendingReceivers) {
				var receiver = healthPagesHelper.convertAddressBookEntryToLetterReceiver(
						toAddressBookEntry(row));
				if (receiver != null) {
					addUniqueReceiver(letter.getLetterReceivers(), receiver);
				}
			}
			pendingReceivers = null;
		}
		if (StringUtils.isBlank(initialContent)) {
			continueWithFindingGMDReceivers(patient, null, letter);
			return;
		}
		// Fill the body once resolved, unless another letter is tracked by then.
		resolveExternalContent(initialContent, language, resolvedContent -> {
			// If another letter became tracked meanwhile, the content is dropped and this letter
			// is not passed on to the GMD step or the editor.
			if (this.companionLetter != null && this.companionLetter.letter == letter) {
				// Sanitize as the editor does so the baseline matches the body.
				String sanitized = new FXRichTextEditorInputSanitizer()
						.sanitizeFullContent(resolvedContent);
				// Relies on the BODY document that newLetter always adds.
				FXLetterUtility.getBody(letter).setTextContent(sanitized);
				this.companionLetter.baselineBody = sanitized;
				continueWithFindingGMDReceivers(patient, null, letter);
			} else {
				LOG.fine("[AI Companion] Letter content arrived after the letter "
						+ "was replaced; discarding it");
			}
		});
	}

	/** Applies the companion options onto a freshly created letter DTO. */
	private void applyCompanionOptions(FXLetter letter, FXPatient patient,
			CompanionLetterOptions options) {
		if (StringUtils.isNotBlank(options.subject())) {
			letter.setFreeTextContent(options.subject());
		}
		if (options.patientRecipient()) {
			addPatientReceiverIfAbsent(letter, patient);
		}
		addAttachments(letter, options.attachments());
	}

	/** Adds the patient as receiver unless the letter already has one. */
	private void addPatientReceiverIfAbsent(FXLetter letter, FXPatient patient) {
		// Any receiver with a PATIENT location type counts, whichever patient it refers to.
		boolean hasPatientReceiver = letter.getLetterReceivers().stream().anyMatch(receiver ->
				receiver.getLocation() != null
						&& receiver.getLocation().getType() == QualityType.PATIENT);
		if (!hasPatientReceiver) {
			FXLetterReceiver receiver = FXLetterUtility.newPatientReceiver(patient);
			if (receiver != null) {
				// Unlike newLetter, the receiver is added even when isHelenaAvailableFor is false;
				// only the setPatientReceiverToHelena call depends on it.
				if (context.isHelenaAvailableFor(patient)) {
					FXLetterUtility.setPatientReceiverToHelena(Collections.singletonList(receiver));
				}
				letter.getLetterReceivers().add(receiver);
			}
		}
	}

	/**
	 * Resolves the placeholders in the content for the current patient. On
	 * failure the content is passed on unchanged.
	 */
	private void resolveExternalContent(String content, Language language, Consumer<String> onResolved) {
		// Captured now, so the resolution uses the patient current at call time.
		FXPatient currentPatient = getPatient();
		var request = new FXTemplateResolutionRequest();
		request.setContent(Collections.singletonList(content));
		request.setLanguage(language);
		doAsync(() -> {
			String resolved = injector.getInstance(LetterService.class)
					.getTemplateResolution(request, currentPatient).getTemplate();
			// A null template from the service also falls back to the raw content.
			return resolved != null ? resolved : content;
		}, onResolved::accept, exception -> {
			LOG.log(Level.WARNING, "Could not resolve the placeholders of the supplied "
					+ "letter content; using it as is", exception);
			onResolved.accept(content);
		});
	}

	/** Builds an address book entry from a receiver row. */
	private FXAddressBookEntry toAddressBookEntry(Map<String, Object> row) {
		var entry = new FXAddressBookEntry();
		// The id may be of any type and becomes the UUID through String.valueOf; a number 42 gives
		// "42".
		Object id = row.get("id");
		if (id != null) {
			entry.setUuid(String.valueOf(id));
		}
		// Values under these keys must be strings or null, otherwise the cast throws
		// ClassCastException.
		entry.setFirstName((String) row.get("firstName"));
		entry.setLastName((String) row.get("lastName"));
		entry.setInstitutionName((String) row.get("institutionName"));
		entry.setResolvedSpeciality((String) row.get("resolvedSpeciality"));
		entry.setIdentifier((String) row.get("identifier"));
		entry.setIdentifierType((String) row.get("identifierType"));
		// Only Boolean.TRUE sets these flags; a missing key or the string "true" gives false.
		entry.setCanReceive(Boolean.TRUE.equals(row.get("canReceive")));
		entry.setContactPerson(Boolean.TRUE.equals(row.get("contactPerson")));
		// Municipality and zip accept any type and default to an empty string; an Integer zip 1000
		// gives "1000".
		Object municipality = row.get("municipality");
		entry.setMunicipality(municipality != null ? String.valueOf(municipality) : "");
		Object zip = row.get("zip");
		entry.setZip(zip != null ? String.valueOf(zip) : "");
		// The rows carry no street data.
		entry.setStreet("");
		entry.setStreetNumber("");
		entry.setBox("");
		return entry;
	}

	private void continueWithLetterTemplate(FXPatient patient, LetterTemplateBase letterTemplate, boolean defaultPatient) {
		// The template supplies size, its title as subject, id and language; its full content is
		// loaded later in the GMD step.
		FXLetter letter = newLetter(patient,
				letterTemplate.getLetterTemplateSize(),
				letterTemplate.getLetterTemplateTitle(),
				letterTemplate.getLetterTemplateId(),
				letterTemplate.getLetterTemplateLanguage(), defaultPatient);
		continueWithFindingGMDReceivers(patient, letterTemplate, letter);
	}

	/** Only unique receivers can be added to the letter, based on their UUID **/
	private void addUniqueReceiver(List<FXLetterReceiver> letterReceivers, FXLetterReceiver letterReceiver) {
		// Null UUIDs match each other, so only one receiver without a UUID can be added this way.
		List<String> uuidList = letterReceivers.stream().map(r -> r.getUuid()).collect(Collectors.toList());
		if(!uuidList.contains(letterReceiver.getUuid())) {
			letterReceivers.add(letterReceiver);
		}
	}

	private void continueWithLetterCreation(FXLetter letter, FXLetterTemplate letterTemplate) {
		// The health approach, null unless set, goes with every letter into the editor.
		this.createLetterController.setHealthApproach(getHealthApproach());
		this.createLetterController.setModel(letter, letterTemplate);
		activeControllerHelper.activateController(createLetterController);
	}

	private void continueWithSickLeave(Language language) {
		// The language is set before activation.
		this.createAbsenceCertificateController.setLanguage(language);
		activeControllerHelper.activateController(createAbsenceCertificateController);
	}

	private void continueWithHelenaMessage() {
		activeControllerHelper.activateController(createHelenaMessageController);
	}

	private void continueWithNewEForms(Date actionDateFromContact, CatalogueEntry eFormType, Language language, boolean defaultPatient) {
		// A summary from openEFormScanner passes its file limits and title as letter subject;
		// otherwise the plain overload is used. The summary is not cleared here, only when the
		// selected document is reset to null.
		EFormSummary eFormSummary = getEFormSummary();
		if(eFormSummary != null){
			this.eFormBrowserController.setEFormTypeWithLanguage(eFormType, eFormSummary.getMinFiles(), eFormSummary.getMaxFiles(), eFormSummary.getMaxFileSize(), language, defaultPatient);
			this.eFormBrowserController.setLetterSubject(eFormSummary.getTitle());
		} else {
			this.eFormBrowserController.setEFormTypeWithLanguage(eFormType, language, defaultPatient);
		}
		this.eFormBrowserController.setActionDateFromContact(actionDateFromContact);
		activeControllerHelper.activateController(eFormBrowserController);
	}

	/**
	 * Builds an outgoing, active, encrypted, in-progress normal letter with one empty BODY
	 * document that getBody later finds. The patient becomes a receiver only when requested and
	 * isHelenaAvailableFor allows it.
	 */
	private FXLetter newLetter(FXPatient patient, LetterTemplateSize size, String title, Long templateId, Language language, boolean defaultPatient) {
		FXLetter letter = new FXLetter();
		letter.setSize(size);
		letter.setDirection(LetterDirectionType.OUT);
		letter.setStatus(StatusType.ACTIVE);
		letter.setType(LetterType.NORMAL_LETTER);
		letter.setConfidentiality(context.getUser().getConfidentiality());
		letter.setReviewState(LetterStatusOUTType.IN_PROGRESS);
		letter.setPatient(patient);
		letter.setEncrypted(true);
		letter.setImportant(false);
		letter.setFreeTextContent(title);
		letter.setFromTemplateId(templateId);
		letter.setLanguage(language);
		letter.setOrigin(LetterOriginType.QUAROMEX);
		FXLetterDocument document = new FXLetterDocument();
		document.setLetter(letter);
		document.setType(LetterDocumentType.BODY);
		letter.getDocuments().add(document);
		// Add the patient as Helena receiver when requested by the document or by default.
		if (defaultPatient || patientAsDefaultReceiver) {
			if(context.isHelenaAvailableFor(patient)) {
				FXLetterReceiver receiver = FXLetterUtility.newPatientReceiver(patient);
				if(receiver != null) {
					FXLetterUtility.setPatientReceiverToHelena(Collections.singletonList(receiver));
					letter.getLetterReceivers().add(receiver);
				}
			}
		}

		// Three receipt requests are always set to "false"; their keys come from Configuration,
		// with the given defaults when not configured.
		List<FXLetterMetadata> metaDatas = new ArrayList<>();
		FXLetterMetadata publicationReceiptMetadata = new FXLetterMetadata();
		publicationReceiptMetadata.setMapkey(Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt"));
		publicationReceiptMetadata.setMapvalue("false");
		metaDatas.add(publicationReceiptMetadata);

		FXLetterMetadata receivedReceiptMetadata = new FXLetterMetadata();
		receivedReceiptMetadata.setMapkey(Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt"));
		receivedReceiptMetadata.setMapvalue("false");
		metaDatas.add(receivedReceiptMetadata);

		FXLetterMetadata readReceiptMetadata = new FXLetterMetadata();
		readReceiptMetadata.setMapkey(Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt"));
		readReceiptMetadata.setMapvalue("false");
		metaDatas.add(readReceiptMetadata);

		letter.setLetterMetadatas(metaDatas);
		return letter;
	}

	private FXHealthApproach getHealthApproach() {
		return healthApproach;
	}

	@Override
	public void setHealthApproach(FXHealthApproach healthApproach) {
		this.healthApproach = healthApproach;
	}

	private FXNewDocument getSelectedDocument() {
		return selectedDocument;
	}

	@Override
	public void setSelectedDocument(FXNewDocument selectedDocument) {
		this.selectedDocument = selectedDocument;
		this.selectedDocumentOpened = false;
		// When no document is set, we assume that any previous EFormSummary is irrelevant
		if (selectedDocument == null) {
			setEFormSummary(null);
		}
	}

	private void searchAndSelectEform(EncounterTemplateDocument encounterTemplateDocument, Language recordLanguage) {
		doAsync(() -> {
			CatalogueEntry eform = injector.getInstance(EFormsService.class).getEformsByName(encounterTemplateDocument.getDocument(recordLanguage), recordLanguage);
			if (eform != null) {
				return EFormUtils.buildNewDocumentForCatalogueEntry(eform, recordLanguage);
			}
			return null;
		}, eform -> {
			// The result opens only if this controller is still active when the lookup returns;
			// otherwise it is dropped, not queued.
			if(eform!=null && isActive()) {
				selectDocument(eform);
			}
		});
	}

	private boolean isExport() {
		return isExport;
	}

	private EFormSummary getEFormSummary() {
		return eFormSummary;
	}

	private void setEFormSummary(EFormSummary eFormSummary) {
		this.eFormSummary = eFormSummary;
	}

	/**
	 * Immutable holder for the subject and file limits from openEFormScanner; the boxed values
	 * come from primitives there, so they are not null on that path.
	 */
	private class EFormSummary {

		private final String title;
		private final Integer minFiles;
		private final Integer maxFiles;
		private final Long maxFileSize;

		EFormSummary(String title, Integer minFiles, Integer maxFiles, Long maxFileSize) {
			this.title = title;
			this.minFiles = minFiles;
			this.maxFiles = maxFiles;
			this.maxFileSize = maxFileSize;
		}

		public String getTitle() {
			return title;
		}

		public Integer getMinFiles() {
			return minFiles;
		}

		public Integer getMaxFiles() {
			return maxFiles;
		}

		public Long getMaxFileSize() {
			return maxFileSize;
		}
	}

}
