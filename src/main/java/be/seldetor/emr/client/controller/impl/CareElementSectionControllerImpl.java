/*
 * Runs a contact's care element section. On activation it attaches the view, then loads medication
 * monitoring and library documents in the background for the episode held by the sub contact's
 * health approach. Monitoring takes one of two paths. When the feature flag is on it runs a
 * server-side condition evaluation; otherwise it sends a monitorEpisode request built from the
 * patient's active medication entries. Clicking a monitoring entry hands the episode to an
 * overview popup controller, activated through an ActiveControllerHelper, and the popup's back
 * event clears and deactivates it. Background callbacks touch the view only while this controller
 * is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CareElementSectionController;
import be.seldetor.emr.client.controller.CareElementSectionControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.view.CareElementSectionView;
import be.seldetor.emr.client.view.CareElementSectionViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class CareElementSectionControllerImpl extends AbstractSubContactSectionControllerImpl<CareElementSectionControllerListener>
		implements CareElementSectionController, CareElementSectionViewListener,
		MedicationMonitoringOverviewPopupControllerListener {

	/**
	 * Counter raised on every monitoring load. An evaluation result reaches the view only when its
	 * captured value still equals this field. For example, loads 1 and 2 start and load 1 returns
	 * last: 1 != 2, so its result is dropped.
	 */
	private int medicationMonitoringEvaluationRequest;
	protected final CareElementSectionView view;
	protected final ActiveControllerHelper activeControllerHelper;
	private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;

	@Inject
	public CareElementSectionControllerImpl (
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final CareElementSectionView view,
			final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController)  {
		super(injector, context, dialogs, view);

		this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
		// Registered once here rather than in activate, so back events from the popup reach this
		// controller for its whole lifetime.
		this.medicationMonitoringOverviewPopupController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.view = view;
	}

	@Override
	public void activate() {
		super.activate();
		// The listener is added before attach, and deactivate undoes both steps in reverse order.
		view.addListener(this);

		// Load the view
		view.attach();

		// Load medication monitoring and library documents
		loadMedicationMonitoring();
		// Library documents are loaded only here, so a new episode from onNewEpisode does not
		// refresh them until the next activation.
		loadLibraryDocuments();
	}

	@Override
	public void deactivate() {
		// Unload the view
		view.detach();

		// Teardown mirrors activate in reverse, and the superclass is deactivated last.
		view.removeListener(this);

		super.deactivate();
	}

	/**
	 * Returns null when there is no model or no health approach, and loadLibraryDocuments relies
	 * on that null to skip loading.
	 */
	public FXEpisode getEpisode() {
		final FXSubContact subContact = getModel();
		if (subContact != null && subContact.getHealthApproach() != null) {
			return subContact.getHealthApproach().getEpisode();
		} else {
			return null;
		}
	}

	public void setEpisode(final FXEpisode episode) {
		final FXSubContact subContact = getModel();
		// Needs a non-null model because subContact is dereferenced. A health approach is created
		// when missing so the episode has a place to live.
		final FXHealthApproach healthApproach = subContact.getHealthApproach() != null ? subContact.getHealthApproach() : new FXHealthApproach();
		healthApproach.setEpisode(episode);
		subContact.setHealthApproach(healthApproach);
	}

	@Override
	public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
		// The model is set before select and activation so that the popup opens on the current
		// episode.
		medicationMonitoringOverviewPopupController.setModel(getEpisode());
		medicationMonitoringOverviewPopupController.select(responseEntry);
		activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
	}

	@Override
	public void onNewEpisode(final FXEpisode episode) {
		setEpisode(episode);
		// Only monitoring is reloaded for the new episode.
		loadMedicationMonitoring();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		super.setPatient(patient);
		// Forwarded so that the popup works on the same patient as this section.
		this.medicationMonitoringOverviewPopupController.setPatient(patient);
	}

	@Override
	public void onMedicationMonitoringBack() {
		// Use the active controller helper to deactivate the previous controller
		medicationMonitoringOverviewPopupController.setModel(null);
		// The model is cleared first, so the popup no longer holds the episode when it is
		// deactivated.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onJuglansButtonClicked(final FXCodedItem codedItem) {
		// The entry is tracked with a fixed label and the side-panel mode before the default
		// behaviour runs.
		injector.getInstance(MatomoTrackingService.class).trackJuglansEntry("templateContactCareElement",
				context.isAiCompanionSidePanelMode());
		super.onJuglansButtonClicked(codedItem);
	}

	private void loadLibraryDocuments() {
		final FXEpisode episode = getEpisode();

		if (episode != null) {

			doAsync(
					() -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, episode.getIcpc2Code(), getRecordLanguage()),
					libraryDocuments -> {
						// The lookup may finish after deactivation, in which case the result is
						// discarded.
						if (isActive()) {
							view.setLibraryDocumentsForEpisode(libraryDocuments);
						}
					}
			);
		}
	}

	private void loadMedicationMonitoring() {
		final FXEpisode episode = getEpisode();
		// When monitoring is hidden, no service call is made and the loading mask is never shown.
		if (FXEpisodeUtility.hideMonitoring(context, episode)) {
			view.showOrHideMedicationMonitoringBox(false);
			return;
		}
		// Reset
		view.showOrHideMedicationMonitoringBox(true);
		// The box is shown with a loading mask while the request runs.
		view.setMedicationMonitoringLoadingMask(true);

		// Only the most recent evaluation request may update the view
		final int evaluationRequest = ++this.medicationMonitoringEvaluationRequest;
		// The return after this branch keeps the monitorEpisode path below from also running.
		if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
			doAsync(
					() -> injector.getInstance(EpisodeService.class).evaluateCondition(episode.getPatient(), episode),
					evaluation -> {
						if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
							view.updateMedicationMonitoringEvaluation(evaluation);
							view.showOrHideMedicationMonitoringBox(true);
							view.setMedicationMonitoringLoadingMask(false);
						}
					},
					error -> {
						LOG.log(Level.WARNING, error.getMessage(), error);
						// On failure this path hides the box entirely, whereas the monitorEpisode
						// path only clears the mask.
						if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
							view.setMedicationMonitoringLoadingMask(false);
							view.showOrHideMedicationMonitoringBox(false);
						}
					}
			);
			return;
		}

		doAsync(
				() -> {
					// Only ACTIVE medication entries are sent along with the episode.
					final List<StatusType> statusTypes = new ArrayList<>();
					statusTypes.add(StatusType.ACTIVE);
					final List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class).findByStatuses(episode.getPatient(), statusTypes);
					final FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
					request.setEpisode(episode);
					request.setMedicationEntries(entries);
					return injector.getInstance(EpisodeService.class).monitorEpisode(episode.getPatient(), request);
				},
				response -> {
					// The response is stored on the captured episode even when the controller is
					// inactive, and the view is refreshed only for the most recent request.
					episode.setMedicationMonitoringResponse(response);
					if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
						view.updateMedicationMonitoringBox(episode);
						view.showOrHideMedicationMonitoringBox(true);
						view.setMedicationMonitoringLoadingMask(false);
					}
				},
				error -> {
					LOG.log(Level.WARNING, error.getMessage(), error);
					if (isActive()) {
						// The box stays visible with its earlier content, and only the mask is
						// cleared.
						view.setMedicationMonitoringLoadingMask(false);
					}
				}
		);
	}
}
