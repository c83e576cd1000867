/*
 * Hosts the patient-record export screen and switches its content between an overview of past
 * exports and a form for creating a new export. ActiveControllerHelper keeps one of the two child
 * controllers active, and view events and child callbacks decide which one. The patient that is
 * set is passed on to both children, and its record language is read from the patient context and
 * mirrored to the view while active. eHealth communication errors and revision reload requests
 * coming from the children are relayed to this controller's own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateExportPatientRecordController;
import be.seldetor.emr.client.controller.CreateExportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.ExportPatientRecordController;
import be.seldetor.emr.client.controller.ExportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.ExportPatientRecordOverviewController;
import be.seldetor.emr.client.controller.ExportPatientRecordOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportPatientRecordView;
import be.seldetor.emr.client.view.ExportPatientRecordViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Registers itself as listener of both child controllers in the constructor, so their callbacks
 * arrive even while this controller is inactive.
 */
public class ExportPatientRecordControllerImpl extends ControllerWithListenersImpl<ExportPatientRecordControllerListener> implements ExportPatientRecordController, ExportPatientRecordViewListener,
        CreateExportPatientRecordControllerListener, ExportPatientRecordOverviewControllerListener, ShortcutHandler {

    protected final ExportPatientRecordView view;
    private final CreateExportPatientRecordController createExportPatientRecordController;
    private final ExportPatientRecordOverviewController exportPatientRecordOverviewController;
    private final ActiveControllerHelper activeControllerHelper;
    private FXPatient patient;
    private Language recordLanguage;

    @Inject
    public ExportPatientRecordControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ExportPatientRecordView view,
                                             final CreateExportPatientRecordController createExportPatientRecordController, final ExportPatientRecordOverviewController exportPatientRecordOverviewController) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.createExportPatientRecordController = createExportPatientRecordController;
        this.exportPatientRecordOverviewController = exportPatientRecordOverviewController;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        createExportPatientRecordController.addListener(this);
        exportPatientRecordOverviewController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        // The record language stored by setPatient while inactive is applied here.
        view.setRecordLanguage(getRecordLanguage());
        view.addListener(this);
        view.attach();
        // Every activation starts on the overview, whichever child was showing before.
        activeControllerHelper.initActiveController(exportPatientRecordOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        view.detach();
        view.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onExportPatientRecordOverview() {
        activeControllerHelper.activateController(exportPatientRecordOverviewController);
    }

    @Override
    public void onExportPatientRecordNew() {
        activeControllerHelper.activateController(createExportPatientRecordController);
    } 

    @Override
    public void onPatientExported() {
        // After an export the overview is refreshed before it is shown. After a hub export, in the
        // method below, it is only shown again.
        exportPatientRecordOverviewController.refresh();
        activeControllerHelper.activateController(exportPatientRecordOverviewController);
    }

    @Override
    public void onPatientExportedToHub() {
        activeControllerHelper.activateController(exportPatientRecordOverviewController);
    }

    @Override
    public void onPrintOverview() {

    }

    @Override
    public void onEditShortcutPressed() {

    }

    @Override
    public void onRefresh() {
        // The refresh is skipped when the create form is showing; the overview is refreshed anyway
        // after the next export.
        if(exportPatientRecordOverviewController.isActive()){
            exportPatientRecordOverviewController.refresh();
        }        
    }

    @Override
    public void onSaveShortCutPressed() {

    }

    @Override
    public void onDeleteShortcutPressed() {

    }

    @Override
    public void onOperationPerformedInOfflineMode() {

    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        listeners.forEach(listener -> listener.onEHealthCommunicationException(exception));
    }

    @Override
    public void breakTheGlass() {
        // Delegates to the create controller whether or not it is currently the active child.
        createExportPatientRecordController.breakTheGlass();
    }

    @Override
    public void activateCreateExportController() {
        // Has the same effect as choosing "new" in the view.
        onExportPatientRecordNew();
    }

    @Override
    public void onRequestLoadRevisionData() {
        listeners.forEach(l -> l.onRequestReloadRevisionData());
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        // Pass through the patient to child controllers
        createExportPatientRecordController.setPatient(patient);
        exportPatientRecordOverviewController.setPatient(patient);
        // A null patient is still passed to both children, but the record language from the
        // previous patient is kept.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // When inactive, the value is only stored; activate pushes it to the view later.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }
}
