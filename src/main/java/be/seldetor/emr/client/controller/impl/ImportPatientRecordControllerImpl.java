/*
 * Hosts two child controllers in an import screen, the overview of imported records and the form
 * for a new import, and switches between them through an ActiveControllerHelper. This controller
 * listens to both children from construction on, forwards the patient to both, and shows the
 * overview whenever it is activated. When a child reports an import, it returns to the overview,
 * refreshes it and tells its own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateImportPatientRecordController;
import be.seldetor.emr.client.controller.CreateImportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.ImportPatientRecordController;
import be.seldetor.emr.client.controller.ImportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.ImportPatientRecordOverviewController;
import be.seldetor.emr.client.controller.ImportPatientRecordOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportPatientRecordView;
import be.seldetor.emr.client.view.ImportPatientRecordViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ImportPatientRecordControllerImpl extends ControllerWithListenersImpl<ImportPatientRecordControllerListener> implements ImportPatientRecordController, ImportPatientRecordViewListener, CreateImportPatientRecordControllerListener,
        ImportPatientRecordOverviewControllerListener {

    protected final ImportPatientRecordView view;
    protected final CreateImportPatientRecordController createImportPatientRecordController;
    protected final ImportPatientRecordOverviewController importPatientRecordOverviewController;
    protected final ActiveControllerHelper activeControllerHelper;

    private Language recordLanguage;

    @Inject
    public ImportPatientRecordControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                             final ImportPatientRecordView view,
                                             final CreateImportPatientRecordController createImportPatientRecordController,
                                             final ImportPatientRecordOverviewController importPatientRecordOverviewController) {
        super(injector, context, dialogs, view);

        this.createImportPatientRecordController = createImportPatientRecordController;
        this.importPatientRecordOverviewController = importPatientRecordOverviewController;

        this.view = view;

        // The helper tracks which child is active so that switching and deactivation act on the
        // right one.
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Registered once here, for the lifetime of the controller, not on each activation.
        this.createImportPatientRecordController.addListener(this);
        this.importPatientRecordOverviewController.addListener(this);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Both children get the patient, even the one not shown, so a switch needs no further
        // setup.
        this.createImportPatientRecordController.setPatient(patient);
        this.importPatientRecordOverviewController.setPatient(patient);
        if (patient != null) {
            // A null patient still reaches the children but keeps the previous record language.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        view.setRecordLanguage(getRecordLanguage());
        view.addListener(this);
        view.attach();
        // The overview is always the child shown first, whichever child was active before
        // deactivation.
        activeControllerHelper.initActiveController(importPatientRecordOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The active child is shut down before this view is detached, the reverse of activate().
        activeControllerHelper.deactivateActiveController();
        view.detach();
        view.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onImportPatientRecordOverview() {
        activeControllerHelper.activateController(importPatientRecordOverviewController);
    }

    @Override
    public void onImportPatientRecordNew() {
        activeControllerHelper.activateController(createImportPatientRecordController);
    }

    @Override
    public void onPatientImported() {
        // Switching to the overview comes before the refresh, then listeners are told, so they see
        // the refreshed overview.
        onImportPatientRecordOverview();
        importPatientRecordOverviewController.refreshOverview();
        listeners.forEach(ImportPatientRecordControllerListener::onPatientImported);
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Stored always; activate() passes the stored value to the view.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }
}
