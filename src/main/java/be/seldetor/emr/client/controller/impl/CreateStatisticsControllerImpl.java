/*
 * Drives the screen for composing a new statistics query, running it and acting on the resulting
 * patients. Activation either builds a fresh external query for all users or re-shows the one
 * already held, and deactivation closes any popup, unbinds the view and drops the cached
 * population results but keeps the query itself. Queries run off the UI thread, and save, cancel,
 * invite and CSV export all start from the current model kept in the inherited statisticsQuery
 * field. Invitation, export and planning popups are opened through activeControllerHelper; the
 * planning popup reports back through onPlanningSaved, which creates one planned item per selected
 * patient.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractStatisticsControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateStatisticsController;
import be.seldetor.emr.client.controller.CreateStatisticsControllerListener;
import be.seldetor.emr.client.controller.ExportHealthApproachPopupController;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.StatisticsExportPopupController;
import be.seldetor.emr.client.controller.StatisticsInvitationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.service.StatisticsQueryService;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateStatisticsView;
import be.seldetor.emr.client.view.CreateStatisticsViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXStatisticsID;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class CreateStatisticsControllerImpl extends AbstractStatisticsControllerImpl<CreateStatisticsControllerListener> implements CreateStatisticsController, CreateStatisticsViewListener,
		CodeLookupControllerListener {

	private final CreateStatisticsView createStatisticsView;
	private final PlannedItemBehaviourHelper plannedItemBehaviourHelper;

	@Inject
	public CreateStatisticsControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final CreateStatisticsView view, final PlanningPopupController planningPopupController,
			final CodeLookupController parameterCodeLookupController, final StatisticsExportPopupController statisticsExportPopupController,
			final StatisticsInvitationPopupController statisticsInvitationPopupController, final SubContactBehaviourHelper subContactBehaviourHelper, final PDFCreationService pdfCreationService,
			final ExportHealthApproachPopupController exportHealthApproachPopupController, final PlannedItemBehaviourHelper plannedItemBehaviourHelper, final CreatePrescriptionHelper createPrescriptionHelper,
			final HealthApproachHelper healthApproachHelper, final SendInformationToPatientHelper sendInformationToPatientHelper) {
		super(injector, context, dialogs, view, planningPopupController, parameterCodeLookupController, statisticsExportPopupController, statisticsInvitationPopupController, subContactBehaviourHelper,
				pdfCreationService, exportHealthApproachPopupController, createPrescriptionHelper, healthApproachHelper, sendInformationToPatientHelper);
		this.createStatisticsView = view;
		this.plannedItemBehaviourHelper = plannedItemBehaviourHelper;
		// Registered once for the controller's whole life rather than in activate, so the view
		// keeps this listener across deactivate and activate cycles.
		this.createStatisticsView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		createStatisticsView.attach();
		FXStatisticsQuery model = getModel();
		// With no held query a default one is made; setModel forwards it to the view only when
		// isActive() is true and also stamps the on-behalf-of id.
		if (model == null) {
			FXStatisticsQuery newModel = new FXStatisticsQuery();
			newModel.setType(QueryType.EXTERNAL);
			newModel.setForAllUsers(true);
			setModel(newModel);
		} else {
			// A held query is pushed straight to the view without going through setModel, so its
			// on-behalf-of id is not stamped again.
			createStatisticsView.setModel(model);
		}
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		// Only the view's binding is cleared here, not the controller's model, so the next
		// activate shows the same query again through the else branch above.
		createStatisticsView.setModel(null);
		createStatisticsView.detach();
		setPopulationResponseDTO(null);
		super.deactivate();
	}

	@Override
	public void onStatisticsCancel() {
		// A dirty query needs confirmation: OK discards the model before notifying onCancel,
		// CANCEL re-enables the view, and any other result does nothing. A clean query is
		// cancelled straight away and its model is kept.
		if (isDirty()) {
			dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"), I18NUtility.getMessage("application.popup.close.confirm.title"), true, value -> {
				switch (value) {
					case OK:
						setModel(null);
						listeners.forEach(CreateStatisticsControllerListener::onCancel);
						break;
					case CANCEL:
						setViewDisable(false);
						break;
					default:
						break;
				}
			});
		} else {
			listeners.forEach(CreateStatisticsControllerListener::onCancel);
		}
	}

	@Override
	public void onStatisticsSave() {
		FXStatisticsQuery statisticsQuery = getModel();
		// The model is captured before the async call, so the query that is saved is the one held
		// when Save was pressed. On success the model is cleared, so the next activation builds a
		// fresh query. Offline failures are handled apart from other errors.
		doAsync(() -> injector.getInstance(StatisticsQueryService.class).create(statisticsQuery), value -> {
			setViewDisable(false);
			listeners.forEach(AbstractStatisticsControllerListener::onStatisticsSaved);
			setModel(null);
		}, exception -> {
			if (exception instanceof UnsupportedOfflineException) {
				onOperationPerformedInOfflineMode();
			} else {
				onFailure.response(exception);
			}
		});
	}

	@Override
	public void setModel(final FXStatisticsQuery statisticsQuery) {
		// The field is assigned before the view is touched, and the on-behalf-of id is written
		// into the passed query object itself, so the caller's instance is changed; a null model
		// skips that step.
		this.statisticsQuery = statisticsQuery;
		if (isActive()) {
			createStatisticsView.setModel(statisticsQuery);
		}
		if (statisticsQuery != null && context.getOnBehalfof() != null) {
			this.statisticsQuery.setOnBehalfOfId(context.getOnBehalfof().getId());
		}
	}

	@Override
	public boolean isDirty() {
		FXStatisticsQuery statisticsQuery = getModel();
		// A missing model counts as clean, so cancelling with no query never asks for
		// confirmation.
		return statisticsQuery != null && statisticsQuery.getDirty();
	}

	@Override
	public void onStatisticsSendInvite(final List<Long> selectedPatientIDs) {
		if (!context.isOnline()) {
			onOperationPerformedInOfflineMode();
		} else {
			setViewDisable(false);
			// The selected patient IDs are stored in the shared state that onPlanningSaved later
			// reads through getSelectedPatients.
			setSelectedPatients(selectedPatientIDs);
			List<LetterTemplateBase> letterTemplates = context.getContext().getLetterTemplates();
			statisticsInvitationPopupController.setTemplates(letterTemplates);
			activeControllerHelper.activateController(statisticsInvitationPopupController);
		}
	}

	@Override
	public void onStatisticsExportToCSV(final List<FXStatisticsID> selectedPatientIds) {
		if (!context.isOnline()) {
			onOperationPerformedInOfflineMode();
		} else {
			// The request gets a clone, so edits the export popup makes to its query do not reach
			// the live model; projections start empty. A non-null model is required here.
			FXStatisticsQuery exportStatisticsQuery = statisticsQuery.clone();
			List<FXStatisticsQuery> projectionQueries = new ArrayList<>();

			FXStatisticsRequest request = new FXStatisticsRequest();
			request.setStatisticsIDs(selectedPatientIds);
			request.setStatisticsQuery(exportStatisticsQuery);
			request.setProjections(projectionQueries);

			activeControllerHelper.activateController(statisticsExportPopupController);
			statisticsExportPopupController.setModel(request);
			setViewDisable(false);
		}
	}

	@Override
	public void onPlanningSaved(final FXPlannedItem plannedItem) {
		// Any open popup is closed and the helper is reset before the batch, so nothing is left to
		// reactivate afterwards.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		List<Long> selectedPatients = getSelectedPatients();

		doAsync(() -> {
			exportProgress = 0;
			// The progress total equals the number of selected patients, so three patients give
			// three progress steps.
			resetTaskProgression("statistics.actions.progress", selectedPatients.size());

			List<FXPlannedItem> createdPlannedItems = new ArrayList<FXPlannedItem>();
			for (Long patientID : selectedPatients) {
				try {
					// Each patient gets its own clone of the template item, with that patient and
					// their record language, and a hidden FILE_UPDATE sub-contact is linked before
					// it is created.
					FXPlannedItem clonedPlannedItem = plannedItem.clone();

					FXPatient patient = injector.getInstance(PatientService.class).findById(patientID);
					clonedPlannedItem.setPatient(patient);
					clonedPlannedItem.setLanguage(patient.getRecordLanguage());

					subContactBehaviourHelper.linkHiddenSubContact(clonedPlannedItem, null, ContactType.FILE_UPDATE);
					createdPlannedItems.add(injector.getInstance(PlannedItemService.class).create(clonedPlannedItem));

					// The recurrence is built from the local clone, not from the item the service
					// returned.
					plannedItemBehaviourHelper.createRecurrenceIfNeeded(clonedPlannedItem, null);
				} catch (AccessDeniedException e) {
					LOG.log(Level.WARNING, e.getMessage(), e);
					getPatientIDsInError().add(patientID);
				}
			}

			return createdPlannedItems;
		}, plannedItems -> {
			// Listeners get only the items that were created; patients refused access are missing
			// from this list.
			listeners.forEach(l -> l.onPatientRecordItemsSaved(plannedItems));
			planningPopupController.hideLoadingMask();
			showPatientIdsInError();
		});
	}

	@Override
	protected void executeQuery() {
		FXStatisticsQuery statisticsQuery = getModel();
		// With no model nothing runs and the view is not disabled.
		if (statisticsQuery == null) {
			return;
		}

		setViewDisable(true);

		doAsync(() -> {
			// The population is loaded in the same background task, before the query executes.
			loadPopulation();
			return injector.getInstance(StatisticsExecutionService.class).executeQuery(statisticsQuery);
		}, responseWrapper -> {
			setViewDisable(false);
			// A null wrapper becomes an empty list, so older results are replaced rather than left
			// on screen; every response is flagged with setQuaromex(true).
			if (responseWrapper != null) {
				List<FXStatisticsResponseDTO> responses = responseWrapper.getResponses();
				responses.forEach(resp -> resp.setQuaromex(true));
				setQueryResults(responses);
			} else {
				setQueryResults(List.of());
			}
		}, exception -> {
			if (exception instanceof UnsupportedOfflineException) {
				onOperationPerformedInOfflineMode();
			} else {
				onFailure.response(exception);
			}
		});
	}
}
