/*
 * Drives the screen for creating a new episode: it keeps its own state (episode model, record
 * language, selected clinical label and ICPC-2 code, monitoring box flags) and pushes it to the
 * view only while active, so activate can replay everything that setters stored earlier. User
 * actions arrive through the view, code lookup, library document and medication monitoring popup
 * callbacks. Lookups and saves run through doAsync and hand their results to the view and to the
 * registered listeners. Clinical label quick searches run one at a time, with only the latest
 * waiting key searched next. Medication monitoring requests are counted or queued so that older
 * results don't overwrite newer ones.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateEpisodeController;
import be.seldetor.emr.client.controller.CreateEpisodeControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateEpisodeView;
import be.seldetor.emr.client.view.CreateEpisodeViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

/**
 * The controller listens to its view and to three popup controllers; the popup listeners are
 * registered once in the constructor, while the view listener is attached and removed by activate
 * and deactivate.
 */
public class CreateEpisodeControllerImpl extends AbstractEditEpisodeControllerImpl<CreateEpisodeControllerListener> implements CreateEpisodeController, CreateEpisodeViewListener, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener, MedicationMonitoringOverviewPopupControllerListener {

	/**
	 * Incremented by every loadMedicationMonitoring call, so the first request gets 1, the next 2,
	 * and so on; the feature-flag path compares its captured number against this value and only
	 * the latest request may update the view.
	 */
	private int medicationMonitoringEvaluationRequest;

	final protected CreateEpisodeView createEpisodeView;

	private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;

	private FXEpisode model;

	private FXPatient patient;

	private Language recordLanguage;

	/**
	 * True while a clinical label quick search is running; keys that arrive in the meantime are
	 * parked in pendingPatientQuickSearchKey instead of starting parallel searches.
	 */
	private boolean quickSearchInProgress;

	/**
	 * Holds only the most recent key typed during a running search, so earlier parked keys are
	 * overwritten: typing "a", "ab", "abc" while "a" runs results in searches for "a" and then
	 * "abc".
	 */
	private String pendingPatientQuickSearchKey;

	/**
	 * Consumed once by activate, which passes it to the view and clears it, so a later activation
	 * does not prefill again.
	 */
	private String prefillText;

	/**
	 * True while a legacy monitoring request is running; code selections that arrive meanwhile
	 * only record their code in pendingMonitoringRequestKey.
	 */
	private Boolean pendingMonitoringRequest;

	/**
	 * A non-blank value means another code was selected during a running legacy request, so its
	 * response handler reloads instead of showing its result; an empty string means nothing is
	 * queued.
	 */
	private String pendingMonitoringRequestKey;

	private ClinicalLabel selectedClinicalLabel;

	private ICPC2Code selectedICPC2Code;

	/**
	 * Kept in the controller so activate can restore the box visibility; its setter updates the
	 * view only while active.
	 */
	private boolean showOrHideMedicationMonitoringBox;

	private boolean showMedicationMonitoringLoadingMask;

	/**
	 * Registers for popup callbacks here, once for the controller's lifetime, unlike the view
	 * listener.
	 */
	@Inject
	public CreateEpisodeControllerImpl(final Injector injector, final LocalContext context, final CreateEpisodeView createEpisodeView, final Dialogs dialogs, final CodeLookupController codeLookupController, ParameterCodeLookupService parameterCodeLookupService, final SubContactBehaviourHelper subContactBehaviourHelper, final HealthApproachHelper healthApproachHelper, final CustomLibraryDocumentPopupController customLibraryDocumentPopupController, final HostServicesDelegate hostServicesDelegate, final LookupService lookupService, final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController) {
		super(injector, context, dialogs, createEpisodeView, codeLookupController, parameterCodeLookupService, subContactBehaviourHelper, healthApproachHelper, customLibraryDocumentPopupController, hostServicesDelegate, lookupService);

		this.createEpisodeView = createEpisodeView;
		this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;

		codeLookupController.addListener(this);
		customLibraryDocumentPopupController.addListener(this);
		medicationMonitoringOverviewPopupController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		// Reapplies the disable state kept by the superclass, for example a save that was still
		// running when the screen was left.
		updateViewDisable(isViewDisable());

		// Monitoring state from an earlier activation is dropped, so the next code selection
		// starts a fresh load.
		setPendingMonitoringRequest(false);
		setPendingMonitoringRequestKey("");

		createEpisodeView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		createEpisodeView.setRecordLanguage(getRecordLanguage());
		createEpisodeView.setSelectedClinicalLabel(getSelectedClinicalLabel());
		createEpisodeView.setSelectedICPC2Code(getSelectedICPC2Code());
		createEpisodeView.setModel(getModel());

		String prefillText = getPrefillText();
		if (StringUtils.isNotEmpty(prefillText)) {
			createEpisodeView.setPrefillText(prefillText);
			setPrefillText(null);
		}

		// The box contents are refreshed from the model only when the box should be visible;
		// visibility and the loading mask are reapplied in both cases.
		if (isShowOrHideMedicationMonitoringBox()) {
			createEpisodeView.updateMedicationMonitoringBox(getModel());
		}

		createEpisodeView.showOrHideMedicationMonitoringBox(isShowOrHideMedicationMonitoringBox());
		createEpisodeView.setMedicationMonitoringLoadingMask(isShowMedicationMonitoringLoadingMask());

		createEpisodeView.addListener(this);
		createEpisodeView.attach();
		medicationMonitoringOverviewPopupController.setModel(getModel());
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Undoes activate in reverse order: the nested controller first, then the view is detached
		// and blanked. Controller fields such as the model and selections are kept for the next
		// activate; only the pending monitoring state is cleared.
		activeControllerHelper.deactivateActiveController();
		createEpisodeView.detach();
		createEpisodeView.removeListener(this);
		createEpisodeView.setMedicationMonitoringLoadingMask(false);
		createEpisodeView.showOrHideMedicationMonitoringBox(false);
		createEpisodeView.updateMedicationMonitoringBox(null);
		createEpisodeView.setModel(null);
		createEpisodeView.setSelectedICPC2Code(null);
		createEpisodeView.setSelectedClinicalLabel(null);
		updateViewDisable(false);
		setPendingMonitoringRequestKey("");
		setPendingMonitoringRequest(false);
		super.deactivate();
	}

	/**
	 * Without a patient, the episode is handed to listeners unsaved. Otherwise the episode is
	 * created, then a default health approach built from the created episode, then a hidden
	 * FILE_UPDATE sub-contact on it, in that order because each step needs the previous result.
	 */
	@Override
	public void onEpisodeSave() {
		FXEpisode episode = getModel();
		FXPatient patient = getPatient();

		setViewDisable(true);

		if (patient == null) {
			setViewDisable(false);
			reset();
			listeners.forEach(l -> l.onEpisodeCreated(episode));
		}
		else {
			// Read before the async task so the background work uses the language in effect when
			// save was pressed.
			Language recordLanguage = getRecordLanguage();

			doAsync(() -> {
				FXEpisode createdEpisode = injector.getInstance(EpisodeService.class).create(episode);

				FXHealthApproach createdHealthApproach = injector.getInstance(HealthApproachService.class).create(healthApproachHelper.buildDefaultHealthApproach(createdEpisode));

				subContactBehaviourHelper.linkHiddenSubContact(createdHealthApproach, ContactType.FILE_UPDATE, null, recordLanguage);

				return createdEpisode;
			}, createdEpisode -> {
				setViewDisable(false);
				// Resetting before notifying means listeners see a controller with no model and
				// cleared monitoring flags.
				reset();
				listeners.forEach(l -> l.onEpisodeCreated(createdEpisode));
			});
		}
	}

	@Override
	public void onCancel() {
		// A dirty episode needs confirmation; only an OK result resets and notifies, and any other
		// result leaves editing untouched.
		if (isDirty()) {
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, dialogResult -> {
				if (dialogResult == Dialogs.DialogResult.OK) {
					reset();
					listeners.forEach(l -> l.onCancel());
				}
			});
		}
		else {
			reset();
			listeners.forEach(l -> l.onCancel());
		}
	}

	public FXEpisode getModel() {
		return model;
	}

	@Override
	public void setModel(final FXEpisode model) {
		// Identity check: passing the same instance again does not push it to the view a second
		// time.
		if (this.model == model) {
			return;
		}

		this.model = model;

		if (isActive()) {
			createEpisodeView.setModel(model);
		}
	}

	@Override
	public void onSelectThesaurus() {
		activeControllerHelper.activateController(lookupParameterCodeController);
	}

	@Override
	public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
		// The nested lookup controller is closed and the helper reset before the selection is
		// stored, so the view shows the selection on the main screen.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setSelectedClinicalLabel(clinicalLabel);
	}

	@Override
	public void onCodeSelect(final ICPC2Code icpc2Code) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setSelectedICPC2Code(icpc2Code);
	}

	@Override
	public void onCodeLookupCancel() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onClinicalLabelSearch(final String key) {

		LOG.entering(CreateEpisodeControllerImpl.class.getName(), "onClinicalLabelSearch");

		// Only one quick search runs at a time; this key replaces any key already waiting and is
		// searched when the current search completes.
		if (quickSearchInProgress) {
			pendingPatientQuickSearchKey = key;
			return;
		}

		quickSearchInProgress = true;
		doClinicalLabelSearch(key);
	}

	@Override
	public boolean isDirty() {
		FXEpisode model = getModel();
		// A null model counts as clean, so onCancel closes without asking.
		return model != null ? model.getDirty() : false;
	}

	@Override
	public void refresh() {
		// The new episode takes the current patient and record language, so setPatient should be
		// called before refresh.
		setModel(createNewObject());
	}

	@Override
	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;

		// A null patient keeps the previous record language; getRecordLanguage falls back to the
		// user language only when none was ever set.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}

		lookupParameterCodeController.setPatient(patient);

		medicationMonitoringOverviewPopupController.setPatient(patient);
	}

	@Override
	public void onICPC2AndIBUICodeSelection(String icpc2Code, String ibuiCode) {
		FXEpisode episode = getModel();
		if (episode == null) {
			return;
		}

		Language recordLanguage = getRecordLanguage();

		doAsync(() -> {
			// Non-physio tenants search by both the ICPC-2 and the IBUI code; physio tenants
			// search by the ICPC-2 code only.
			if (!context.isPhysioTenant()) {
				return FXLibraryDocumentUtility.findDocumentsByIcpc2AndIbui(injector, icpc2Code, ibuiCode, recordLanguage);
			}
			return FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage);
		}, libraryDocuments -> {
			episode.setLibraryDocuments(libraryDocuments);
		});

		// Three cases. If monitoring is hidden for this episode, the box is hidden. If no legacy
		// request is running and the code is non-blank, a load starts. Otherwise the code is
		// queued: selecting "K86" during a running request stores "K86", and the running response
		// then reloads.
		if (FXEpisodeUtility.hideMonitoring(context, episode)) {
			setShowOrHideMedicationMonitoringBox(false);
		}
		else if (isPendingMonitoringRequest()==false && StringUtils.isNotBlank(icpc2Code)) {
			loadMedicationMonitoring();
		}
		else {
			setPendingMonitoringRequestKey(icpc2Code);
		}
	}

	@Override
	public void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments) {
		openLibraryDocuments(libraryDocuments, List.of());
	}

	@Override
	public void onDocumentCancel() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void save() {

		// Ignored while inactive or disabled, so a save cannot be triggered again while one is
		// still running.
		if (isActive() && !isViewDisable()) {
			createEpisodeView.save();
		}
	}

	@Override
	public void onMoreResults(final String text) {
		activeControllerHelper.activateController(lookupParameterCodeController);
		// Opens the thesaurus lookup with the text already typed, instead of the empty search that
		// onSelectThesaurus gives.
		lookupParameterCodeController.activateThesaurusWithSearchText(text);
	}

	@Override
	public void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry responseEntry) {
		// The popup gets the current model at click time, because the model may have been replaced
		// since activation.
		medicationMonitoringOverviewPopupController.setModel(getModel());
		medicationMonitoringOverviewPopupController.select(responseEntry);
		activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
	}

	@Override
	public void onMedicationMonitoringBack() {
		// The popup model is cleared before closing so the popup holds no episode while hidden.
		medicationMonitoringOverviewPopupController.setModel(null);
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	public String getPendingMonitoringRequestKey() {
		return pendingMonitoringRequestKey;
	}

	public void setPendingMonitoringRequestKey(String pendingMonitoringRequestKey) {
		this.pendingMonitoringRequestKey = pendingMonitoringRequestKey;
	}

	protected Language getRecordLanguage() {
		// Falls back to the user's language until a patient with a record language has been set.
		return recordLanguage != null ? recordLanguage : context.getUserLanguage();
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;

		// The model's language follows the record language, so an episode created before
		// setPatient is still saved in the patient's language.
		FXEpisode model = getModel();
		if (model != null) {
			model.setLanguage(recordLanguage);
		}

		if (isActive()) {
			createEpisodeView.setRecordLanguage(recordLanguage);
		}
	}

	protected String getPrefillText() {
		return prefillText;
	}

	@Override
	public void setPrefillText(final String prefillText) {
		this.prefillText = prefillText;
	}

	private void doClinicalLabelSearch(final String key) {
		Language recordLanguage = getRecordLanguage();
		FXPatient patient = getPatient();
		// The patient's gender is passed to quickSearch, or null when no patient is set.
		Gender gender = patient != null ? patient.getPerson().getGender() : null;

		doAsync(() -> {
			List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, gender);
			ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
			searchResponse.setClinicalLabels(clinicalLabels);
			searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
			return searchResponse;
		}, searchResponse -> {
			// The response reaches the view only while active, but the queue below is processed in
			// either case, so a waiting key still runs.
			if (isActive()) {
				createEpisodeView.setClinicalLabelSearchResponse(searchResponse);
			}

			// Searches are chained: a waiting key starts the next search, and
			// quickSearchInProgress stays true until a search finishes with nothing waiting.
			final String pendingKey = pendingPatientQuickSearchKey;
			if (pendingKey != null) {
				pendingPatientQuickSearchKey = null;
				doClinicalLabelSearch(pendingKey);
			}
			else {
				quickSearchInProgress = false;
			}
		}, e -> {
			// On failure both the waiting key and the in-progress flag are cleared, so the next
			// keystroke starts a new search.
			pendingPatientQuickSearchKey = null;
			quickSearchInProgress = false;

			onFailure.response(e);
		});
	}

	/**
	 * Builds a blank active episode dated now with a day-month-year mask, taking the patient, the
	 * user's confidentiality and the record language from the current state.
	 */
	private FXEpisode createNewObject() {
		FXEpisode episode = new FXEpisode();
		episode.setActionDate(new Date());
		episode.setActionDateMask(DateMaskEnum.DDMMYYYY);
		episode.setStatus(StatusType.ACTIVE);
		episode.setPatient(getPatient());
		episode.setConfidentiality(context.getUser().getConfidentiality());
		episode.setLanguage(getRecordLanguage());
		return episode;
	}

	private void loadMedicationMonitoring() {
		FXEpisode episode = getModel();
		setPendingMonitoringRequest(true);
		setShowMedicationMonitoringLoadingMask(true);

		// Use a counter to manage asynchronous tasks.
		// When a newer evaluation is requested, the handlers of an older one ignore its result.
		int evaluationRequest = ++medicationMonitoringEvaluationRequest;

		// A feature flag switches between the condition evaluation of the episode
		// and the legacy approach, which sends the active medication entries of the patient with the episode.
		if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
			// On this path the pending flag is cleared at once, so further code selections start
			// new loads right away; the counter check in the handlers discards superseded results.
			setPendingMonitoringRequest(false);
			doAsync(() -> {
				return injector.getInstance(EpisodeService.class).evaluateCondition(episode.getPatient(), episode);
			}, evaluation -> {
				// Results from an older request, or ones arriving after deactivate, are dropped:
				// if request 1 finishes after request 2 started, 1 != 2 and nothing changes.
				if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
					createEpisodeView.updateMedicationMonitoringEvaluation(evaluation);
					setShowOrHideMedicationMonitoringBox(true);
					setShowMedicationMonitoringLoadingMask(false);
				}
			}, error -> {
				LOG.log(Level.WARNING, error.getMessage(), error);
				if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
					setShowMedicationMonitoringLoadingMask(false);
					setShowOrHideMedicationMonitoringBox(false);
				}
			});
		}
		else {
			doAsync(() -> {
				// Only ACTIVE medication entries of the patient are sent together with the
				// episode.
				List<StatusType> statusTypes = new ArrayList<>();
				statusTypes.add(StatusType.ACTIVE);
				List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class).findByStatuses(episode.getPatient(), statusTypes);
				FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
				request.setEpisode(episode);
				request.setMedicationEntries(entries);
				return injector.getInstance(EpisodeService.class).monitorEpisode(episode.getPatient(), request);
			}, response -> {
				setPendingMonitoringRequest(false);
				// The response is stored on the episode captured when the request started, even if
				// the model has been replaced since.
				episode.setMedicationMonitoringResponse(response);

				if (isActive()) {
					// With nothing queued the result is shown; otherwise the queue is cleared and
					// monitoring reloads for the newer code, leaving the loading mask on.
					if (StringUtils.isBlank(getPendingMonitoringRequestKey())) {
						setShowOrHideMedicationMonitoringBox(true);
						setShowMedicationMonitoringLoadingMask(false);
						createEpisodeView.updateMedicationMonitoringBox(episode);
					}
					else {
						setPendingMonitoringRequestKey("");
						loadMedicationMonitoring();
					}
				}
			}, error -> {
				LOG.log(Level.WARNING, error.getMessage(), error);
				// On error both the pending flag and the queued key are cleared, so the next code
				// selection starts a new load.
				setPendingMonitoringRequest(false);
				setPendingMonitoringRequestKey("");
				if (isActive()) {
					setShowMedicationMonitoringLoadingMask(false);
					setShowOrHideMedicationMonitoringBox(false);
				}
			});
		}
	}

	private Boolean isPendingMonitoringRequest() {
		return pendingMonitoringRequest;
	}

	private void setPendingMonitoringRequest(Boolean pendingRequest) {
		this.pendingMonitoringRequest = pendingRequest;
	}

	private ClinicalLabel getSelectedClinicalLabel() {
		return selectedClinicalLabel;
	}

	private void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
		this.selectedClinicalLabel = selectedClinicalLabel;

		if (isActive()) {
			createEpisodeView.setSelectedClinicalLabel(selectedClinicalLabel);
		}
	}

	private ICPC2Code getSelectedICPC2Code() {
		return selectedICPC2Code;
	}

	private void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
		this.selectedICPC2Code = selectedICPC2Code;
		if (isActive()) {
			createEpisodeView.setSelectedICPC2Code(selectedICPC2Code);
		}
	}

	private boolean isShowOrHideMedicationMonitoringBox() {
		return showOrHideMedicationMonitoringBox;
	}

	private void setShowOrHideMedicationMonitoringBox(boolean showOrHideMedicationMonitoringBox) {
		this.showOrHideMedicationMonitoringBox = showOrHideMedicationMonitoringBox;

		if (isActive()) {
			createEpisodeView.showOrHideMedicationMonitoringBox(showOrHideMedicationMonitoringBox);
		}
	}

	private boolean isShowMedicationMonitoringLoadingMask() {
		return showMedicationMonitoringLoadingMask;
	}

	private void setShowMedicationMonitoringLoadingMask(boolean showMedicationMonitoringLoadingMask) {
		this.showMedicationMonitoringLoadingMask = showMedicationMonitoringLoadingMask;

		if (isActive()) {
			createEpisodeView.setMedicationMonitoringLoadingMask(showMedicationMonitoringLoadingMask);
		}
	}

	/**
	 * Clears the two monitoring flags directly, so the view is not updated for them, while
	 * setModel(null) blanks the view's model when active; the selected label, the code and the
	 * record language are kept.
	 */
	private void reset() {
		showOrHideMedicationMonitoringBox = false;
		showMedicationMonitoringLoadingMask = false;
		setPendingMonitoringRequestKey("");
		setModel(null);
	}
}
