/*
 * Hosts the Chapter IV screen with two sub-controllers, one to consult existing requests and one
 * to ask new ones, and switches between them through ActiveControllerHelper. It listens to both:
 * consult results that ask for an extension, cancellation or closure switch to the ask side and
 * prefill it. Patient and contact information set here are forwarded to both sub-controllers, and
 * the record language follows the patient's context. Activation always starts on the consult side,
 * and deactivation shuts down whichever sub-controller is active before the view is detached.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.AskController;
import be.seldetor.emr.client.controller.AskControllerListener;
import be.seldetor.emr.client.controller.ChapterIVController;
import be.seldetor.emr.client.controller.ChapterIVControllerListener;
import be.seldetor.emr.client.controller.ConsultController;
import be.seldetor.emr.client.controller.ConsultControllerListener;
import be.seldetor.emr.client.controller.WarningController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.ChapterIVView;
import be.seldetor.emr.client.view.ChapterIVViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ChapterIVControllerImpl extends ControllerWithListenersImpl<ChapterIVControllerListener>
	implements ChapterIVController, ShortcutHandler, ChapterIVViewListener, ConsultControllerListener, AskControllerListener {


	protected final ChapterIVView chapterIVView;
	protected final ConsultController consultController;
	protected final AskController askController;
	protected final WarningController warningController;
	private final ActiveControllerHelper activeControllerHelper;

	private FXPatient patient;
	private Language recordLanguage;

	@Inject
	public ChapterIVControllerImpl(final ChapterIVView chapterIVView, final ConsultController consultController, final AskController askController,
								   final Injector injector, final LocalContext context, final Dialogs dialogs, final WarningController warningController) {
		super(injector, context, dialogs, chapterIVView);
		this.chapterIVView = chapterIVView;
		this.consultController = consultController;
		// Both listeners are registered once, at construction, so consult and ask events reach
		// this controller even while it is inactive.
		this.consultController.addListener(this);
		this.askController = askController;
		this.askController.addListener(this);
		this.warningController = warningController;
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}


	@Override
	public void activate() {
		super.activate();
		// Reapplies the current disable state to the view on each activation.
		updateViewDisable(isViewDisable());
		this.chapterIVView.setRecordLanguage(getRecordLanguage());
		this.chapterIVView.addListener(this);
		this.chapterIVView.attach();

		// Each activation starts on the consult sub-controller, whichever one was active before.
		this.activeControllerHelper.initActiveController(consultController);
		this.activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// The active sub-controller is shut down first, while the parent view is still attached.
		this.activeControllerHelper.deactivateActiveController();
		this.chapterIVView.detach();
		this.chapterIVView.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		this.consultController.setPatient(this.patient);
		this.askController.setPatient(this.patient);

		// A null patient is still forwarded to both sub-controllers, but the record language keeps
		// its last value.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public boolean isDirty() {
		// Unsaved changes are taken from the ask sub-controller alone.
		return this.askController.isDirty();
	}

	@Override
	public void onPrintOverview() {
	}

	@Override
	public void onChapterIVConsult() {
		this.activeControllerHelper.activateController(this.consultController);
	}

	@Override
	public void onChapterIVAsk() {
		this.activeControllerHelper.activateController(this.askController);
	}

	@Override
	public void onConsultExtension(final FXChapterIVConsultResponse response) {
		// The ask side is activated before the request is filled in, and the consult response plus
		// the request type seed the new request; cancellation and closure below follow the same
		// order.
		this.activeControllerHelper.activateController(this.askController);
		this.askController.setAskRequest(response, ChapterIVAskRequestType.EXTENSION);
	}

	@Override
	public void onConsultCancellation(final FXChapterIVConsultResponse response) {
		this.activeControllerHelper.activateController(this.askController);
		this.askController.setAskRequest(response, ChapterIVAskRequestType.CANCELLATION);
	}

	@Override
	public void onConsultClosure(final FXChapterIVConsultResponse response) {
		this.activeControllerHelper.activateController(this.askController);
		this.askController.setAskRequest(response, ChapterIVAskRequestType.CLOSURE);
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void onEditShortcutPressed() {
	}

	@Override
	public void onRefresh() {
		// Refresh reloads only the ask overview, and only while the ask side is active; otherwise
		// it does nothing.
		if (this.askController.isActive()) {
			this.askController.reloadOverview();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
	}

	@Override
	public void onDeleteShortcutPressed() {
	}

	@Override
	public void selectChapterIVAsk(final ChapterIVAskRequestType askRequestType, final Paragraph paragraph,	final FXChapterIVConsultResponse activeResponse) {
		// The four listed request types are handled identically: switch to the ask side, then pass
		// the type, paragraph and active response on. Any other type is ignored.
		switch (askRequestType) {
			case NEW_REQUEST:
				this.activeControllerHelper.activateController(this.askController);
				this.askController.selectAskNew(askRequestType, paragraph, activeResponse);
				break;
			case CLOSURE:
				this.activeControllerHelper.activateController(this.askController);
				this.askController.selectAskNew(askRequestType, paragraph, activeResponse);
				break;
			case COMPLEMENTARY_ANNEX:
				this.activeControllerHelper.activateController(this.askController);
				this.askController.selectAskNew(askRequestType, paragraph, activeResponse);
				break;
			case EXTENSION:
				this.activeControllerHelper.activateController(this.askController);
				this.askController.selectAskNew(askRequestType, paragraph, activeResponse);
				break;
			default:
				break;
		}
	}

	@Override
	public void setContactInformation(final VISupport contactInformation) {
		this.consultController.setContactInformation(contactInformation);
		this.askController.setContactInformation(contactInformation);
	}


	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// The view is updated only while active; activate pushes the stored value otherwise.
		if (isActive()) {
			this.chapterIVView.setRecordLanguage(recordLanguage);
		}
	}


}
