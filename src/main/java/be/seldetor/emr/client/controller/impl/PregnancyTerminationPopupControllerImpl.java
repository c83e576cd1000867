/*
 * Ends a pregnancy from a popup and then walks the user through creating a patient for each child.
 * setModel stamps the pregnancy with the current date and BIRTH state. onSave terminates it in the
 * background, can load the child infos with their follow-up entries, and can create a
 * breastfeeding episode with a health approach and a hidden consult sub-contact. Each child then
 * gets its own create-patient popup, driven by a shared iterator that onPatientCreated and
 * onPatientCreationCancel advance until closePregnancyTerminatePopup notifies listeners.
 * Separately, activation loads medication monitoring for a breastfeeding episode into the view,
 * and clicking an entry opens the monitoring overview popup.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.CreatePatientPregnancyController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyTerminationPopupController;
import be.seldetor.emr.client.controller.PregnancyTerminationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyTerminationPopupView;
import be.seldetor.emr.client.view.PregnancyTerminationPopupViewListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

public class PregnancyTerminationPopupControllerImpl
		extends ControllerWithListenersImpl<PregnancyTerminationPopupControllerListener>
		implements PregnancyTerminationPopupController, PregnancyTerminationPopupViewListener,
		CreatePatientControllerListener, MedicationMonitoringOverviewPopupControllerListener {
	/**
	 * These three codes are written onto the episode built by createBreastFeedingEpisode, one for
	 * each coding system its setters name.
	 */
	private static final String BREAST_FEEDING_IBUI = "10061364";
	private static final String BREAST_FEEDING_ICD10 = "Z39.1";
	private static final String BREAST_FEEDING_ICPC2 = "W90";
	protected final PregnancyTerminationPopupView terminationPopupview;
	protected final CreatePatientPregnancyController createPatientController;
	protected final ActiveControllerHelper activeControllerHelper;
	/**
	 * Applied to every address cloned from the mother before the clones are given to a new child
	 * patient.
	 */
	protected final ResetAllIDsVisitor resetAllIDsVisitor = new ResetAllIDsVisitor();
	protected final HealthApproachHelper healthApproachHelper;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;
	private FXPregnancy model;
	private FXPatient patient;
	private FXEpisode monitoredEpisode;
	/**
	 * Cursor over the terminated pregnancy's child infos: set in onSave, advanced once per child
	 * by the create or cancel callbacks, and nulled when the popup closes.
	 */
	private Iterator<FXPregnancyChildInfo> childrenInterator;
	/**
	 * The child info whose patient is being created; onPatientCreated attaches the new patient to
	 * it.
	 */
	private FXPregnancyChildInfo currentCreatedChild;
	/**
	 * Kept so that later child popups can read the end date and father of the pregnancy the
	 * service returned.
	 */
	private FXPregnancy terminatedPregnancy;
	private Language recordLanguage;

	/**
	 * Incremented on each evaluation request; each callback compares the number it captured with
	 * this field to drop results of older requests.
	 */
	private int medicationMonitoringEvaluationRequest;

	@Inject
	public PregnancyTerminationPopupControllerImpl(final Injector injector, final LocalContext context,
			final Dialogs dialogs, final PregnancyTerminationPopupView view,
			final CreatePatientPregnancyController createPatientController,
			final HealthApproachHelper healthApproachHelper,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController) {
		super(injector, context, dialogs, view);

		this.terminationPopupview = view;
		this.createPatientController = createPatientController;
		// The constructor registers this controller as a listener on both child controllers, once,
		// for its whole life.
		this.createPatientController.addListener(this);

		// Tracks which child popup (create patient or monitoring overview) is open, so callbacks
		// can close it before moving on.
		activeControllerHelper = new ActiveControllerHelper(this);

		this.healthApproachHelper = healthApproachHelper;
		this.subContactBehaviourHelper = subContactBehaviourHelper;

		this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
		this.medicationMonitoringOverviewPopupController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		// State goes to the view before attach, and monitoring loads only after attach so its
		// callbacks find a live view.
		updateViewDisable(this.isViewDisable());
		terminationPopupview.setModel(this.getModel());
		terminationPopupview.setRecordLanguage(getRecordLanguage());
		terminationPopupview.addListener(this);
		terminationPopupview.attach();
		loadMedicationMonitoring();
	}

	@Override
	public void deactivate() {
		terminationPopupview.detach();
		terminationPopupview.removeListener(this);
		terminationPopupview.setModel(null);
		// The monitoring box is hidden on exit so the next activation shows it only once a fresh
		// load succeeds.
		terminationPopupview.showOrHideMedicationMonitoringBox(false);
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPregnancy getModel() {
		return model;
	}

	/**
	 * Mutates the pregnancy passed in, setting its end date to now and its state to BIRTH; null
	 * clears the model. The view is updated only while active, because activate pushes the model
	 * itself.
	 */
	@Override
	public void setModel(final FXPregnancy pregnancy) {
		if (pregnancy != null) {
			pregnancy.setEndDate(new Date());
			pregnancy.setState(PregnancyStatusType.BIRTH);
		}

		this.model = pregnancy;
		if (this.isActive()) {
			terminationPopupview.setModel(pregnancy);
		}
	}

	@Override
	public void onCancel() {
		// The model is cleared before listeners hear of the cancel.
		setModel(null);
		listeners.forEach(l -> l.onPregnancyTerminationCancel());
	}
	
	/**
	 * Model, patient and record language are read into locals on the calling thread, so the
	 * background task uses the values from the moment of the click. The view stays disabled until
	 * the child flow finishes in closePregnancyTerminatePopup.
	 */
	@Override
	public void onSave(final boolean createChildren, final boolean createBreastFeeding) {
		final FXPregnancy model = getModel();
		final FXPatient patient = getPatient();
		final Language recordLanguage = getRecordLanguage();

		setViewDisable(true);
		doAsync(() -> {
				final FXPregnancy terminatedPregnancy = injector.getInstance(PregnancyService.class).terminate(patient, model);

				if (createChildren) {
					// Child infos are cloned and then given their follow-up entries, which
					// openCreateChildPatientPopup later reads to choose a gender.
					final List<FXPregnancyChildInfo> children = injector.getInstance(PregnancyChildInfoService.class).findByPregnancy(patient, terminatedPregnancy).stream()
							.map(FXPregnancyChildInfo::clone)
							.collect(Collectors.toList());

					final PregnancyFollowUpEntryService followUpEntryService = injector.getInstance(PregnancyFollowUpEntryService.class);
					children.forEach(c -> c.setFollowUpEntries(followUpEntryService.findByPregnancyChildInfo(patient, c)));

					terminatedPregnancy.setChildInfos(children);
				}

				if (createBreastFeeding) {
					// The chain is: create the episode, then a default health approach built on
					// the saved episode, then a hidden CONSULT sub-contact linked to that approach
					// in the record language.
					final FXEpisode createdBreastFeeding = injector.getInstance(EpisodeService.class).create(createBreastFeedingEpisode(terminatedPregnancy, patient));
					final FXHealthApproach createdHealthApproach = injector.getInstance(HealthApproachService.class).create(healthApproachHelper.buildDefaultHealthApproach(createdBreastFeeding));

					subContactBehaviourHelper.linkHiddenSubContact(createdHealthApproach, ContactType.CONSULT, null, recordLanguage);
				}

				return terminatedPregnancy;
			}, (updatedPregnancy) -> {
				if (createBreastFeeding) {
					// Listeners learn of the breastfeeding episode before any child popup opens.
					listeners.forEach(l -> l.onBreastFeedingCreated());
				}

				// The popup closes at once if children were not requested or none were found. For
				// example, with createChildren true and an empty list, no create-patient popup
				// ever opens.
				if (!createChildren || (updatedPregnancy.getChildInfos() == null || updatedPregnancy.getChildInfos().isEmpty())) {
					closePregnancyTerminatePopup();
					return;
				}

				// Iterator and pregnancy are kept in fields because the next child is opened from
				// the create-patient callbacks, not from here.
				this.childrenInterator = updatedPregnancy.getChildInfos().iterator();
				this.terminatedPregnancy = updatedPregnancy;
				openCreateChildPatientPopup(updatedPregnancy, this.childrenInterator.next());
			});
	}

	@Override
	public void onPatientCreated(final FXPatient patient) {
		// The create popup is closed first. The new patient is then stored on the current child
		// info, and after the update completes the next child opens or the flow ends.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		final FXPregnancyChildInfo childInfo = currentCreatedChild;
		childInfo.setChild(patient);

		setViewDisable(true);
		doAsync(() ->
				injector.getInstance(PregnancyChildInfoService.class).update(childInfo),
				(updatedChildInfo) -> {
					if (childrenInterator.hasNext()) {
						openCreateChildPatientPopup(terminatedPregnancy, childrenInterator.next());
					} else {
						closePregnancyTerminatePopup();
					}
				});
	}

	@Override
	public void onPatientCreationCancel() {
		// Skips the current child without saving anything and moves to the next one, or closes
		// when none remain.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();

		setViewDisable(true);

		if (childrenInterator.hasNext()) {
			openCreateChildPatientPopup(terminatedPregnancy, childrenInterator.next());
		} else {
			closePregnancyTerminatePopup();
		}
	}

	public FXPatient getPatient() {
		return patient;
	}

	/**
	 * The record language comes from the patient's context and is passed on to the view and the
	 * create-patient controller. The monitoring popup receives the same patient, even when it is
	 * null.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}

		medicationMonitoringOverviewPopupController.setPatient(patient);
	}

	@Override
	public void onExistingPatientSelected(final FXSearchPatientResponseItem patient) {
		// Picking an existing patient is not part of this flow, so this callback always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onMedicationMonitoringBack() {
		// Clears the overview's model before closing it.
		medicationMonitoringOverviewPopupController.setModel(null);
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
		// Opens the overview on the same episode the summary box shows, with the clicked entry
		// preselected.
		medicationMonitoringOverviewPopupController.setModel(getMonitoredEpisode());
		medicationMonitoringOverviewPopupController.select(responseEntry);
		activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
	}

	public FXEpisode getMonitoredEpisode() {
		// A breastfeeding episode is built on first use, in whatever record language is set at
		// that moment, and cached until setMonitoredEpisode replaces it.
		if (monitoredEpisode == null) {
			monitoredEpisode = FXEpisodeUtility.createBreastfeedingEpisode(getRecordLanguage());
		}

		return monitoredEpisode;
	}

	public void setMonitoredEpisode(final FXEpisode monitoredEpisode) {
		this.monitoredEpisode = monitoredEpisode;
	}

	protected void setChildrenInterator(final Iterator<FXPregnancyChildInfo> childerenInterator) {
		this.childrenInterator = childerenInterator;
	}

	protected void setCurrentCreatedChild(final FXPregnancyChildInfo currentCreatedChild) {
		this.currentCreatedChild = currentCreatedChild;
	}

	protected void setTerminatedPregnancy(final FXPregnancy terminatedPregnancy) {
		this.terminatedPregnancy = terminatedPregnancy;
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// The view only sees the new language while active, but the create-patient controller
		// always receives it.
		if (this.isActive()) {
			terminationPopupview.setRecordLanguage(recordLanguage);
		}

		createPatientController.setRecordLanguage(recordLanguage);
	}

	/**
	 * The patient is re-attached to the cached episode on every call. When hideMonitoring says so,
	 * the box is hidden and disabled and no request is sent.
	 */
	private void loadMedicationMonitoring() {
		FXEpisode episode = getMonitoredEpisode();
		episode.setPatient(getPatient());

		if (FXEpisodeUtility.hideMonitoring(context, episode)) {
			terminationPopupview.showOrHideMedicationMonitoringBox(false);
			terminationPopupview.setDisableMedicationMonitoring(true);
			return;
		}

		terminationPopupview.setMedicationMonitoringLoadingMask(true);
		terminationPopupview.setDisableMedicationMonitoring(false);
		// Results of superseded evaluation requests are ignored
		int evaluationRequest = ++medicationMonitoringEvaluationRequest;
		if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
			doAsync(() -> injector.getInstance(EpisodeService.class).evaluateCondition(episode.getPatient(), episode),
					evaluation -> {
						if (evaluationRequest != medicationMonitoringEvaluationRequest || !isActive()) {
							return;
						}
						terminationPopupview.updateMedicationMonitoringEvaluation(evaluation);
						terminationPopupview.showOrHideMedicationMonitoringBox(true);
						terminationPopupview.setMedicationMonitoringLoadingMask(false);
					},
					error -> {
						// Errors are always logged, even when the reply is stale or the popup has
						// closed.
						LOG.log(Level.WARNING, error.getMessage(), error);
						if (evaluationRequest != medicationMonitoringEvaluationRequest || !isActive()) {
							return;
						}
						terminationPopupview.setMedicationMonitoringLoadingMask(false);
						terminationPopupview.showOrHideMedicationMonitoringBox(false);
					});
			return;
		}

		// Without the feature flag, the patient's ACTIVE medication entries are sent with the
		// episode to monitorEpisode. This path also drops replies of superseded requests.
		doAsync(() -> {
					List<StatusType> statusTypes = new ArrayList<>();
					statusTypes.add(StatusType.ACTIVE);

					final List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class)
							.findByStatuses(episode.getPatient(), statusTypes);

					final FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
					request.setEpisode(episode);
					request.setMedicationEntries(entries);

					return injector.getInstance(EpisodeService.class).monitorEpisode(episode.getPatient(), request);
				},
				(response) -> {
					// The response is stored on the episode even when inactive; only the view
					// update waits for an active popup.
					if (evaluationRequest != medicationMonitoringEvaluationRequest) {
						return;
					}
					episode.setMedicationMonitoringResponse(response);
					if (isActive()) {
						terminationPopupview.setMedicationMonitoringLoadingMask(false);
						terminationPopupview.updateMedicationMonitoringBox(episode);
					}
				},
				(error) -> {
					LOG.log(Level.WARNING, error.getMessage(), error);
					if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
						terminationPopupview.showOrHideMedicationMonitoringBox(false);
						terminationPopupview.setMedicationMonitoringLoadingMask(false);
					}
				});
	}

	/**
	 * The action date is the pregnancy end date, which setModel set to now, with a full date-time
	 * mask. The title is localized in the record language, and confidentiality is taken from the
	 * current user.
	 */
	private FXEpisode createBreastFeedingEpisode(final FXPregnancy terminatedPregnancy, final FXPatient patient) {
		FXEpisode breastFeeding = new FXEpisode();
		breastFeeding.setActionDate(terminatedPregnancy.getEndDate());
		breastFeeding.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
		breastFeeding.setStatus(StatusType.ACTIVE);
		breastFeeding.setTitle(I18NUtility.getMessageForLanguage("pregnancy.end.breastfeeding.careelement", getRecordLanguage()));
		breastFeeding.setIbuiCode(BREAST_FEEDING_IBUI);
		breastFeeding.setIcd10Code(BREAST_FEEDING_ICD10);
		breastFeeding.setIcpc2Code(BREAST_FEEDING_ICPC2);
		breastFeeding.setConfidentiality(context.getUser().getConfidentiality());
		breastFeeding.setPatient(patient);
		breastFeeding.setLanguage(getRecordLanguage());

		return breastFeeding;
	}

	private void closePregnancyTerminatePopup() {
		// Clears the iterator and model, tells listeners the save finished, then re-enables the
		// view that onSave disabled.
		childrenInterator = null;
		setModel(null);
		listeners.forEach(l -> l.onPregnancyTerminationSaved());
		setViewDisable(false);
	}

	/**
	 * Prefills an empty patient for one child: addresses are cloned from the mother in the patient
	 * field, and the birth date is the pregnancy end date with a day-only mask.
	 */
	private void openCreateChildPatientPopup(final FXPregnancy pregnancy, final FXPregnancyChildInfo child) {
		currentCreatedChild = child;
		final FXPatient patientChild = FXPatientFactory.createEmptyPatient();
		patientChild.setRecordLanguage(getRecordLanguage());
		FXPerson personChild = patientChild.getPerson();

		final Set<FXAddress> addresses = patient.getPerson().getAddresses().stream()
				.map(FXAddress::clone)
				.collect(Collectors.toSet());
		addresses.forEach(a -> a.accept(resetAllIDsVisitor));

		personChild.setAddresses(addresses);
		personChild.setBirthDate(DateTimeUtils.toLocalDate(pregnancy.getEndDate()));
		personChild.setBirthDateMask(DateMaskEnum.DDMMYYYY);
		// A mother named "X" with a father named "Y" gives "X Y"; with no father it is just "X".
		personChild.setLastName(patient.getPerson().getLastName() + (pregnancy.getFather() != null ? " " + pregnancy.getFather().getPerson().getLastName() : ""));
		// Entries are sorted newest first with null dates last, so with day 1, day 5 and an
		// undated entry the day-5 entry is taken. With no entries the gender stays at the empty
		// patient's default.
		final Optional<FXPregnancyFollowUpEntry> lastEntry = child.getFollowUpEntries().stream()
				.sorted(Comparator.comparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.reverseOrder())))
				.findFirst();
		if (lastEntry.isPresent()) {
			personChild.setGender(lastEntry.get().getGender());
		}

		createPatientController.setPatient(patientChild);
		activeControllerHelper.activateController(createPatientController);
	}
}
