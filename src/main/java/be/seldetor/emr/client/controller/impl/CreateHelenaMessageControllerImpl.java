/*
 * Builds and sends an outgoing message letter to the patient, starting from a default draft that
 * is created on first access and edited in the view. The view is wired up in activate and torn
 * down in deactivate. The patient, model and contact-screen setters store their value and push it
 * to the view only while active, so activate replays all of them. Sending runs as a background
 * task that links sub-contacts, saves the letter and sends the saved copy, then clears the model
 * so the next access builds a fresh draft. A health-approach popup, run through
 * ActiveControllerHelper, edits the same letter instance while the main view stays disabled.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateHelenaMessageController;
import be.seldetor.emr.client.controller.CreateHelenaMessageControllerListener;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpController;
import be.seldetor.emr.client.controller.LinkHealthApproachPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateHelenaMessageView;
import be.seldetor.emr.client.view.CreateHelenaMessageViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Collections;
import java.util.Date;

import javafx.beans.property.SimpleStringProperty;

public class CreateHelenaMessageControllerImpl extends ControllerWithListenersImpl<CreateHelenaMessageControllerListener>
		implements CreateHelenaMessageController, CreateHelenaMessageViewListener,
		LinkHealthApproachPopUpControllerListener {

	/**
	 * Popup that edits the letter's health approach; the constructor registers this controller as
	 * its listener, so the popup's OK and cancel callbacks arrive here.
	 */
	private final LinkHealthApproachPopUpController linkHealthApproachPopUpController;

	private final CreateHelenaMessageView createHelenaMessageView;

	private final SubContactBehaviourHelper subContactBehaviourHelper;

	/**
	 * Tracks the popup as the active child controller; it can be replaced through
	 * setActiveControllerHelper.
	 */
	private ActiveControllerHelper activeControllerHelper;

	private FXPatient patient;

	/**
	 * Draft letter shown in the view; null means getModel builds a new default letter on its next
	 * call.
	 */
	private FXLetter model;

	private SimpleStringProperty message;

	/**
	 * Selects how the letter is linked to sub-contacts when it is sent.
	 */
	private boolean fromContactScreen;

	@Inject
	public CreateHelenaMessageControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
			LinkHealthApproachPopUpController linkHealthApproachPopUpController,
			CreateHelenaMessageView createHelenaMessageView, SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, createHelenaMessageView);

		this.linkHealthApproachPopUpController = linkHealthApproachPopUpController;
		this.createHelenaMessageView = createHelenaMessageView;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.activeControllerHelper = new ActiveControllerHelper(this);

		linkHealthApproachPopUpController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		// Applies the stored disabled flag before the view is filled, so a send or popup still in
		// progress keeps the view locked after reactivation.
		updateViewDisable(isViewDisable());

		// The setters skip the view while inactive, so the current patient, flag and model are
		// pushed here.
		createHelenaMessageView.setPatient(this.patient);
		createHelenaMessageView.setIsFromContactScreen(isFromContactScreen());
		createHelenaMessageView.setConfidentialities(
				FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		// getModel creates the default draft if none exists, so the view always receives a letter;
		// this needs the patient to be set first.
		createHelenaMessageView.setModel(getModel());
		createHelenaMessageView.addListener(this);
		createHelenaMessageView.attach();

		// Hands control to the helper, which holds the popup once the health-approach button has
		// opened it.
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// The view is detached and unlinked from this controller before its data is cleared, so
		// emptying it raises no callbacks here.
		createHelenaMessageView.detach();
		createHelenaMessageView.removeListener(this);
		createHelenaMessageView.setModel(null);
		createHelenaMessageView.setConfidentialities(null);
		createHelenaMessageView.setIsFromContactScreen(false);
		createHelenaMessageView.setPatient(null);
		// Only the view is re-enabled; the controller's own flag is kept and reapplied on the next
		// activate.
		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void onSendHelenaMessage() {
		// The letter is captured before going async, so the task works on this instance even if
		// the model is replaced meanwhile.
		FXLetter letter = getModel();
		setViewDisable(true);

		doAsync(() -> {
			// From the contact screen the letter joins the current sub-contact; otherwise it is
			// passed to the hidden sub-contacts as a one-element list.
			if (isFromContactScreen()) {
				subContactBehaviourHelper.linkCurrentSubContact(letter);
			} else {
				subContactBehaviourHelper.linkHiddenSubContacts(Collections.singletonList(letter));
			}

			// The saved letter returned here, not the draft, is the one that is sent and handed to
			// the listeners.
			FXLetter savedLetter = FXLetterUtility.saveLetter(letter, injector);
			injector.getInstance(PatientCommunicationService.class).sendLetter(savedLetter);

			return savedLetter;
		}, savedLetter -> {
			setViewDisable(false);
			// Clearing the model means the next activation starts from a new default letter.
			setModel(null);
			listeners.forEach(l -> l.onSuccessHelenaMessage(savedLetter));
		}, error -> {
			// On failure the draft is kept and the view is re-enabled, so the user can try again.
			LOG.warning("Problem sending helena message: " + error.getMessage());
			setViewDisable(false);
		});
	}

	@Override
	public void onHealthApproachButtonClicked(FXLetter model) {
		// The main view stays disabled until the popup reports OK or cancel.
		setViewDisable(true);
		// The popup receives the same letter instance, so its edits change this controller's model
		// directly.
		linkHealthApproachPopUpController.setModel(model);
		linkHealthApproachPopUpController.setContactType(ContactType.FILE_UPDATE);
		activeControllerHelper.activateController(linkHealthApproachPopUpController);
	}

	@Override
	public void onCancel() {
		// Drops the draft before notifying the listeners; getModel builds a new one later.
		setModel(null);
		listeners.forEach(l -> l.onCancel());
	}

	@Override
	public void onHealthApproachPopUpCancel() {
		setViewDisable(false);
		deactivateHealthApproachPopup();
	}

	@Override
	public void onHealthApproachPopUpOk() {
		setViewDisable(false);
		deactivateHealthApproachPopup();
		if (isActive()) {
			// Sets the same letter again so the view reloads the fields the popup changed.
			createHelenaMessageView.setModel(getModel());
		}
	}

	protected void setActiveControllerHelper(ActiveControllerHelper helper) {
		this.activeControllerHelper = helper;
	}

	/**
	 * Fills the sender block from the current author. Contact and address fields are set only when
	 * the author has a latest work address, with street and city translated to the letter's
	 * language; identity fields such as INSS, NIHII and name are always set.
	 */
	private void setFromLocation(FXLetter letter) {
		FXLetterLocation fromLocation = new FXLetterLocation();
		FXUser user = context.getAuthor();
		FXAddress address = FXAddressUtility.getLatestWorkAddress(user.getPerson().getAddresses());
		if (address != null) {
			fromLocation.setEmail(address.getEmail());
			fromLocation.setFaxNumber(address.getFaxNumber());
			fromLocation.setCellPhoneNumber(address.getCellPhoneNumber());
			fromLocation.setCountry(address.getCountry());
			fromLocation.setCity(FXAddressUtility.getTranslatedMunicipality(address, letter.getLanguage()));
			fromLocation.setFixedNumber(address.getFixedNumber());
			fromLocation.setZip(address.getZip());
			fromLocation.setStreetWithNumber(FXAddressUtility.getTranslatedStreet(address, letter.getLanguage()));
		}
		fromLocation.setType(FXLetterUtility.getTypeForUser(user));
		fromLocation.setInss(user.getPerson().getInss());
		fromLocation.setNihii(user.getPerson().getNihii());
		fromLocation.setFirstName(user.getPerson().getFirstName());
		fromLocation.setLastName(user.getPerson().getLastName());

		letter.setFromLocation(fromLocation);
	}

	/**
	 * Lazily builds the default letter: an outgoing, final, active letter of type HELENA_MESSAGE
	 * with confidentiality C6 and size A4, dated now. It throws if no patient has been set,
	 * because the patient's record language is needed for the title.
	 */
	private FXLetter getModel() {
		if (model == null) {
			FXLetter letter = new FXLetter();
			letter.setType(LetterType.HELENA_MESSAGE);
			// The free text is the localized default title, then one space, then the user's
			// display name.
			letter.setFreeTextContent(I18NUtility.getMessage(
					"Medical.privacyMgt.helena.patientMessage.title.default",
					getPatient().recordLanguageProperty()) + " "
					+ context.getUser().getPerson().getDisplayName());
			letter.setActionDate(new Date());
			letter.setActionDateMask(DateMaskEnum.DDMMYYYY);
			letter.setPatient(this.patient);
			letter.setAuthor(context.getUser());
			letter.setSize(LetterTemplateSize.A4);
			letter.setConfidentiality(ConfidentialityType.C6);
			letter.setDirection(LetterDirectionType.OUT);
			letter.setReviewState(LetterStatusOUTType.FINAL);
			letter.setStatus(StatusType.ACTIVE);
			// The patient is the only receiver of the letter.
			letter.getLetterReceivers().add(FXLetterUtility.newPatientReceiver(this.patient));
			letter.setOrigin(LetterOriginType.QUAROMEX);
			setFromLocation(letter);

			// One empty body document is added, and the user's message text is written into it.
			FXLetterDocument document = new FXLetterDocument();
			document.setType(LetterDocumentType.BODY);
			document.setTextContent("");
			document.setMediaType("text/plain+helena");

			letter.getDocuments().add(document);
			this.model = letter;
		}
		return model;
	}

	@Override
	public void setModel(FXLetter model) {
		// Setting null does not build a new draft at once; while active the view receives null
		// until getModel is called again.
		this.model = model;
		if (isActive()) {
			createHelenaMessageView.setModel(model);
		}
	}

	private boolean isFromContactScreen() {
		return fromContactScreen;
	}

	@Override
	public void setFromContactScreen(boolean isFromContactScreen) {
		fromContactScreen = isFromContactScreen;
		if (isActive()) {
			createHelenaMessageView.setIsFromContactScreen(isFromContactScreen);
		}
	}

	/**
	 * Deactivates the popup and then resets the helper, so the next activate has no popup to bring
	 * back.
	 */
	private void deactivateHealthApproachPopup() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	private String getMessage() {
		if (message == null) {
			message = new SimpleStringProperty("");
		}
		return message.get();
	}

	private void setMessage(String message) {
		messageProperty().set(message);
	}

	private SimpleStringProperty messageProperty() {
		if (message == null) {
			message = new SimpleStringProperty("");
		}
		return message;
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		// A draft that was built for another patient is dropped, so the next access builds a new
		// one for this patient.
		if (this.patient != patient) {
			this.model = null;
		}
		this.patient = patient;
		// Forwarded even while inactive, so the popup always matches this controller's patient.
		linkHealthApproachPopUpController.setPatient(this.patient);
		if (isActive()) {
			this.createHelenaMessageView.setPatient(this.patient);
			if (this.model == null && this.patient != null) {
				this.createHelenaMessageView.setModel(getModel());
			}
		}
	}
}
