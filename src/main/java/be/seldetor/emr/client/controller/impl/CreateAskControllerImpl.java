/*
 * Runs the screen for creating a Chapter IV ask request. It holds the patient, record language,
 * selected request type and the request model, and hands them to a nested ChapterIVAskController
 * that does the paragraph work and reports back through listener callbacks. resetModel installs a
 * blank new request after cancel or after a sent request. setModel also pushes the request's type
 * to the nested controller. For extensions it moves the start date past the previous end date and
 * checks in the background whether the patient changed mutuality since then.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ChapterIVAskController;
import be.seldetor.emr.client.controller.ChapterIVAskControllerListener;
import be.seldetor.emr.client.controller.CreateAskController;
import be.seldetor.emr.client.controller.CreateAskControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.utils.ErrorMailBodyHelper;
import be.seldetor.emr.client.view.CreateAskView;
import be.seldetor.emr.client.view.CreateAskViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CreateAskControllerImpl extends ControllerWithListenersImpl<CreateAskControllerListener>
		implements CreateAskController, CreateAskViewListener, ChapterIVAskControllerListener{

	protected final CreateAskView createAskView;

	private final ActiveControllerHelper activeControllerHelper;

	private final HostServicesDelegate hostServicesDelegate;

	private final ChapterIVAskController chapterIVAskController;

	private FXPatient patient;

	private FXChapterIVAskRequest model;

	private ChapterIVAskRequestType selectedAskType;

	private Language recordLanguage;

	@Inject
	public CreateAskControllerImpl(final ChapterIVAskController chapterIVAskController,
			final Injector injector,
			final LocalContext context,
			final CreateAskView createAskView,
			final Dialogs dialogs,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, createAskView);
		this.createAskView = createAskView;
		this.chapterIVAskController = chapterIVAskController;
		// Registered once, for the controller's whole lifetime; deactivate does not remove it.
		this.chapterIVAskController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.hostServicesDelegate = hostServicesDelegate;

	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		createAskView.setRecordLanguage(getRecordLanguage());
		final FXChapterIVAskRequest model = getModel();
		// The first activation, or one after the model was cleared, starts a blank new request.
		if (model == null) {
			resetModel();
		} else {
			createAskView.setModel(model);
		}
		createAskView.setSelectedAskType(getSelectedAskType());
		createAskView.addListener(this);
		createAskView.attach();
		// The nested controller is activated only after this view is attached, and deactivate
		// stops it first.
		activeControllerHelper.initActiveController(chapterIVAskController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		createAskView.detach();
		createAskView.removeListener(this);
		createAskView.setSelectedAskType(null);
		createAskView.setModel(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public boolean isDirty() {
		final FXChapterIVAskRequest model = getModel();
		// Reads as (model present and dirty) or nested controller dirty, so unsaved paragraph
		// edits count even without a model.
		return model != null && model.getDirty() || chapterIVAskController.isDirty();
	}

	@Override
	public void onAskTypeChanged(final ChapterIVAskRequestType type) {
		setSelectedAskType(type);
		// A cleared type leaves nothing for the nested controller to show, so it is deactivated
		// instead of being given a null type.
		if (type != null) {
			chapterIVAskController.setCurrentRequestType(type);
		} else {
			activeControllerHelper.deactivateActiveController();
		}
	}

	@Override
	public void onAskCancel(final boolean dirty) {
		if (dirty) {
			// Unsaved changes need confirmation: OK returns to the overview and discards the
			// request, CANCEL only re-enables the view. Other results do nothing.
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> {
				switch (value) {
				case OK:
					listeners.forEach(l -> l.onAskOverview());
					resetModel();
					break;
				case CANCEL:
					setViewDisable(false);
					break;
				}
			});
		} else {
			listeners.forEach(l -> l.onAskOverview());
			resetModel();
		}

	}

	@Override
	public void onChapterIVRequestSent(final FXChapterIVAskResponseWrapper response) {
		// Re-enables the view disabled during loading, then starts a blank request for the next
		// ask.
		setViewDisable(false);
		listeners.forEach(CreateAskControllerListener::onRequestSent);
		resetModel();
	}

	@Override
	public void setResponse(final FXChapterIVAskResponse response, final ChapterIVAskRequestType type) {
		// Builds a new request prefilled from an earlier response. For an extension, the old end
		// date is kept on the model, so that setModel (through selectAskNew) starts the request on
		// the day after it, or today if none, and checks the mutuality against it.
		final FXChapterIVAskRequest model = createAndSetNewRequest(type);
		model.setParagraph(response.getParagraph());
		model.setParagraphCode(response.getParagraphCode());
		model.setParagraphText(response.getParagraphText());
		model.setDecisionReference(response.getDecisionReference());
		if (ChapterIVAskRequestType.EXTENSION.equals(type)) {
			final Date endDate = response.getEndDate();
			model.setStartDate(endDate == null ? new Date() : DateTimeUtils.addDayToDate(endDate, 1));
			model.setEndDate(endDate);
		}
		model.setPatient(getPatient());
		model.setConfidentiality(response.getConfidentiality());
		// Verses are copied as new request verses linked to this model, keeping only number and
		// selection.
		response.getVerses().forEach(verse -> {
			final FXChapterIVAskRequestVerse requestVerse = new FXChapterIVAskRequestVerse();
			requestVerse.setChapterIVAskRequest(model);
			requestVerse.setVerseNumber(verse.getVerseNumber());
			requestVerse.setSelected(verse.getSelected());
			model.getVerses().add(requestVerse);
		});

		// setModel must run last, because it pushes the finished request to the nested controller
		// and the view.
		setModel(model);
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		// Clears the loading state before listeners handle the error, so the view is not left
		// disabled.
		onDataLoaded();
		listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void setFocusOnAskTypeCombobox() {
		if (isActive()) {
			createAskView.setFocusOnAskTypeCombobox();
		}
	}

	@Override
	public void focusOnBottomButton() {
		chapterIVAskController.setFocusOnBottomButton();
	}

	@Override
	public void setContactInformation(final VISupport viContactInformation) {
		chapterIVAskController.setContactInformation(viContactInformation);
	}

	@Override
	public void onEmailClicked(final String email, final FXChapterIVAskResponseWrapper response, final Paragraph paragraph) {
		final FXPatient patient = getPatient();
		// The mail subject names the patient by last name, adding the INSS in parentheses only
		// when it is not blank.
		final StringBuilder patientInfo = new StringBuilder(patient.getPerson().getLastName());
		if (StringUtils.isNotBlank(patient.getPerson().getInss())) {
			patientInfo.append("(").append(patient.getPerson().getInss()).append(")");
		}

		// A missing paragraph gives empty code and description rather than null in the mail body.
		String paragraphCode = "";
		String paragraphDescription = "";
		if (paragraph != null) {
			paragraphCode = paragraph.getParagraph();
			paragraphDescription = paragraph.getDescription(getRecordLanguage());
		}

		hostServicesDelegate.mailTo(email, I18NUtility.getMessageForLanguage("insurance.civics.questionVI", getRecordLanguage(), patientInfo.toString()),
				ErrorMailBodyHelper.buildErrorMailBody(this.context.getOnBehalfof(), response, patient, getSelectedAskType(), paragraphCode, paragraphDescription));

	}

	@Override
	public void onLoadingData() {
		setViewDisable(true);

	}

	@Override
	public void onDataLoaded() {
		setViewDisable(false);

	}

	protected void resetModel() {
		// Clears the nested controller before the new request is installed, so old paragraph items
		// do not carry over.
		chapterIVAskController.clearParagraphItems();
		chapterIVAskController.setModel(null);
		setModel(createAndSetNewRequest(ChapterIVAskRequestType.NEW_REQUEST));
	}

	protected FXChapterIVAskRequest getModel() {
		return model;
	}

	@Override
	public void setModel(final FXChapterIVAskRequest model) {
		this.model = model;
		if (isActive()) {
			createAskView.setMutualityChangedWarning(false);
		}
		onAskTypeChanged(model.getType());
		selectAskNew(model);
		if (isActive()) {
			createAskView.setModel(model);
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		// The language is also written into the current request, so a patient switch keeps both in
		// step.
		this.recordLanguage = recordLanguage;
		final FXChapterIVAskRequest model = getModel();
		if (model != null) {
			model.setLanguage(recordLanguage);
		}
		if (isActive()) {
			createAskView.setRecordLanguage(recordLanguage);
		}
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		chapterIVAskController.setPatient(patient);
		// A null patient leaves the previous record language in place.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	private FXChapterIVAskRequest createAndSetNewRequest(final ChapterIVAskRequestType type) {
		// Defaults for a blank request: action and start dates are now with a day-month-year mask,
		// the request is marked complete, and confidentiality comes from the logged-in user.
		final FXChapterIVAskRequest request = new FXChapterIVAskRequest();
		request.setPatient(patient);
		request.setActionDateMask(DateMaskEnum.DDMMYYYY);
		request.setActionDate(new Date());
		request.setType(type);
		request.setStartDate(new Date());
		request.setComplete(true);
		request.setConfidentiality(context.getUser().getConfidentiality());
		request.setLanguage(getRecordLanguage());
		return request;
	}

	private void selectAskNew(final FXChapterIVAskRequest model) {

		// Only extensions get special treatment. The start moves to the day after the previous
		// end, or today without one, and the end is cleared for the user to fill in. Any other
		// type is passed on unchanged.
		if (ChapterIVAskRequestType.EXTENSION == model.getType()) {
			final Date endDate = model.getEndDate();
			model.setStartDate(endDate == null ? new Date() : DateTimeUtils.addDayToDate(endDate, 1));
			model.setEndDate(null);
			doAsync(() -> injector.getInstance(HealthInsuranceService.class).findByPatient(patient), healthInsurances -> {
				// The warning is shown only if there was an old end date and the controller is
				// still active when the insurance lookup returns.
				if (endDate != null && isActive()) {
					createAskView.setMutualityChangedWarning(hasMutualityChanged(healthInsurances, endDate));
				}
			});
		}
		chapterIVAskController.setModel(model);

	}

	/**
	 * True only when the patient moved to a different mutuality company after endDate. Mutualities
	 * without a start date are ignored. The newest must start after endDate, and the newest
	 * starting on or before endDate is its predecessor. Example: predecessor company "X", newest "
	 * Y " gives true; "X" and "X " gives false after trimming. No predecessor or a blank company
	 * id gives false.
	 */
	static boolean hasMutualityChanged(final List<FXHealthInsurance> healthInsurances, final Date endDate) {
		if (healthInsurances != null && endDate != null) {
			final List<FXHealthInsurance> mutualities = healthInsurances.stream()
					.filter(insurance -> insurance != null && insurance.getType() == InsuranceType.MUTUALITY && insurance.getStartDate() != null).toList();
			final FXHealthInsurance latest = mutualities.stream().max(Comparator.comparing(FXHealthInsurance::getStartDate)).orElse(null);
			if (latest != null && latest.getStartDate().after(endDate)) {
				final FXHealthInsurance previous = mutualities.stream().filter(insurance -> !insurance.getStartDate().after(endDate))
						.max(Comparator.comparing(FXHealthInsurance::getStartDate)).orElse(null);
				if (previous == null || StringUtils.isBlank(previous.getCompanyId()) || StringUtils.isBlank(latest.getCompanyId())) {
					return false;
				}
				return !StringUtils.equals(previous.getCompanyId().trim(), latest.getCompanyId().trim());
			}
		}

		return false;
	}

	private ChapterIVAskRequestType getSelectedAskType() {
		return selectedAskType;
	}

	private void setSelectedAskType(final ChapterIVAskRequestType selectedAskType) {
		this.selectedAskType = selectedAskType;
		// While inactive the type is only stored; activate pushes it to the view.
		if (isActive()) {
			createAskView.setSelectedAskType(selectedAskType);
		}
	}
}
