/*
 * Runs the single-patient record export screen. While active, it keeps an FXExportPatientData
 * model in sync with the view. onExportRequested stops offline use or an export that
 * PatientExportService refuses, and otherwise asks the view to validate its form. onExportPatient
 * picks a target directory (PRF exports skip this), then either opens the patient file
 * visualisation or builds a full export request. onStartPatientExporting sends SUMEHR_V2 to
 * SumehrExportBehaviourHelper and every other type to the base class export, in the background or
 * on the calling thread. The view is disabled while an export runs and re-enabled in onSaveZip,
 * onError and on cancellation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.BreakTheGlassPopupController;
import be.seldetor.emr.client.controller.BreakTheGlassPopupControllerListener;
import be.seldetor.emr.client.controller.CreateExportPatientRecordController;
import be.seldetor.emr.client.controller.CreateExportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.ExportVisualisationController;
import be.seldetor.emr.client.controller.ExportVisualisationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.view.CreateExportPatientRecordView;
import be.seldetor.emr.client.view.CreateExportPatientRecordViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.nio.file.Path;
import java.util.List;
import java.util.logging.Level;

public class CreateExportPatientRecordControllerImpl extends ExportPatientsControllerBase<CreateExportPatientRecordControllerListener> implements ExportVisualisationControllerListener, CreateExportPatientRecordController, CreateExportPatientRecordViewListener, BreakTheGlassPopupControllerListener {

	protected final CreateExportPatientRecordView createExportPatientRecordView;
	protected final BreakTheGlassPopupController breakTheGlassPopupController;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final SumehrExportBehaviourHelper sumehrExportBehaviourHelper;
	/**
	 * Every export path reads this through getPatient, and createResponseItemFromPatient
	 * dereferences it, so it must be set before an export starts.
	 */
	private FXPatient patient;
	/**
	 * Stays null until a non-null patient is set; it is used for the view and for localized error
	 * and consent messages.
	 */
	private Language recordLanguage;

	@Inject
	public CreateExportPatientRecordControllerImpl(final Injector injector, final LocalContext context, final CreateExportPatientRecordView createExportPatientRecordView, final Dialogs dialogs,
			final ExportVisualisationController exportVisualisationController, final BreakTheGlassPopupController breakTheGlassPopupController, final SumehrExportBehaviourHelper sumehrExportBehaviourHelper) {
		super(injector, context, dialogs, createExportPatientRecordView, exportVisualisationController);
		this.createExportPatientRecordView = createExportPatientRecordView;
		this.breakTheGlassPopupController = breakTheGlassPopupController;
		// Tracks which child controller (here the break-the-glass popup) is shown over this one,
		// so activate and deactivate can show or hide it along with this controller.
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.sumehrExportBehaviourHelper = sumehrExportBehaviourHelper;
		// Registered once for the controller's whole lifetime; onPatientIgnored, onCancel and the
		// break-the-glass callbacks arrive through these listeners.
		exportVisualisationController.addListener(this);
		breakTheGlassPopupController.addListener(this);
	}

	@Override
	protected void setExportableDocumentTypes(final List<DocumentType> exportableDocumentTypes) {
		// Updates that arrive while inactive are dropped here; activate calls
		// loadExportableDocumentTypes again.
		if (isActive()) {
			createExportPatientRecordView.setExportableDocumentTypes(exportableDocumentTypes);
		}
	}

	@Override
	public void activate() {
		super.activate();
		// Re-applies the stored disable flag, so a view reattached during a running export stays
		// disabled.
		updateViewDisable(isViewDisable());
		createExportPatientRecordView.setRecordLanguage(getRecordLanguage());
		loadExportableDocumentTypes();
		FXExportPatientData model = getModel();
		// A new model is created on first activation, or after onSaveZip cleared the old one.
		if (model == null) {
			setModel(new FXExportPatientData());
		} else {
			createExportPatientRecordView.setModel(model);
		}
		// The listener is registered before the view attaches; deactivate undoes these steps in
		// reverse order.
		createExportPatientRecordView.addListener(this);
		createExportPatientRecordView.attach();
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// The child controller is hidden first, then the view is detached and unbound from this
		// controller and from the model.
		activeControllerHelper.deactivateActiveController();
		createExportPatientRecordView.detach();
		createExportPatientRecordView.removeListener(this);
		createExportPatientRecordView.setModel(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setModel(final FXExportPatientData fxExportPatientData) {
		super.setModel(fxExportPatientData);
		if (isActive()) {
			createExportPatientRecordView.setModel(fxExportPatientData);
		}
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onExportRequested() {
		// Offline, an UnsupportedOfflineException dialog is shown instead, and closing it
		// re-enables the view.
		if (context.isOnline()) {
			// When no export type has been chosen yet, the permission check falls back to SUMEHR.
			DocumentType exportType = getModel().getPatientExportType();
			boolean canExport = injector.getInstance(PatientExportService.class).canBeExported(getPatient(), exportType != null ? exportType : DocumentType.SUMEHR);
			// The result is only used if the screen is still active; on a refusal, the consent
			// message re-enables the view once it is dismissed.
			if (isActive()) {
				if (canExport) {
					createExportPatientRecordView.validateForm();
				} else {
					dialogs.messageKey("exportpatients.error.sumehr.denied.consent", null, getRecordLanguage(), false, dialogResult -> setViewDisable(false));
				}
			}
		} else {
			dialogs.errorKey(new UnsupportedOfflineException(I18NUtility.getMessageForLanguage("validation.error.export.offline", getRecordLanguage())), () -> setViewDisable(false), getRecordLanguage());
		}
	}

	@Override
	public void onExportPatient() {
		FXExportPatientData model = getModel();
		// Clears the patient list so that an entry left by an earlier export is not reused.
		model.getPatients().clear();
		// Only PRF exports run asynchronously and write no local file, so every other type asks
		// for a directory; a null path means the user cancelled.
		if (!isAsyncExport(model)) {
			Path path = createExportPatientRecordView.selectDirectory();
			if (path == null) { // cancelled!
				setViewDisable(false);
				return;
			} else {
				setSelectedDirectory(path.toFile());
			}
		}
		FXSearchPatientResponseItem resPatient = createResponseItemFromPatient(getPatient());
		setViewDisable(true);
		// With showFile set, the record opens in the visualisation controller instead of being
		// exported directly.
		if (model.getShowFile()) {
			showPatientFile(resPatient, true);
		} else {
			model.getPatients().clear();
			model.getPatients().add(resPatient);
			FXExportPatientRecordsRequest request = new FXExportPatientRecordsRequest();
			// The request is always a full export, and it is asynchronous exactly when the model's
			// type is PRF.
			request.setFullExport(true);
			request.setPatientExportType(model.getPatientExportType());
			request.setAsync(isAsyncExport(model));
			onStartPatientExporting(getPatient(), request);
		}
	}

	@Override
	public void onPatientIgnored(final FXPatient patient) {
		// Ignoring the patient clears the visualisation's patient and closes it.
		exportVisualisationController.setPatient(null, null, true);
		exportVisualisationController.deactivate();
	}

	@Override
	public void onStartPatientExporting(final FXPatient patient, final FXExportPatientRecordsRequest request) {
		// For SUMEHR_V2, the export runs in the background. On success, the loading mask is
		// hidden, the visualisation closed and listeners told. An EHealthCommunicationException is
		// passed to listeners without a dialog; any other failure is logged at WARNING and shown,
		// and the visualisation closes after the dialog.
		if (request.getPatientExportType() == DocumentType.SUMEHR_V2) {
			// The Helena id is looked up before the background task starts; the task only receives
			// the resulting id.
			String helenaId = context.getHelenaIdFor(patient);
			doAsync(() -> {
				sumehrExportBehaviourHelper.exportSumehr(patient, request, createExportPatientRecordView, helenaId);
				return null;
			}, response -> {
				exportVisualisationController.hideLoadingMask();
				exportVisualisationController.deactivate();
				listeners.forEach(CreateExportPatientRecordControllerListener::onPatientExported);
			}, exception -> {
				if (exception instanceof EHealthCommunicationException communicationException) {
					listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
					onPatientExportedError();
				} else {
					logException(exception, Level.WARNING);
					dialogs.error(exception, this::onPatientExportedError);
				}
			});
		}
		else if (request.getPatientExportType() == DocumentType.SUMEHR) {
			// The plain SUMEHR type is rejected with an exception and never exported.
			throw new IllegalArgumentException("Sumehr export is not supported anymore. Use SumehrV2 instead.");
		} else {
			// Asynchronous path: the captured model's patient list is rebuilt and the export runs
			// inside the background task; on success the view is re-enabled and listeners are
			// told.
			if (request.getAsync()) {
				FXExportPatientData model = getModel();
				doAsync(() -> {
					FXSearchPatientResponseItem asyncResPatient = createResponseItemFromPatient(patient);
					model.getPatients().clear();
					model.getPatients().add(asyncResPatient);
					onExportPatients(request, asyncResPatient);
					return null;
				}, (response) -> {
					setViewDisable(false);
					listeners.forEach(CreateExportPatientRecordControllerListener::onPatientExported);
				}, exception -> {
					logException(exception, Level.WARNING);
					dialogs.error(exception, this::onPatientExportedError);
				});
			} else {
				// Synchronous path: the same model preparation, then onExportPatients runs on the
				// calling thread.
				FXSearchPatientResponseItem resPatient = createResponseItemFromPatient(patient);
				FXExportPatientData model = getModel();
				model.getPatients().clear();
				model.getPatients().add(resPatient);
				onExportPatients(request, resPatient);
			}
		}
	}

	@Override
	public void onCancel(final FXPatient patient) {
		exportVisualisationController.deactivate();
	}

	@Override
	public void onExportPatientSumehr() {
		FXSearchPatientResponseItem resPatient = createResponseItemFromPatient(getPatient());
		showPatientFile(resPatient, true);
	}

	@Override
	public void onOperationPerformedInOfflineMode() {
		listeners.forEach(CreateExportPatientRecordControllerListener::onOperationPerformedInOfflineMode);
		onError();
	}

	@Override
	public void breakTheGlass() {
		activeControllerHelper.activateController(breakTheGlassPopupController);
	}

	@Override
	public void onBreakTheGlassCancel() {
		// Closes the popup and resets the helper, so activate does not show the popup again.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public void onBreakTheGlass(final String reasonValue) {
	}

	@Override
	public void onRequestLoadRevisionData() {
		listeners.forEach(l -> l.onRequestLoadRevisionData());
	}

	@Override
	protected void onSaveZip(final FXSearchPatientResponseItem resPatient) {
		if (resPatient != null) {
			exportVisualisationController.deactivate();
		}
		setViewDisable(false);
		setModel(null);
		listeners.forEach(CreateExportPatientRecordControllerListener::onPatientExported);
	}

	@Override
	protected void onError() {
		setViewDisable(false);
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	/**
	 * The view only receives the language while active; activate applies the stored value again.
	 */
	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			createExportPatientRecordView.setRecordLanguage(recordLanguage);
		}
	}

	/**
	 * PRF is the only type treated as asynchronous; a null type counts as synchronous.
	 */
	private boolean isAsyncExport(final FXExportPatientData model) {
		return model.getPatientExportType() == DocumentType.PRF;
	}

	/**
	 * Shared failure cleanup for the SUMEHR_V2 and asynchronous paths.
	 */
	private void onPatientExportedError() {
		exportVisualisationController.hideLoadingMask();
		exportVisualisationController.deactivate();
	}

	/**
	 * Copies only the id, local id and first and last name. The patient and its person must be
	 * non-null.
	 */
	private FXSearchPatientResponseItem createResponseItemFromPatient(final FXPatient patient) {
		FXSearchPatientResponseItem resPatient = new FXSearchPatientResponseItem();
		resPatient.setId(patient.getId());
		resPatient.setLocalId(patient.getLocalId());
		resPatient.setFirstName(patient.getPerson().getFirstName());
		resPatient.setLastName(patient.getPerson().getLastName());
		return resPatient;
	}
}
