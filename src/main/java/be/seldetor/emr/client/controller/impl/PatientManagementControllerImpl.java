/*
 * Hosts the patient-management area by switching between four sub-controllers (export, import,
 * merge and document upload) and passing their events on to this controller's own listeners. When
 * the view reports a tab change, this class picks the matching sub-controller through
 * ActiveControllerHelper and then tells its listeners which tab was selected. Keyboard shortcuts
 * go to whichever sub-controller is active. Events raised by the sub-controllers, such as a
 * finished merge or an opened record, are forwarded unchanged. Listeners are registered once in
 * the constructor, while attaching the view and choosing the starting sub-controller happen on
 * every activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.DocumentUploadController;
import be.seldetor.emr.client.controller.DocumentUploadControllerListener;
import be.seldetor.emr.client.controller.ExportPatientsController;
import be.seldetor.emr.client.controller.ExportPatientsControllerListener;
import be.seldetor.emr.client.controller.ImportPatientsController;
import be.seldetor.emr.client.controller.ImportPatientsControllerListener;
import be.seldetor.emr.client.controller.MergePatientsController;
import be.seldetor.emr.client.controller.MergePatientsControllerListener;
import be.seldetor.emr.client.controller.PatientManagementController;
import be.seldetor.emr.client.controller.PatientManagementControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PatientManagementView;
import be.seldetor.emr.client.view.PatientManagementViewListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientManagementControllerImpl extends ControllerWithListenersImpl<PatientManagementControllerListener> implements PatientManagementController, PatientManagementViewListener, MergePatientsControllerListener, DocumentUploadControllerListener,
		ImportPatientsControllerListener, ExportPatientsControllerListener, ShortcutHandler {

	protected final PatientManagementView view;
	protected final ExportPatientsController exportPatientsController;
	protected final ImportPatientsController importPatientsController;
	protected final MergePatientsController mergePatientsController;
	protected final DocumentUploadController documentUploadController;

	/**
	 * Tracks which of the four sub-controllers is currently shown; it is built with this
	 * controller as its owner.
	 */
	protected final ActiveControllerHelper activeControllerHelper;

	@Inject
	public PatientManagementControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final PatientManagementView view, final ExportPatientsController exportPatientsController,
			final ImportPatientsController importPatientsController, final MergePatientsController mergePatientsController, final DocumentUploadController documentUploadController) {
		super(injector, context, dialogs, view);

		this.view = view;
		this.exportPatientsController = exportPatientsController;
		this.importPatientsController = importPatientsController;
		this.documentUploadController = documentUploadController;
		this.mergePatientsController = mergePatientsController;

		this.activeControllerHelper = new ActiveControllerHelper(this);

		// These registrations last for the whole life of the object and deactivate never removes
		// them, so sub-controller events can still reach this class while it is inactive.
		this.view.addListener(this);
		this.mergePatientsController.addListener(this);
		this.documentUploadController.addListener(this);
		this.importPatientsController.addListener(this);
		this.exportPatientsController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		this.view.attach();
		// Export is handed in as the starting sub-controller each time the area is activated,
		// whichever tab was shown before.
		this.activeControllerHelper.initActiveController(this.exportPatientsController);
		this.activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Teardown runs in the reverse order of activate: the active sub-controller first, then
		// the view, then the base class.
		this.activeControllerHelper.deactivateActiveController();
		this.view.detach();
		super.deactivate();
	}

	@Override
	public void onPatientManagementTabChanged(final ExtraSubModule subModule) {
		// The sub-controller is switched before listeners hear of the selection, so they already
		// see the new tab as active.
		activateExtraSubModule(subModule);
		this.listeners.forEach(l -> l.onPatientManagementTabSelected(subModule));
	}

	@Override
	public void activateExtraSubModule(final ExtraSubModule extraModule) {
		// Any value other than the three listed cases, including the export one, falls to the
		// export controller; a null argument makes the switch throw a NullPointerException.
		switch (extraModule) {
			case IMPORT_PATIENTS:
				this.activeControllerHelper.activateController(this.importPatientsController);
				break;
			case MERGE_PATIENTS:
				this.activeControllerHelper.activateController(this.mergePatientsController);
				break;
			case DOCUMENT_UPLOAD:
				this.activeControllerHelper.activateController(this.documentUploadController);
				break;
			default:
				this.activeControllerHelper.activateController(this.exportPatientsController);
		}
	}

	@Override
	public boolean onCheckForOpenedPatients(final FXPatient firstPatient, final FXPatient secondPatient) {
		boolean noOpenPatients = true;

		for (PatientManagementControllerListener listener : this.listeners) {
			// The non-short-circuit &= asks every listener even after one answers false; for
			// answers true, false, true the result is false, and with no listeners it stays true.
			noOpenPatients &= listener.onCheckForOpenedPatients(firstPatient, secondPatient);
		}

		return noOpenPatients;
	}

	@Override
	public void onOperationPerformedInOfflineMode() {
		this.listeners.forEach(PatientManagementControllerListener::onOperationPerformedInOfflineMode);
	}

	@Override
	public void onSuccessfulPatientMerge() {
		this.listeners.forEach(l -> l.onSuccessfulPatientMerge());
	}

	@Override
	public void onRecordOpen(final FXPatient patient) {
		this.listeners.forEach(l -> l.onPatientRecordOpen(patient));
	}

	@Override
	public void onPrintOverview() {
		// no overview to print
	}

	@Override
	public void onEditShortcutPressed() {
		// no edit feature inside patient-management
	}

	@Override
	public void onRefresh() {
		// Only the first active sub-controller in this fixed order is refreshed: export, import,
		// document upload, then merge.
		if (this.exportPatientsController.isActive()) {
			this.exportPatientsController.refresh();
		} else if (this.importPatientsController.isActive()) {
			this.importPatientsController.refresh();
		} else if (this.documentUploadController.isActive()) {
			this.documentUploadController.refresh();
		} else if (this.mergePatientsController.isActive()) {
			this.mergePatientsController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Save works only on the document-upload tab; in every other sub-module this shortcut does
		// nothing.
		if (this.documentUploadController.isActive()) {
			this.documentUploadController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// no delete action inside patient-management
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}
}
