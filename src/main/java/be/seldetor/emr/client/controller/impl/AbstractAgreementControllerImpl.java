/*
 * Drives an agreement edit screen: it holds the agreement model, patient, record language, physio
 * approaches and episodes, and pushes them to the view only while the controller is active. View
 * events open a document, parameter or Tinetti popup through the active-controller helper, and
 * that popup's callbacks write the result back onto the model and re-enable the view. Slow work
 * runs through doAsync on values copied out beforehand, with the UI callback finishing the step.
 * Saving stores the linked items first, then the agreement through the subclass's saveAgreement,
 * clears the model and hands off to saveDone.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractAgreementController;
import be.seldetor.emr.client.controller.AbstractAgreementControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.AgreementDocument;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.RequestLetterService;
import be.seldetor.emr.client.utils.FXAgreementUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbstractAgreementView;
import be.seldetor.emr.client.view.AbstractAgreementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.AgreementType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Subclasses supply the type-specific save, date handling and close behaviour, while this class
 * implements the shared view and popup callbacks. The generic T fixes which listener type receives
 * onDocumentSaved, onParametersChanged and onEpisodeChanged.
 */
public abstract class AbstractAgreementControllerImpl<T extends AbstractAgreementControllerListener>
	extends ControllerWithListenersImpl<T> implements AbstractAgreementController<T>, AbstractAgreementViewListener,
	DocumentPopupControllerListener, ParametersPopupControllerListener, TinettiCalculationPopupControllerListener {
	protected static final String CLOSE_CONFIRM = "physio.edit.cancel.confirm";
	protected static final String CLOSE_CONFIRM_TITLE = "application.popup.close.confirm.title";
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	private final AbstractAgreementView<? extends AbstractAgreementViewListener> abstractAgreementView;
	private final ActiveControllerHelper activeControllerHelper;
	private final DocumentPopupController documentPopupController;
	private final ParametersPopupController parametersPopupController;
	private final TinettiCalculationPopupController tinettiCalculationPopupController;
	private final PDFCreationService pdfCreationService;
	private final HostServicesDelegate hostServicesDelegate;
	// model
	private FXAgreement model;
	private FXPatient patient;
	private Language recordLanguage;
	private List<FXPhysioApproach> physioApproaches;
	private List<FXEpisode> episodes;
	/**
	 * Starts as an empty list so a save made before any document popup has an empty list to stream
	 * over. onDocumentSaved replaces it with the popup's list.
	 */
	private List<FXLetterDocument> attachmentsToDelete = new ArrayList<>();

	public AbstractAgreementControllerImpl(
		final Injector injector,
		final LocalContext context,
		final Dialogs dialogs,
		final AbstractAgreementView<? extends AbstractAgreementViewListener> abstractAgreementView,
		final SubContactBehaviourHelper subContactBehaviourHelper,
		final DocumentPopupController documentPopupController,
		final ParametersPopupController parametersPopupController,
		final TinettiCalculationPopupController tinettiCalculationPopupController,
		final PDFCreationService pdfCreationService,
		final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, abstractAgreementView);
		this.abstractAgreementView = abstractAgreementView;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.documentPopupController = documentPopupController;
		this.parametersPopupController = parametersPopupController;
		this.tinettiCalculationPopupController = tinettiCalculationPopupController;
		this.pdfCreationService = pdfCreationService;
		this.hostServicesDelegate = hostServicesDelegate;

		// Registering this instance on all three popups is what routes their save and cancel
		// callbacks back here, so each popup result can update the model.
		this.documentPopupController.addListener(this);
		this.parametersPopupController.addListener(this);
		this.tinettiCalculationPopupController.addListener(this);

		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public boolean isDirty() {
		// An agreement that is absent counts as clean, so cancelling with no model closes without
		// asking.
		return model != null && model.getDirty();
	}

	@Override
	public void onRequestLetterCreate() {
		// The view stays disabled until a popup is deactivated or the PDF callback in generatePdf
		// re-enables it.
		setViewDisable(true);

		UserActionLogger.logActionOn(getModel());

		// Reads the pathology code of the linked approach without failing when the approach is
		// absent; no approach means the generic letter-template path below is taken.
		Optional<String> pathologyCode = Optional.ofNullable(getModel().getPhysioApproach())
																							.map(FXPhysioApproach::getPhysioPathology)
																							.map(DescriptionLookupEntity::getCode);
		if (pathologyCode.isPresent()) {
			// Arrow cases do not fall through. A heavypathology agreement that is not a 50-session
			// CP agreement, or whose approach fails the cerebral palsy and age check, leaves the
			// switch and continues to the template document.
			switch (pathologyCode.get()) {
				case "listf" -> {
					generateListFaPDF();
					return;
				}
				case "listfb" -> {
					generateListFbPDF();
					return;
				}
				case "heavypathology" -> {
					if (getModel().getType() == AgreementType.CP_EXTRA_50_SESSIONS &&
							FXAgreementUtility.isCerebralPalsyAndPatientIsOldEnough(getModel().getPhysioApproach())) {
						generateListCpPDF();
						return;
					}
				}
			}
		}

		// createDocument returns null for CP extra agreements or when no title or template matches
		// the pathology. That null is passed to the popup unchanged.
		FXNewDocument document = createDocument();
		documentPopupController.setSelectedDocument(document);
		documentPopupController.setActionDate(getModel().getActionDate());
		documentPopupController.setFromContactScreen(false);
		documentPopupController.hideLinkApproaches(true);
		documentPopupController.setSaveAllowed(false);
		documentPopupController.setHealthApproach(getModel().getPhysioApproach());

		activeControllerHelper.activateController(documentPopupController);
	}

	@Override
	public void onRequestLetterEdit(final FXLetter requestLetter) {
		setViewDisable(true);

		UserActionLogger.logActionOn(requestLetter);

		documentPopupController.setModel(requestLetter);
		documentPopupController.setFromContactScreen(false);
		documentPopupController.hideLinkApproaches(true);
		documentPopupController.setSaveAllowed(false);

		activeControllerHelper.activateController(documentPopupController);
	}

	@Override
	public void onRequestLetterRemove(final FXLetter ignored) {
		// Only detaches the letter from the model; the argument is not used.
		model.setRequestLetter(null);
		model.setDirty(true);
	}

	@Override
	public void onReceivedLetterAdd(final File receivedLetter) {
		setViewDisable(true);

		// The model, patient and language are copied first so the background task and its callback
		// use the agreement that was open when the file was chosen.
		FXAgreement currentModel = getModel();
		FXPatient patient = getPatient();
		Language recordLanguage = getRecordLanguage();
		doAsync(
			() -> FXLetterUtility.createAttachmentLetter(receivedLetter, patient, recordLanguage, LetterDirectionType.IN),
			letter -> {
				setViewDisable(false);

			currentModel.getReceivedLetters().add(letter);
			renderReceivedLetters(currentModel);
		});
	}

	@Override
	public void onReceivedLetterRemove(final FXLetter receivedLetter) {
		getModel().getReceivedLetters().remove(receivedLetter);
		renderReceivedLetters(getModel());
	}

	@Override
	public void onShowLetter(final FXLetter letter) {
		showLetter(letter);
	}

	@Override
	public void onDocumentSaved(final FXSubContactItem item) {
		// The popup's own list of removed attachments becomes this controller's list, and
		// saveItems deletes those entries when the agreement is saved.
		this.attachmentsToDelete = documentPopupController.getAttachmentsToDelete();

		deactivateActiveController();

		if (item instanceof FXLetter savedLetter) {
			// Letters saved from the mobile scanner are added to the received letters. Any other
			// saved letter replaces the request letter.
			if ("MOBILE-SCANNER".equals(savedLetter.getEFormType())) {
				getModel().getReceivedLetters().add(savedLetter);
				renderReceivedLetters(getModel());
			}
			else {
				getModel().setRequestLetter(savedLetter);
			}
		}

		// Listeners are told after the model is updated, so they see the new letter.
		listeners.forEach(AbstractAgreementControllerListener::onDocumentSaved);
	}

	@Override
	public void onDocumentCancel() {
		deactivateActiveController();
	}

	@Override
	public void onParameterGroupCreate() {
		setViewDisable(true);

		parametersPopupController.setFromContactScreen(false);
		parametersPopupController.disableSave();
		parametersPopupController.setSelectedParameterSet(null);

		FXParameterGroup parameterGroup = getModel().getParameterGroup();

		if (parameterGroup != null) {
			// A stored group is edited as a clone with its entries, so cancelling the popup leaves
			// the model's group unchanged. A transient group is not stored yet and is edited in
			// place.
			if (!parameterGroup.isTransient()) {
				// when editing, work on a copy of the parameterGroup
				FXParameterGroup clonedParameterGroup = FXParametersUtility.cloneWithEntries(parameterGroup);

				parametersPopupController.setActivateEdit(true);
				parametersPopupController.setModel(clonedParameterGroup);
			}
			else {
				parametersPopupController.setActivateEdit(false);
				parametersPopupController.setModel(parameterGroup);
			}
		}

		// With no group on the model, the popup is opened without setModel being called here.
		activeControllerHelper.activateController(parametersPopupController);
	}

	@Override
	public void onParameterGroupDelete() {
		getModel().setParameterGroup(null);
		getModel().setDirty(true);
		abstractAgreementView.setParameterGroup(null);
	}

	@Override
	public void onTinettiLetterRemove() {
		getModel().setTinettiLetter(null);
		getModel().setDirty(true);
	}

	@Override
	public void onTinettiPopup() {
		setViewDisable(true);

		tinettiCalculationPopupController.setFromContactScreen(false);
		tinettiCalculationPopupController.setPatient(patient);
		FXAgreement currentModel = getModel();
		Language recordLanguage = getRecordLanguage();
		// The parameter set id is chosen from the record language: 120 for French, 119 for any
		// other language, including null.
		doAsync(
			() -> injector.getInstance(LookupService.class)
										.findByParameterSetID(recordLanguage == Language.FR ? 120L : 119L),
			parameterCodeSetLinks -> {
				// Adds the Tinetti parameters from the looked-up code set links to the agreement's
				// existing group. The result is placed on the model before the popup opens, so
				// later callbacks work on that group.
				FXParameterGroup parameterGroup =
					FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(patient, "tinetti",
																																						parameterCodeSetLinks,
																																						currentModel.getParameterGroup(),
																																						true,
																																						context.getUser()
																																										.getConfidentiality(),
																																						recordLanguage);
				currentModel.setParameterGroup(parameterGroup);
				tinettiCalculationPopupController.setModel(parameterGroup);

				activeControllerHelper.activateController(tinettiCalculationPopupController);
			});
	}

	@Override
	public void onPhysioApproachSelected(final FXPhysioApproach physioApproach) {
		// A null selection is ignored. Otherwise the end date and status are recomputed from the
		// new approach.
		if (physioApproach != null) {
			FXAgreementUtility.setEndDateAndStatus(getModel());
			// always take the confidentiality from the approach
			getModel().setConfidentiality(physioApproach.getConfidentiality());
		}
	}

	@Override
	public abstract void onStartDateChanged();

	@Override
	public abstract void onEndDateChanged();

	@Override
	public void onOpenScanner() {
		String title = I18NUtility.getMessage("mobile.scanner.agreement", DateTimeUtils.toEuropeanDate(new Date(), null));

		documentPopupController.setFromContactScreen(false);
		documentPopupController.hideLinkApproaches(true);
		documentPopupController.setSaveAllowed(false);
		// Opens the scanner with the title and the numbers 1, 4 and 2097152 exactly as written.
		// The scanned letter comes back through onDocumentSaved, where its eForm type sends it to
		// the received letters.
		documentPopupController.openEFormScanner(title, 1, 4, 2097152L);

		activeControllerHelper.activateController(documentPopupController);
	}

	@Override
	public void onConsentsDeleted() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onParameterGroupSaved(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
		setViewDisable(false);

		deactivateActiveController();

		// Unlike onParameterGroup, this stores the group without marking the model dirty and
		// without creating a Tinetti letter.
		getModel().setParameterGroup(parameterGroup);
		abstractAgreementView.setParameterGroup(parameterGroup);
		listeners.forEach(AbstractAgreementControllerListener::onParametersChanged);
	}

	@Override
	public void onParameterGroupCancel() {
		deactivateActiveController();
	}

	@Override
	public void onRunLabRequest(final String executablePath) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onEpisodeChanged() {
		listeners.forEach(AbstractAgreementControllerListener::onEpisodeChanged);
	}

	@Override
	public void onParameterGroup(final FXParameterGroup parameterGroup) {
		// Stores the chosen group, marks the agreement dirty and builds a Tinetti letter when the
		// group contains Tinetti parameters. The popup is closed only after these steps.
		getModel().setParameterGroup(parameterGroup);
		abstractAgreementView.setParameterGroup(parameterGroup);
		getModel().setDirty(true);

		createTinettiLetter(parameterGroup);

		deactivateActiveController();
	}

	@Override
	public void onCalculationSave(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
		setViewDisable(false);

		this.activeControllerHelper.deactivateActiveController();
		this.activeControllerHelper.reset();

		List<FXParameterGroupEntry> parameterGroupEntries = parameterGroup.getParameterGroupEntries();
		// Points every entry back at the saved group so the entries and their group agree before
		// the Tinetti letter is built. The group itself is not set on the model here, because
		// onTinettiPopup already placed the extended group there.
		parameterGroupEntries.forEach(pge -> pge.setParameterGroup(parameterGroup));
		createTinettiLetter(parameterGroup);
		getModel().setDirty(true);
	}

	@Override
	public void onTinettiCancel() {
		setViewDisable(false);

		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onSaveAgreement() {
		setViewDisable(true);

		// Every value the save needs is read on the calling thread, so the background task works
		// on a fixed snapshot of the agreement and its items.
		Language language = getRecordLanguage();
		FXPatient patient = this.patient;

		FXAgreement agreement = getModel();
		List<FXLetterDocument> currentAttachmentsToDelete = getAttachmentsToDelete();
		FXLetter requestLetter = agreement.getRequestLetter();
		List<FXLetter> receivedLetters = agreement.getReceivedLetters();
		FXParameterGroup parameterGroup = agreement.getParameterGroup();
		FXLetter tinettiLetter = agreement.getTinettiLetter();
		doAsync(
			() -> {
				saveItems(language, patient, agreement, currentAttachmentsToDelete, requestLetter,
									receivedLetters, parameterGroup, tinettiLetter);
				// This list is the same instance as the controller's attachmentsToDelete field, so
				// clearing it also empties the field and prevents the same deletions from running
				// on a later save.
				currentAttachmentsToDelete.clear();

				return saveAgreement(agreement);
			},
			createdAgreement -> {
				setViewDisable(false);
				// The model is cleared before saveDone, so isDirty reports false afterwards.
				setModel(null);
				saveDone();
			});
	}

	@Override
	public void onCancelAgreement() {
		setViewDisable(true);

		if (isDirty()) {
			// When the model is dirty, the user's answer to the confirmation dialog is passed to
			// onClose; a clean model closes at once with OK.
			dialogs.messageKey(CLOSE_CONFIRM, CLOSE_CONFIRM_TITLE, recordLanguage,
												 true, (value) -> onClose(value));
		}
		else {
			onClose(Dialogs.DialogResult.OK); //nothing has changed, just close the screen
		}
	}

	@Override
	public void onPatientRecordItemCreated() {
	}

	protected FXAgreement getModel() {
		return model;
	}

	@Override
	public void setModel(final FXAgreement model) {
		this.model = model;

		// Swaps the approach for its entry in the last list given to setPhysioApproaches and keeps
		// the original when nothing matches. Calling setPhysioApproaches before setModel is
		// therefore needed for the swap to take effect.
		if (model != null && model.getPhysioApproach() != null) {
			FXPhysioApproach physioApproach = model.getPhysioApproach();
			physioApproach = Revisions.of(physioApproach)
																.in(physioApproaches)
																.stream()
																.findFirst()
																.orElse(physioApproach);

			// A non-null revision on the chosen approach only triggers a warning; the agreement
			// still uses that approach.
			if (physioApproach.getRevision() != null) {
				LOG.warning("Not working on the latest revision of the physio approach with id: " + physioApproach.getId());
			}

			model.setPhysioApproach(physioApproach);
		}

		// While the controller is inactive, only the field is updated and the view is not touched.
		if (isActive()) {
			abstractAgreementView.setModel(model);
		}
	}

	protected List<FXEpisode> getEpisodes() {
		return episodes;
	}

	@Override
	public void setEpisodes(final List<FXEpisode> episodes) {
		this.episodes = episodes;

		if (isActive()) {
			abstractAgreementView.setEpisodes(episodes);
		}
	}

	protected List<FXPhysioApproach> getPhysioApproaches() {
		return physioApproaches;
	}

	@Override
	public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
		this.physioApproaches = physioApproaches;

		if (isActive()) {
			abstractAgreementView.setPhysioApproaches(physioApproaches);
		}
	}

	protected void checkForSinglePhysioApproach(
		final List<FXPhysioApproach> physioApproaches,
		final FXAgreement model) {
		// Links the approach automatically only when there is exactly one. It then copies that
		// approach's confidentiality and recomputes the end date and status, the same steps as a
		// manual selection.
		if (physioApproaches != null && physioApproaches.size() == 1 && model != null) {
			// there is only 1 physio approach available => directly link to agreement
			FXPhysioApproach physioApproach = physioApproaches.get(0);
			model.setPhysioApproach(physioApproach);
			model.setConfidentiality(physioApproach.getConfidentiality());
			FXAgreementUtility.setEndDateAndStatus(model);
		}
	}

	protected FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// The patient is passed on to the document and parameter popups. The Tinetti popup
		// receives it only in onTinettiPopup.
		this.documentPopupController.setPatient(patient);
		this.parametersPopupController.setPatient(patient);

		// A null patient leaves the previous record language unchanged.
		if (patient != null) {
			this.recordLanguage = context.getPatientContext(patient).getRecordLanguage();
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
	}

	protected void calculateEndDate() {
		// The end date is recalculated only when an approach is linked and the agreement is not
		// attested, so an attested end date is never overwritten here.
		if (getModel().getPhysioApproach() != null &&
				!getModel().getAttested()) {
			FXAgreementUtility.setEndDate(getModel());
		}
	}

	protected List<FXLetterDocument> getAttachmentsToDelete() {
		return attachmentsToDelete;
	}

	@SuppressWarnings("unused")
	private void setAttachmentsToDelete(final List<FXLetterDocument> attachmentsToDelete) {
		this.attachmentsToDelete = attachmentsToDelete;
	}

	/**
	 * save parameters, attachments, tinetti document and letters
	 */
	protected void saveItems(
		final Language recordLanguage,
		final FXPatient patient,
		final FXAgreement agreement,
		final List<FXLetterDocument> attachmentsToDelete,
		final FXLetter requestLetter,
		final List<FXLetter> receivedLetters,
		final FXParameterGroup parameterGroup,
		final FXLetter tinettiLetter) {
		//########### save parameters ###########
		if (parameterGroup != null) {
			FXParameterGroup savedParameterGroup = FXParametersUtility.saveParameters(parameterGroup, false,
																																								recordLanguage, patient,
																																								injector,
																																								subContactBehaviourHelper,
																																								context);

			agreement.setParameterGroup(savedParameterGroup);
			listeners.forEach(AbstractAgreementControllerListener::onParametersChanged);
		}

		//########### delete attachments ###########
		attachmentsToDelete.stream()
											 .filter(letterDocument -> !letterDocument.isTransient())
											 .forEach(letterDocument -> injector.getInstance(
																										 LetterDocumentService.class)
																													.delete(letterDocument));

		//########### saving tinetti ###########
		if (tinettiLetter != null && tinettiLetter.isTransient()) {
			FXLetter savedTinettiLetter = FXParametersUtility.saveTinettiDocument(tinettiLetter, false,
																																						subContactBehaviourHelper,
																																						injector, context);

			agreement.setTinettiLetter(savedTinettiLetter);
		}

		//########### save requestLetter ###########
		if (requestLetter != null) {
			agreement.setRequestLetter(saveLetter(agreement, requestLetter));
		}

		// Every received letter is saved again, and the list is replaced by the returned instances
		// in the same order.
		List<FXLetter> savedReceivedLetters =
			receivedLetters.stream()
										 .map(receivedLetter -> saveLetter(agreement, receivedLetter))
										 .collect(Collectors.toList());
		agreement.setReceivedLetters(savedReceivedLetters);
	}

	protected FXLetter saveLetter(final FXAgreement agreement, final FXLetter letter) {
		// The letter is linked to the agreement's physio approach through a hidden sub-contact
		// before it is stored.
		subContactBehaviourHelper.linkHiddenSubContact(letter, agreement.getPhysioApproach());
		return FXLetterUtility.saveLetter(letter, injector);
	}

	protected abstract FXAgreement saveAgreement(final FXAgreement agreement);

	protected abstract void saveDone();

	protected abstract void onClose(final Dialogs.DialogResult ignored);

	protected void updateCurrentAgreementPhysioApproach(final FXAgreement agreement) {
		List<FXPhysioApproach> physioApproaches = this.physioApproaches;

		// Replaces the agreement's approach with the first matching entry from the current list. A
		// null or empty match leaves the agreement's approach unchanged.
		List<FXPhysioApproach> currentAgreementPhysioApproach =
				Revisions.of(agreement.getPhysioApproach()).in(physioApproaches);

		if (currentAgreementPhysioApproach != null && !currentAgreementPhysioApproach.isEmpty()) {
			agreement.setPhysioApproach(currentAgreementPhysioApproach.get(0));
		}
	}

	private void deactivateActiveController() {
		// Shared close path for popups: re-enable the view, deactivate the popup and reset the
		// helper.
		setViewDisable(false);

		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	private void generateListFaPDF() {
		// Reads the model, patient and language from the fields when the background task runs, not
		// when the button was pressed.
		generatePdf(rls -> rls.generateListFa(model, patient, context.getUser(), recordLanguage));
	}

	private void generateListFbPDF() {
		generatePdf(rls -> rls.generateListFb(model, patient, context.getUser(), recordLanguage));
	}

	private void generateListCpPDF() {
		generatePdf(rls -> rls.generateListCp(model, patient, context.getUser(), recordLanguage));
	}

	private void generatePdf(final PdfGenerator pdfGenerator) {
		// The request letter service is taken from the injector inside the background task. On
		// completion the generated letter becomes the agreement's request letter and is opened
		// immediately.
		doAsync(() -> pdfGenerator.generate(injector.getInstance(RequestLetterService.class)),
						agreementRequest -> {
							setViewDisable(false);
							model.setRequestLetter(agreementRequest);
							showLetter(agreementRequest);
						});
	}

	private FXNewDocument createDocument() {
		// Returns null for CP extra agreements and for agreements without an approach or without a
		// pathology on that approach. Otherwise
		// the pathology code is mapped to a document title, and that title plus the record
		// language is mapped to a letter template; a missing title or template also gives null.
		if (model.getPhysioApproach() != null
		   && model.getPhysioApproach().getPhysioPathology() != null
		   && model.getType() != AgreementType.CP_EXTRA_30_SESSIONS
		   && model.getType() != AgreementType.CP_EXTRA_50_SESSIONS) {
			String pathologyCode = model.getPhysioApproach().getPhysioPathology().getCode();
			String documentTitle = AgreementDocument.getDocument(pathologyCode, recordLanguage);

			if (documentTitle == null) {
				return null;
			}

			LetterTemplateBase letterTemplateBase = context.getContext().getLetterTemplateByTitle(documentTitle,
																																														recordLanguage);

			if (letterTemplateBase == null) {
				return null;
			}

			FXNewDocument selectedDocument = new FXNewDocument();
			selectedDocument.setLetterTemplate(letterTemplateBase);
			selectedDocument.setType(NewDocumentType.LETTER_TEMPLATE);

			return selectedDocument;
		}

		return null;
	}

	private void renderReceivedLetters(final FXAgreement model) {
		// Adding or removing a received letter always marks the agreement dirty, even when the
		// view is not refreshed.
		model.setDirty(true);

		if (isActive()) {
			abstractAgreementView.renderReceivedLetters();
		}
	}

	private void showLetter(final FXLetter letter) {
		FXPatient currentPatient = getPatient();
		doAsync(
			() -> {
				// One letter can produce several PDF files, and each is opened in turn. The task
				// returns null only because doAsync expects a result; the callback just re-enables
				// the view.
				List<File> pdfs = pdfCreationService.createDocument(letter, currentPatient);
				for (File pdf : pdfs) {
					hostServicesDelegate.showDocument(pdf);
				}

			return null;
		}, v -> setViewDisable(false));
	}

	private void createTinettiLetter(final FXParameterGroup parameterGroup) {
		// Does nothing for groups without Tinetti parameters, so any existing Tinetti letter is
		// kept in that case.
		if (FXParametersUtility.containsTinettiParameters(parameterGroup)) {
			try {
				FXLetter tinettiLetter = FXParametersUtility.generateTinettiDocument(parameterGroup,
																																						 recordLanguage, patient);
				model.setTinettiLetter(tinettiLetter);
			}
			catch (IOException e) {
				// A failed document generation is rethrown unchecked so callers do not have to
				// declare IOException.
				throw new RuntimeException("error while creating tinetti document", e);
			}
		}
	}

	@FunctionalInterface
	interface PdfGenerator {
		FXLetter generate(RequestLetterService rls) throws IOException;
	}
}
