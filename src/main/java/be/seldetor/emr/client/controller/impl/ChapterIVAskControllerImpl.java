/*
 * Backs the Chapter IV request form. It keeps the patient, verse list and last response, and
 * mirrors each into the view only while active. Activate pushes the cached patient and response,
 * and deactivate clears them. Clearing the model resets all request state, and a send result goes
 * to either the sent or the data-loaded listener callback depending on its success flag.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractChapterIVControllerListener;
import be.seldetor.emr.client.controller.AskChapterIVAttachmentPopupController;
import be.seldetor.emr.client.controller.ChapterIVAskController;
import be.seldetor.emr.client.controller.ChapterIVAskControllerListener;
import be.seldetor.emr.client.controller.SearchParagraphPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ChapterIVAskView;
import be.seldetor.emr.client.view.ChapterIVAskViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVerseList;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ChapterIVAskControllerImpl extends AbstractChapterIVControllerImpl<ChapterIVAskControllerListener>
	implements ChapterIVAskController, ChapterIVAskViewListener {

	private final ChapterIVAskView chapterIVAskView;
	private FXChapterIVAskResponseWrapper responseWrapper;


	@Inject
	public ChapterIVAskControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ChapterIVAskView view,
									  final AskChapterIVAttachmentPopupController askChapterIVAttachmentPopupController,
									  final SearchParagraphPopupController searchParagraphPopupController,
									  final HostServicesDelegate hostServicesDelegate,
									  final SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, view, askChapterIVAttachmentPopupController,
			searchParagraphPopupController, hostServicesDelegate, subContactBehaviourHelper);
		this.chapterIVAskView = view;
	}

	@Override
	public void activate() {
		super.activate();

		this.chapterIVAskView.setPatient(getPatient());
		this.chapterIVAskView.setResponse(getResponseWrapper());

		this.chapterIVAskView.addListener(this);
	}

	@Override
	public void deactivate() {
		// The listener is removed before the view is cleared, so events raised while clearing
		// cannot reach this controller.
		this.chapterIVAskView.removeListener(this);

		this.chapterIVAskView.setResponse(null);
		this.chapterIVAskView.setPatient(null);

		super.deactivate();
	}

	@Override
	public void setModel(final FXChapterIVAskRequest model) {
		super.setModel(model);

		// A null model means no request: every derived field, including the response and the
		// paragraph error flag, is reset so the next request starts empty.
		if (model == null) {
			setResponseWrapper(null);
			setEndDate(null);
			setVerseList(null);
			setCurrentRequestType(null);
			setParagraph(null);
			setAddedDocuments(null);
			setShowParagraphError(false);
			setParagraphExclusions(null);
			setContactInformation(null);
			setActiveConsultResponse(null);
		}
	}

	@Override
	public void setFocusOnBottomButton() {
		if (isActive()) {
			this.chapterIVAskView.setFocusOnBottomButton();
		}
	}

	@Override
	public void onSendButtonTab() {
		// Tabbing past the send button moves focus to the listener's request-type combobox, so
		// focus cycles within the form.
		this.listeners.forEach(ChapterIVAskControllerListener::setFocusOnAskTypeCombobox);
	}
	@Override
	public void onAskCancel() {
		// Listeners receive the cancel together with whether the form holds unsaved changes.
		listeners.forEach(l -> l.onAskCancel(isDirty()));
	}

	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
		if (isActive()) {
			this.chapterIVAskView.setPatient(patient);
		}
	}

	@Override
	protected void delegateResponseToView(final FXChapterIVAskResponseWrapper response) {
		setResponseWrapper(response);
		// The response must be non-null. It is stored first so the view shows it; a successful
		// send then notifies listeners with the response, while a failed one only signals that
		// data has loaded.
		if (response.getSucces()) {
			this.listeners.forEach(l -> l.onChapterIVRequestSent(response));
		} else {
			this.listeners.forEach(AbstractChapterIVControllerListener::onDataLoaded);
		}
	}

	@Override
	protected void setVerseList(final FXVerseList verseList) {
		// Writes the inherited field directly; the view also needs the patient to render the
		// verses.
		this.verseList = verseList;
		if (isActive()) {
			this.chapterIVAskView.setVerses(verseList, getPatient());
		}
	}


	protected FXChapterIVAskResponseWrapper getResponseWrapper() {
		return responseWrapper;
	}

	protected void setResponseWrapper(final FXChapterIVAskResponseWrapper responseWrapper) {
		this.responseWrapper = responseWrapper;
		if (isActive()) {
			this.chapterIVAskView.setResponse(this.responseWrapper);
		}
	}

}
