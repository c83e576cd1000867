/*
 * Uploads a file of patient records, shows what was found in it and imports it into the current
 * patient. Upload, document lookup and import run through PatientImportService as background
 * tasks. The upload result and any error text are stored in fields and pushed to the view only
 * while active; activate replays them. Setting a patient also sets the record language, which
 * localizes error messages and is forwarded to the SUMEHR visualize popup. That popup registers
 * this controller as its listener and is opened and closed through it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateImportPatientRecordController;
import be.seldetor.emr.client.controller.CreateImportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.SumehrVisualizePopupController;
import be.seldetor.emr.client.controller.SumehrVisualizePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.view.CreateImportPatientRecordView;
import be.seldetor.emr.client.view.CreateImportPatientRecordViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.ImportExportVisualisationDataVisitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;

public class CreateImportPatientRecordControllerImpl
		extends ImportPatientsControllerBase<CreateImportPatientRecordControllerListener>
		implements CreateImportPatientRecordController, CreateImportPatientRecordViewListener,
		SumehrVisualizePopupControllerListener {

	private final CreateImportPatientRecordView view;

	private final SumehrVisualizePopupController sumehrVisualizePopupController;

	private final LookupService lookupService;

	private FXPatient patient;

	/**
	 * Result of the last upload; null means there is nothing to show or import.
	 */
	private FXSearchImportPatientResponseItem patientInFile;

	/**
	 * Localized upload error; null hides the message.
	 */
	private String uploadErrorMessage;

	/**
	 * Taken from the patient's context; it stays unchanged when the patient is set to null.
	 */
	private Language recordLanguage;

	@Inject
	public CreateImportPatientRecordControllerImpl(Injector injector, LocalContext context,
			CreateImportPatientRecordView view, Dialogs dialogs,
			SumehrVisualizePopupController sumehrVisualizePopupController, LookupService lookupService) {
		super(injector, context, dialogs, view);

		this.view = view;
		this.sumehrVisualizePopupController = sumehrVisualizePopupController;
		this.lookupService = lookupService;

		sumehrVisualizePopupController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		updateViewDisable(isViewDisable());
		view.setRecordLanguage(this.getRecordLanguage());
		view.setPatient(this.getPatient());
		view.setModel(getPatientInFile());
		view.showUploadErrorMessage(getUploadErrorMessage());

		view.addListener(this);
		view.attach();
	}

	@Override
	public void deactivate() {
		view.detach();
		view.removeListener(this);
		view.setPatient(null);
		view.setModel(null);
		view.showUploadErrorMessage(null);

		updateViewDisable(false);

		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		this.patient = patient;
		if (isActive()) {
			view.setPatient(patient);
		}
		if (patient != null) {
			// Goes through setRecordLanguage, so the view and the SUMEHR popup are updated as
			// well.
			this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onUploadFileToImport(File fileToUpload) {
		// Captured before the task starts, so messages use the language that was current at upload
		// time.
		Language recordLanguage = this.getRecordLanguage();

		setViewDisable(true);

		doAsync(() -> {
			return (injector.getInstance(PatientImportService.class)).uploadFileToImport(fileToUpload);
		}, response -> {
			// A null response means nothing was read from the file; the view is re-enabled and the
			// error message includes the file name.
			if (response == null) {
				setViewDisable(false);
				setUploadErrorMessage(I18NUtility.getMessageFromParamsWithLanguage("importPatients.filesnotimported",
						recordLanguage, fileToUpload.getName()));
			} else {
				boolean reEnableView = true;
				DocumentType type = response.getType();
				// SUMEHR results are only visited for visualization. For other types a name ending
				// in "xml" is added directly; the check is case-sensitive, so "record.XML" falls
				// to the linked-document path.
				switch (type) {
				case SUMEHR:
				case SUMEHR_V2:
					ImportExportVisualisationDataVisitor importExportVisualisationDataVisitor = new ImportExportVisualisationDataVisitor(
							lookupService, recordLanguage);
					importExportVisualisationDataVisitor.visit(response);
					break;
				default:
					if (fileToUpload.getName().endsWith("xml")) {
						this.addPatientImportRecord(response, fileToUpload, recordLanguage);
					} else {
						// check if there is a linked document
						this.findDocument(response);
						// findDocument re-enables the view and shows the model when its own lookup
						// finishes.
						reEnableView = false;
					}
					break;
				}
				// Stored even while the document lookup is pending, and any earlier error message
				// is cleared.
				this.setPatientInFile(response);
				setUploadErrorMessage(null);

				if (reEnableView) {
					if (isActive()) {
						view.setModel(response);
					}
					setViewDisable(false);
				}
			}
		});
	}

	@Override
	public void onCancel() {
		// The view is re-enabled for any answer, but only OK discards the uploaded content.
		dialogs.messageKey("importPatients.remove.confirmation", null, this.getRecordLanguage(), true, value -> {
			setViewDisable(false);

			switch (value) {
			case OK:
				// OK falls through into default, which only breaks.
				setPatientInFile(null);
				if (isActive()) {
					view.setModel(null);
				}
			default:
				break;
			}
		});
	}

	@Override
	public void onImport(FXImportPatientRecordsRequest request) {
		setViewDisable(true);

		FXPatient patient = this.getPatient();
		FXSearchImportPatientResponseItem patientInFile = this.getPatientInFile();

		// Every type except plain SUMEHR is a full import; SUMEHR_V2 therefore counts as full.
		request.setFullImport((patientInFile.getType() != DocumentType.SUMEHR));

		// The ids are read from the captured patient and upload result, so later changes to the
		// fields do not affect this import.
		doAsync(() -> {
			(injector.getInstance(PatientImportService.class))
					.importPatient(patientInFile.getId(), patient.getId(), request, false, false);
			return null;
		}, v -> {
			setViewDisable(false);
			setPatientInFile(null);
			// After a successful import the upload is cleared before listeners are told.
			listeners.forEach(CreateImportPatientRecordControllerListener::onPatientImported);
		});
	}

	public FXSearchImportPatientResponseItem getPatientInFile() {
		return patientInFile;
	}

	public void setPatientInFile(FXSearchImportPatientResponseItem patientInFile) {
		this.patientInFile = patientInFile;
		if (isActive()) {
			view.setModel(this.patientInFile);
		}
	}

	@Override
	public void onVisualizeClicked() {
		// The popup opens only while this controller is active and needs a stored upload; the view
		// is re-enabled in both cases.
		if (isActive()) {
			sumehrVisualizePopupController.activate();
			sumehrVisualizePopupController.visualizeSUMEHR(patientInFile.getId().longValue());
		}
		setViewDisable(false);
	}

	@Override
	public void onSumehrVisualizePopupClose() {
		if (isActive()) {
			sumehrVisualizePopupController.deactivate();
		}
	}

	public String getUploadErrorMessage() {
		return uploadErrorMessage;
	}

	public void setUploadErrorMessage(String uploadErrorMessage) {
		this.uploadErrorMessage = uploadErrorMessage;
		if (isActive()) {
			view.showUploadErrorMessage(this.uploadErrorMessage);
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			view.setRecordLanguage(this.recordLanguage);
		}
		// Forwarded even while inactive, so the popup always uses this controller's language.
		sumehrVisualizePopupController.setRecordLanguage(recordLanguage);
	}
	
	/**
	 * Fetches the document linked to the uploaded item and adds it as an import record. This is
	 * where the view is re-enabled for uploads whose names do not end in "xml".
	 */
	private void findDocument(FXSearchImportPatientResponseItem patient) {
		Language recordLanguage = this.getRecordLanguage();
		doAsync(() -> {
			return (injector.getInstance(PatientImportService.class)).findDocument(patient.getId());
		}, inputStream -> {
			setViewDisable(false);
			addPatientImportRecord(patient, inputStream, recordLanguage);
			if(isActive()) {
				view.setModel(patient);
			}
		});
	}
}
