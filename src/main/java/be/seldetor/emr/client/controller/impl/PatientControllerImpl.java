/*
 * Manages the patient screen, which shows either the patient edit form or the national-register
 * search as its active child. The view's overview and search clicks switch between them. A search
 * that yields an external person switches to the edit form and hands it that person, and a search
 * that finds no SSIN is started again automatically. Edit results, eHealth events and period
 * changes from the children go on to this controller's listeners. setPatient passes the patient to
 * both children and keeps the record language for the view's next activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditPatientController;
import be.seldetor.emr.client.controller.EditPatientControllerListener;
import be.seldetor.emr.client.controller.PatientConsultRnSearchController;
import be.seldetor.emr.client.controller.PatientConsultRnSearchControllerListener;
import be.seldetor.emr.client.controller.PatientController;
import be.seldetor.emr.client.controller.PatientControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.PatientView;
import be.seldetor.emr.client.view.javafx.PatientViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientControllerImpl extends ControllerWithListenersImpl<PatientControllerListener>
    implements PatientController, PatientViewListener,
    PatientConsultRnSearchControllerListener, EditPatientControllerListener
{
    private final ActiveControllerHelper activeControllerHelper;

    private final EditPatientController editPatientController;
    private final PatientConsultRnSearchController patientConsultRnSearchController;
    private final PatientView patientView;

    private Language recordLanguage;

    @Inject
    public PatientControllerImpl(
        PatientView patientView,
        Injector injector,
        LocalContext context,
        Dialogs dialogs,
        EditPatientController editPatientController,
        PatientConsultRnSearchController patientConsultRnSearchController
    )
    {
        super(injector, context, dialogs, patientView);
        this.patientView = patientView;
        this.editPatientController = editPatientController;
        this.patientConsultRnSearchController = patientConsultRnSearchController;

        // Both children report to this controller for its whole lifetime; they are never removed
        // as listeners.
        patientConsultRnSearchController.addListener(this);
        editPatientController.addListener(this);

        activeControllerHelper = new ActiveControllerHelper(this);
    }
    @Override
    public void activate()
    {
        super.activate();
        this.updateViewDisable(this.isViewDisable());
        // The record language reaches the view only here; setRecordLanguage does not update an
        // attached view, so a change takes effect on the next activate.
        patientView.setRecordLanguage(this.getRecordLanguage());
        patientView.addListener(this);
        patientView.attach();
        // The edit form is told to refresh on every activation before it is named the starting
        // child.
        editPatientController.setMustRefresh(true);
        activeControllerHelper.initActiveController(editPatientController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate()
    {
        activeControllerHelper.deactivateActiveController();
        patientView.detach();
        patientView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onOpenPatient(FXPatient patient)
    {
        this.listeners.forEach(l -> l.onOpenPatient(patient));
    }

    @Override
    public void onOverviewClicked()
    {
        // Going back to the overview also asks the edit form to refresh, as activate does.
        editPatientController.setMustRefresh(true);
        activeControllerHelper.activateController(editPatientController);
    }

    @Override
    public void onSearchClicked()
    {
        activeControllerHelper.activateController(patientConsultRnSearchController);
    }

    @Override
    public void triggerSearchAutomatically()
    {
        // The search child is made active first and then told to search.
        this.activeControllerHelper.activateController(patientConsultRnSearchController);
        patientConsultRnSearchController.triggerSearchAutomatically();
    }

    @Override
    public void onCreatePatientManually() {}

    @Override
    public void onCancel() {}

    @Override
    public void onError() {}

    @Override
    public void onExternalPatient(FXPerson person)
    {
        // The edit form becomes active before it receives the person, so the person goes to the
        // child now shown.
        activeControllerHelper.activateController(editPatientController);
        setExternalPerson(person);
    }

    @Override
    public void onNoSSINFound()
    {
        // A missing SSIN runs the search again through triggerSearchAutomatically, which also
        // makes the search child active.
        triggerSearchAutomatically();
    }

    @Override
    public void onPeriodDeleted()
    {
        this.listeners.forEach(PatientControllerListener::onPeriodDeleted);
    }

    @Override
    public void onPeriodModified()
    {
        this.listeners.forEach(l -> l.onPeriodModified());
    }

    @Override
    public void setExternalPerson(FXPerson eidPerson)
    {
        editPatientController.setExternalPerson(eidPerson);
    }

    @Override
    public boolean isDirty()
    {
        // Dirty state comes only from the edit form; the search child is not consulted.
        return editPatientController.isDirty();
    }

    @Override
    public void setMustRefresh(boolean mustRefresh)
    {
        editPatientController.setMustRefresh(mustRefresh);
    }

    @Override
    public void onPatientEditCancel()
    {
        this.listeners.forEach(PatientControllerListener::onPatientEditCancel);
    }

    @Override
    public void onPatientEditSucceeded(FXPatient patient)
    {
        this.listeners.forEach(l -> l.onPatientEditSucceeded(patient));
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception)
    {
        this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onEHealthTherapeuticLinkUpdated(FXEHealthResponse eHealthResponse)
    {
        this.listeners.forEach(l -> l.onEHealthTherapeuticLinkUpdated(eHealthResponse));
    }

    @Override
    public void setPatient(FXPatient patient)
    {
        this.editPatientController.setPatient(patient);
        this.patientConsultRnSearchController.setPatient(patient);
        // A null patient still reaches both children, but the record language keeps its last
        // value.
        if (patient != null)
        {
            this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private Language getRecordLanguage()
    {
        return recordLanguage;
    }

    private void setRecordLanguage(Language recordLanguage)
    {
        this.recordLanguage = recordLanguage;
    }
}
