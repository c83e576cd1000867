/*
 * Coordinates a Chapter IV ask screen by hosting two child controllers, an overview and a create
 * form, and switching between them through ActiveControllerHelper. The view and both children call
 * back into this object as their listener. The patient and record language set here are pushed
 * down to both children. Every activation attaches the view and starts with the overview as the
 * active child. Starting a blank ask, an ask built from a consult response, or an ask built from
 * an existing response each switches to the create controller and hands it a prepared model or
 * response.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AskController;
import be.seldetor.emr.client.controller.AskControllerListener;
import be.seldetor.emr.client.controller.AskOverviewController;
import be.seldetor.emr.client.controller.AskOverviewControllerListener;
import be.seldetor.emr.client.controller.CreateAskController;
import be.seldetor.emr.client.controller.CreateAskControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.view.AskView;
import be.seldetor.emr.client.view.AskViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;

public class AskControllerImpl extends ControllerWithListenersImpl<AskControllerListener> implements AskController,
		AskViewListener, AskOverviewControllerListener, CreateAskControllerListener
{
	protected final AskView askView;
	protected final AskOverviewController askOverviewController;
	protected final CreateAskController createAskController;
	protected final ActiveControllerHelper activeControllerHelper;

	private FXPatient patient;
	private Language recordLanguage;

	@Inject
	public AskControllerImpl(final AskView askView, final AskOverviewController askOverviewController, final Injector injector, final LocalContext context, final Dialogs dialogs, final CreateAskController createAskController)
	{
		super(injector, context, dialogs, askView);

		this.askView = askView;
		this.askOverviewController = askOverviewController;
		this.createAskController = createAskController;

		// Child listeners are registered once, here, and this class never removes them, so
		// callbacks such as onRequestSent and setAskResponse arrive even while this controller is
		// inactive.
		this.askOverviewController.addListener(this);
		this.createAskController.addListener(this);

		activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate()
	{
		super.activate();

		updateViewDisable(isViewDisable());
		// setRecordLanguage only forwards to the view while active, so the language stored in the
		// meantime is replayed here.
		askView.setRecordLanguage(getRecordLanguage());

		askView.addListener(this);
		askView.attach();

		// Init then activate makes the overview the active child on every activation, so a create
		// form that was open at deactivation is not reopened.
		activeControllerHelper.initActiveController(askOverviewController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate()
	{
		// Teardown runs in reverse order to activate: the active child goes down before the view
		// is detached.
		activeControllerHelper.deactivateActiveController();

		askView.detach();
		askView.removeListener(this);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void onAskOverview()
	{
		activeControllerHelper.activateController(askOverviewController);
	}

	@Override
	public void onRequestSent()
	{
		// The reload is started before switching back, so the overview refills with the sent
		// request once the load completes.
		reloadOverview();

		onAskOverview();
	}

	@Override
	public void onAskNew()
	{
		activeControllerHelper.activateController(createAskController);
	}

	@Override
	public void setAskRequest(final FXChapterIVConsultResponse response, final ChapterIVAskRequestType requestType)
	{
		// The create form is shown at once; its model is built by the first doAsync task and
		// handed to createAskController in the second callback.
		activeControllerHelper.activateController(createAskController);
		doAsync(() -> createAskRequest(response, requestType), request -> createAskController.setModel(request));
	}

	@Override
	public void setAskResponse(final FXChapterIVAskResponse response, final ChapterIVAskRequestType type)
	{
		// Unlike setAskRequest, the response is given to the create controller before it is
		// activated, so it already holds the response when it activates.
		createAskController.setResponse(response, type);
		activeControllerHelper.activateController(createAskController);
	}

	@Override
	public boolean isDirty()
	{
		// Only the create form holds editable state; the overview never makes this controller
		// dirty.
		return createAskController.isDirty();
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception)
	{
		// Communication errors reported by the children are relayed unchanged to this controller's
		// own listeners.
		listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void selectAskNew(final ChapterIVAskRequestType askRequestType, final Paragraph paragraph, final FXChapterIVConsultResponse activeResponse)
	{
		activeControllerHelper.activateController(createAskController);

		// Built synchronously. The action and start dates are now, and the decision reference is
		// copied from the active response, or is an empty string when there is none.
		FXChapterIVAskRequest request = new FXChapterIVAskRequest();
		request.setPatient(patient);
		request.setActionDateMask(DateMaskEnum.DDMMYYYY);
		request.setActionDate(new Date());
		request.setType(askRequestType);
		request.setStartDate(new Date());
		request.setParagraph(paragraph);
		request.setDecisionReference((activeResponse != null) ? activeResponse.getDecisionReference() : "");

		createAskController.setModel(request);
	}

	@Override
	public void setContactInformation(final VISupport contactInformation)
	{
		createAskController.setContactInformation(contactInformation);
	}

	@Override
	public void reloadOverview()
	{
		askOverviewController.reloadOverview();
	}

	protected Language getRecordLanguage()
	{
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguage = recordLanguage;

		if (isActive())
		{
			askView.setRecordLanguage(recordLanguage);
		}
	}

	private FXPatient getPatient()
	{
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;
		// The patient is forwarded to both children even when it is null. The record language
		// changes only for a non-null patient, so clearing the patient keeps the previous
		// language.
		askOverviewController.setPatient(this.patient);
		createAskController.setPatient(this.patient);

		if (this.patient != null)
		{
			setRecordLanguage(context.getPatientContext(this.patient).getRecordLanguage());
		}
	}

	private FXChapterIVAskRequest createAskRequest(final FXChapterIVConsultResponse response, final ChapterIVAskRequestType type)
	{
		FXChapterIVAskRequest askRequest = new FXChapterIVAskRequest();

		// A response without its own patient falls back to the patient currently set on this
		// controller.
		askRequest.setPatient(response.getPatient() == null ? getPatient() : response.getPatient());
		askRequest.setActionDateMask(DateMaskEnum.DDMMYYYY);
		askRequest.setActionDate(new Date());
		askRequest.setType(type);
		askRequest.setStartDate(response.getStartDate());
		askRequest.setEndDate(response.getEndDate());
		askRequest.setParagraphCode(response.getParagraphCode());
		// Runs inside the doAsync task started by setAskRequest. The paragraph object is looked up
		// by its code through a MedicationLookupService fetched from the injector on each call.
		askRequest.setParagraph(injector.getInstance(MedicationLookupService.class).findParagraphByCode(response.getParagraphCode()));
		askRequest.setParagraphText(response.getParagraphText());
		askRequest.setDecisionReference(response.getDecisionReference());
		// Confidentiality comes from the logged-in user and the language from the patient's record
		// language, and the request is marked complete.
		askRequest.setConfidentiality(context.getUser().getConfidentiality());
		askRequest.setLanguage(getRecordLanguage());
		askRequest.setComplete(true);

		return askRequest;
	}
}
