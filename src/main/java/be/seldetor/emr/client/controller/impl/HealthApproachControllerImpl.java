/*
 * Coordinates the health-approach area of a patient record, switching through
 * ActiveControllerHelper among an overview, a create form, an edit form and a GMR-plus details
 * panel. It receives events from the view and from these four child controllers and updates which
 * tabs are shown. Most loading, save and notification events are forwarded to its own
 * HealthApproachControllerListener listeners. setPatient pushes the patient to every child and
 * binds to that patient's context, so later changes to its health approaches and episodes flow
 * down automatically. Record language and tab visibility are kept as fields, applied to the view
 * only while active, and reapplied in activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateHealthApproachController;
import be.seldetor.emr.client.controller.CreateHealthApproachControllerListener;
import be.seldetor.emr.client.controller.EditHealthApproachController;
import be.seldetor.emr.client.controller.EditHealthApproachControllerListener;
import be.seldetor.emr.client.controller.GMRPlusDetailsController;
import be.seldetor.emr.client.controller.GMRPlusDetailsControllerListener;
import be.seldetor.emr.client.controller.HealthApproachController;
import be.seldetor.emr.client.controller.HealthApproachControllerListener;
import be.seldetor.emr.client.controller.HealthApproachOverviewController;
import be.seldetor.emr.client.controller.HealthApproachOverviewControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HealthApproachView;
import be.seldetor.emr.client.view.HealthApproachViewListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

public class HealthApproachControllerImpl extends ControllerWithListenersImpl<HealthApproachControllerListener> implements ShortcutHandler,
		HealthApproachController, HealthApproachViewListener, CreateHealthApproachControllerListener,
		EditHealthApproachControllerListener, HealthApproachOverviewControllerListener, GMRPlusDetailsControllerListener {

	protected final HealthApproachView healthApproachView;
	protected final HealthApproachOverviewController healthApproachOverviewController;
	protected final CreateHealthApproachController createHealthApproachController;
	protected final EditHealthApproachController editHealthApproachController;
	protected final GMRPlusDetailsController gmrPlusDetailsController;
	protected final ActiveControllerHelper activeControllerHelper;
	private final AccessManager accessManager;

	/**
	 * Reacts when the patient context replaces its health-approach list, passing the new list
	 * through filterNonDefault before it reaches the overview. It is held in a field so the same
	 * instance can be removed in unbindPatientProperties.
	 */
	@SuppressWarnings("unchecked")
	private final ChangeListener<? super ObservableList<FXHealthApproach>> healthApproachesListener = (observable, oldValue, newValue) -> setHealthApproaches(FXHealthApproachUtility.filterNonDefault(newValue));

	private FXPatient patient;

	/**
	 * Holds the last episode list received from the patient context, or null while no patient is
	 * bound. onHealthApproachEdit resolves an approach's episode against this list.
	 */
	private List<FXEpisode> episodes;

	@SuppressWarnings("unchecked")
	private final ChangeListener<? super ObservableList<FXEpisode>> episodesListener = (observable, oldValue, newValue) -> setEpisodes(newValue);

	private Language recordLanguage;

	/**
	 * The edit and GMR tab flags keep their values across deactivation, even though deactivate
	 * hides both tabs in the view. activate shows them again according to these values.
	 */
	private boolean showEditTab;

	private boolean showGMRTab;

	@Inject
	public HealthApproachControllerImpl(final HealthApproachView healthApproachView,
			final HealthApproachOverviewController healthApproachOverviewController, final CreateHealthApproachController createHealthApproachController,
			final EditHealthApproachController editHealthApproachController, final GMRPlusDetailsController gmrPlusDetailsController,
			final Injector injector, final LocalContext context, final Dialogs dialogs, final AccessManager accessManager) {
		super(injector, context, dialogs, healthApproachView);

		this.healthApproachView = healthApproachView;
		this.healthApproachOverviewController = healthApproachOverviewController;
		this.createHealthApproachController = createHealthApproachController;
		this.editHealthApproachController = editHealthApproachController;
		this.gmrPlusDetailsController = gmrPlusDetailsController;
		this.accessManager = accessManager;

		createHealthApproachController.addListener(this);
		editHealthApproachController.addListener(this);
		healthApproachOverviewController.addListener(this);
		gmrPlusDetailsController.addListener(this);

		activeControllerHelper = new ActiveControllerHelper(this);
	}

	/**
	 * The view gets its language and tab state before attach. The overview is passed to
	 * initActiveController before activateActiveController runs.
	 */
	@Override
	public void activate() {
		super.activate();
		healthApproachView.setRecordLanguage(getRecordLanguage());
		healthApproachView.showOrHideEditTab(isShowEditTab());
		healthApproachView.showOrHideGMRTab(isShowGMRTab());
		healthApproachView.addListener(this);
		healthApproachView.attach();
		activeControllerHelper.initActiveController(healthApproachOverviewController);
		activeControllerHelper.activateActiveController();
	}

	/**
	 * Runs in reverse order of activate. The active child is deactivated first, then the view is
	 * detached and stops sending events. Both optional tabs are hidden in the view while their
	 * flags keep their values.
	 */
	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		healthApproachView.detach();
		healthApproachView.removeListener(this);
		healthApproachView.showOrHideEditTab(false);
		healthApproachView.showOrHideGMRTab(false);
		super.deactivate();
	}

	@Override
	public void onHealthApproachNew() {
		activateCreateHealthApproachController(new FXEnrollment(), false);
	}

	@Override
	public void activateCreateHealthApproachController(final FXEnrollment enrollment, final boolean fromAlert) {
		// An existing create model is kept unless the request comes from an alert, which always
		// rebuilds health approach and enrollment. For example, onHealthApproachNew passes false,
		// so a second click reuses the model while getHealthApproach is still non-null.
		if (fromAlert || createHealthApproachController.getHealthApproach() == null) {
			createHealthApproachController.setHealthApproach(buildNewHealthApproach(), fromAlert);
			createHealthApproachController.setEnrollment(buildNewEnrollment(enrollment));
		}
		activeControllerHelper.activateController(createHealthApproachController);
	}

	@Override
	public void onHealthApproachOverview() {
		activeControllerHelper.activateController(healthApproachOverviewController);
	}

	@Override
	public void onGMRPlusDetails() {
		setShowGMRTab(true);
		activeControllerHelper.activateController(gmrPlusDetailsController);
	}

	@Override
	public void onOpenGMRPlusDetails(final FXHealthApproach healthApproach, final FXEnrollment enrollment) {
		gmrPlusDetailsController.setModel(healthApproach, enrollment);
		onGMRPlusDetails();
	}

	@Override
	public void onGmrPlusDetailsModified() {
		// Listeners hear about the modification before the GMR tab is hidden and the overview is
		// reactivated.
		listeners.forEach(l -> l.onSubContactItemModifiedFromTab());
		setShowGMRTab(false);
		onHealthApproachOverview();
	}

	@Override
	public void onGmrPlusDetailsCancelled() {
		setShowGMRTab(false);
		onHealthApproachOverview();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// The old patient's context listeners are removed before the field changes, so updates to
		// that patient's lists stop reaching the children. With null, the old patient is only
		// unbound and every child receives null.
		if (this.patient != null) {
			unbindPatientProperties(this.patient);
		}

		this.patient = patient;
		healthApproachOverviewController.setPatient(patient);
		createHealthApproachController.setPatient(patient);
		editHealthApproachController.setPatient(patient);
		gmrPlusDetailsController.setPatient(patient);

		if (patient != null) {
			bindPatientProperties(patient);
		}
	}

	@Override
	public void onHealthApproachCreated(final FXHealthApproach healthApproach) {
		createHealthApproachController.resetModel();
		reloadAndOpenHealthApproachOverview();
	}

	@Override
	public void onHealthApproachUpdate() {
		editHealthApproachController.resetModel();
		reloadAndOpenHealthApproachOverview();
		setShowEditTab(false);
	}

	@Override
	public void onHealthApproachEditCancel() {
		editHealthApproachController.resetModel();
		activeControllerHelper.activateController(healthApproachOverviewController);
		setShowEditTab(false);
	}

	@Override
	public void onHealthApproachCreateCancel() {
		createHealthApproachController.resetModel();
		activeControllerHelper.activateController(healthApproachOverviewController);
	}

	@Override
	public void onHealthApproachEdit(final FXHealthApproach healthApproach) {
		// The edit form gets a separate object from the one passed in, and that clone's episode is
		// replaced below.
		final FXHealthApproach clonedHealthApproach = healthApproach.clone();

		// Takes the first result of Revisions for the approach's episode against the current
		// episode list, or null when there is none or no list.
		final FXEpisode currentEpisode = Revisions.of(clonedHealthApproach.getEpisode()).in(getEpisodes()).stream().findFirst().orElse(null);
		clonedHealthApproach.setEpisode(currentEpisode);
		// The enrollment lookup is the first function given to doAsync. The second lambda receives
		// its result: the first enrollment with a non-null holder, or null.
		doAsync(() -> injector.getInstance(EnrollmentService.class).findByHealthApproach(healthApproach).stream()
				.filter(enrollment -> enrollment.getHolder() != null).findFirst().orElse(null), enrollment -> {
					// With no enrollment that has a holder, a fresh enrollment is built with the
					// patient and defaults. Its holder is then cleared again, so the edit form
					// gets a null holder rather than the on-behalf-of person that
					// buildNewEnrollment sets.
					if (enrollment == null) {
						enrollment = buildNewEnrollment(new FXEnrollment());
						enrollment.setHolder(null);
						editHealthApproachController.setEnrollment(enrollment);
					} else {
						editHealthApproachController.setEnrollment(enrollment);
					}
					// The edit tab is shown and both models are set before activation, so the edit
					// controller starts with its data in place.
					setShowEditTab(true);
					editHealthApproachController.setHealthApproach(clonedHealthApproach, false);
					activeControllerHelper.activateController(editHealthApproachController);
				});
	}

	@Override
	public void onEnrollmentCreated(final FXEnrollment enrollment) {
		listeners.forEach(l -> l.onEnrollmentCreated(enrollment));
	}

	@Override
	public void onLoadHealthApproaches() {
		listeners.forEach(HealthApproachControllerListener::onLoadHealthApproaches);
	}

	@Override
	public void onLoadParameters() {
		listeners.forEach(HealthApproachControllerListener::onLoadParameters);
	}

	@Override
	public void onRequestEpisodesReload() {
		listeners.forEach(HealthApproachControllerListener::onRequestReloadRevisionData);
	}

	@Override
	public void onSubContactItemCreated(final FXSubContactItem subContactItem) {
		listeners.forEach(l -> l.onSubContactItemCreated(subContactItem));
	}

	@Override
	public void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
		listeners.forEach(l -> l.onSubContactItemUpdated(subContactItem));
	}

	public List<FXEpisode> getEpisodes() {
		return episodes;
	}

	private void setEpisodes(final List<FXEpisode> episodes) {
		this.episodes = episodes;
		healthApproachOverviewController.setEpisodes(episodes);
		createHealthApproachController.setEpisodes(episodes);
		editHealthApproachController.setEpisodes(episodes);
	}

	@Override
	public void reloadHealthApproachCareTeams() {
		healthApproachOverviewController.reloadHealthApproachCareTeams();
	}

	@Override
	public void setRevisionDataLoaded(final boolean mustRefresh) {
		healthApproachOverviewController.refreshHealthApproaches(mustRefresh);
	}

	@Override
	public void onHealthApproachEdit() {
		setShowEditTab(true);
		activeControllerHelper.activateController(editHealthApproachController);
	}

	@Override
	public void onPrintOverview() {
		// A print request is forwarded only while the overview is the active child; otherwise it
		// is dropped.
		if (healthApproachOverviewController.isActive()) {
			healthApproachOverviewController.onPrintOverview();
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// The edit shortcut requires UPDATE access on MEDICAL_EPISODE and an active overview. The
		// access check is evaluated first.
		if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.UPDATE)
				.build()) && healthApproachOverviewController.isActive()) {
			healthApproachOverviewController.onEditShortcutPressed();
		}
	}

	/**
	 * Only one child is refreshed, checked in the order overview, create, edit. The GMR panel is
	 * never refreshed here, and the overview always refreshes with true.
	 */
	@Override
	public void onRefresh() {
		if (healthApproachOverviewController.isActive()) {
			healthApproachOverviewController.refreshHealthApproaches(true);
		} else if (createHealthApproachController.isActive()) {
			createHealthApproachController.refresh();
		} else if (editHealthApproachController.isActive()) {
			editHealthApproachController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// The save shortcut applies only to the create and edit forms; with the overview or GMR
		// panel active it does nothing.
		if (createHealthApproachController.isActive()) {
			createHealthApproachController.save();
		} else if (editHealthApproachController.isActive()) {
			editHealthApproachController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// The delete shortcut needs DELETE access on MEDICAL_EPISODE and an active overview, in
		// that order of checks.
		if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.DELETE)
				.build()) && healthApproachOverviewController.isActive()) {
			healthApproachOverviewController.delete();
		}
	}

	@Override
	public void setNewGmrPlusAvailable(final boolean available) {
		healthApproachOverviewController.setNewGmrPlusAvailable(available);
	}

	@Override
	public void onNewGMrPlusNotificationDone(final FXHealthApproach healthApproach) {
		listeners.forEach(listener -> listener.onNewGmrPlusNotificationDone(healthApproach));
	}

	@Override
	public void onRunLabRequest(final String executablePath) {
		listeners.forEach(l -> l.onRunLabRequest(executablePath));
	}

	@Override
	public void onParametersSaved(final FXParameterGroup parameterGroup) {
		listeners.forEach(l -> l.onParametersSaved(parameterGroup));
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	/**
	 * The field always changes, but the view is touched only while active. activate pushes the
	 * stored value when the area opens later.
	 */
	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			healthApproachView.setRecordLanguage(recordLanguage);
		}
	}

	protected boolean isShowEditTab() {
		return showEditTab;
	}

	protected void setShowEditTab(final boolean showEditTab) {
		this.showEditTab = showEditTab;
		if (isActive()) {
			healthApproachView.showOrHideEditTab(showEditTab);
		}
	}

	protected boolean isShowGMRTab() {
		return showGMRTab;
	}

	protected void setShowGMRTab(final boolean showGMRTab) {
		this.showGMRTab = showGMRTab;
		if (isActive()) {
			healthApproachView.showOrHideGMRTab(showGMRTab);
		}
	}

	/**
	 * Current values are pushed first and the listeners are added afterwards, so children hold the
	 * present lists even if no change event ever follows.
	 */
	private void bindPatientProperties(final FXPatient patient) {
		final Context.PatientContext patientContext = context.getPatientContext(patient);
		setRecordLanguage(patientContext.getRecordLanguage());
		setHealthApproaches(FXHealthApproachUtility.filterNonDefault(patientContext.getHealthApproaches()));
		patientContext.healthApproachesProperty().addListener(healthApproachesListener);
		setEpisodes(patientContext.getEpisodes());
		patientContext.episodesProperty().addListener(episodesListener);
	}

	/**
	 * Record language, health approaches and episodes are cleared in all children as the listeners
	 * are detached, so no child keeps data from the previous patient.
	 */
	private void unbindPatientProperties(final FXPatient patient) {
		final Context.PatientContext patientContext = context.getPatientContext(patient);
		setRecordLanguage(null);
		setHealthApproaches(null);
		patientContext.healthApproachesProperty().removeListener(healthApproachesListener);
		setEpisodes(null);
		patientContext.episodesProperty().removeListener(episodesListener);
	}

	private void reloadAndOpenHealthApproachOverview() {
		listeners.forEach(HealthApproachControllerListener::onLoadHealthApproaches);
		onHealthApproachOverview();
	}

	private void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// For physio tenants the overview never receives health-approach lists, including the null
		// sent on unbind.
		if (!context.isPhysioTenant()) {
			healthApproachOverviewController.setHealthApproaches(healthApproaches);
		}
	}

	private FXHealthApproach buildNewHealthApproach() {
		final FXHealthApproach healthApproach = new FXHealthApproach();
		healthApproach.setActionDate(new Date());
		healthApproach.setActionDateMask(DateMaskEnum.DDMMYYYY);
		healthApproach.setPatient(getPatient());
		healthApproach.setApproachType(HealthApproachType.NORMAL);
		healthApproach.setStatus(StatusType.ACTIVE);
		// Confidentiality is copied from the logged-in user. Language is the patient's record
		// language, which is null while no patient is bound.
		healthApproach.setConfidentiality(context.getUser().getConfidentiality());
		healthApproach.setLanguage(getRecordLanguage());
		return healthApproach;
	}

	private FXEnrollment buildNewEnrollment(final FXEnrollment enrollment) {
		enrollment.setPatient(getPatient());
		enrollment.setActionDate(new Date());
		enrollment.setActionDateMask(DateMaskEnum.DDMMYYYY);
		enrollment.setStatus(StatusType.ACTIVE);
		enrollment.setConfidentiality(context.getUser().getConfidentiality());
		enrollment.setTypeCode(enrollment.getTypeCode());
		enrollment.setTypeValue(enrollment.getTypeValue());
		// The holder defaults to the person from the context's on-behalf-of. The passed enrollment
		// is modified in place and returned, so callers see the same object.
		enrollment.setHolder(context.getOnBehalfof().getPerson());
		enrollment.setLanguage(getRecordLanguage());
		return enrollment;
	}

}
