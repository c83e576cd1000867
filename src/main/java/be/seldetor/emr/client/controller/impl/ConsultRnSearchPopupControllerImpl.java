/*
 * Hosts a popup around the consult RN patient search. On activation it attaches its view and makes
 * the CreatePatientPopupConsultRnSearchController the active child through ActiveControllerHelper.
 * It listens to that child. Each outcome (open a patient, external person, manual creation, close
 * or cancel) first deactivates and resets the child and clears its fields, and only then informs
 * this controller's listeners. A search error asks the user whether to fall back to manual
 * creation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ConsultRnSearchPopupController;
import be.seldetor.emr.client.controller.ConsultRnSearchPopupControllerListener;
import be.seldetor.emr.client.controller.CreatePatientPopupConsultRnSearchController;
import be.seldetor.emr.client.controller.PatientConsultRnSearchControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.ConsultRnSearchPopupView;
import be.seldetor.emr.client.view.ConsultRnSearchPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ConsultRnSearchPopupControllerImpl extends ControllerWithListenersImpl<ConsultRnSearchPopupControllerListener> implements ConsultRnSearchPopupController, ConsultRnSearchPopupViewListener, PatientConsultRnSearchControllerListener {

    private final ConsultRnSearchPopupView view;
    private final ActiveControllerHelper activeControllerHelper;
    private final CreatePatientPopupConsultRnSearchController patientConsultRnSearchController;

    @Inject
    public ConsultRnSearchPopupControllerImpl(Injector injector,
                                              LocalContext context,
                                              Dialogs dialogs,
                                              ConsultRnSearchPopupView view,
                                              CreatePatientPopupConsultRnSearchController patientConsultRnSearchController) {
        super(injector, context, dialogs, view);

        this.view = view;
        this.patientConsultRnSearchController = patientConsultRnSearchController;

        // Registered once here, not in activate, so repeated activations never add it twice; the
        // view listener, in contrast, is added and removed on each cycle.
        patientConsultRnSearchController.addListener(this);

        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        view.addListener(this);
        view.attach();

        // The child is activated only after the popup view is attached.
        activeControllerHelper.activateController(patientConsultRnSearchController);
    }

    @Override
    public void deactivate() {
        // The child is deactivated before the popup view is detached, the reverse of activate.
        activeControllerHelper.deactivateActiveController();
        view.detach();
        view.removeListener(this);

        super.deactivate();
    }

    @Override
    public void onOpenPatient(FXPatient patient) {
        // Every exit path resets the child and clears its fields first, so the next opening of the
        // popup starts from empty search fields.
        activeControllerHelper.deactivateAndResetActiveController();
        patientConsultRnSearchController.clearFields();
        listeners.forEach(l -> l.onOpenPatient(patient));
    }

    @Override
    public void onClose() {
        activeControllerHelper.deactivateAndResetActiveController();
        patientConsultRnSearchController.clearFields();
        // Closing and cancelling both end in onCloseConsultRnPatientCreation, so listeners cannot
        // tell them apart.
        listeners.forEach(ConsultRnSearchPopupControllerListener::onCloseConsultRnPatientCreation);
    }

    @Override
    public void onExternalPatient(FXPerson person) {
        activeControllerHelper.deactivateAndResetActiveController();
        patientConsultRnSearchController.clearFields();
        listeners.forEach(l -> l.onExternalPatient(person));
    }

    @Override
    public void onCreatePatientManually() {
        activeControllerHelper.deactivateAndResetActiveController();
        patientConsultRnSearchController.clearFields();
        listeners.forEach(ConsultRnSearchPopupControllerListener::onCreatePatientManually);
    }

    @Override
    public void onCancel() {
        activeControllerHelper.deactivateAndResetActiveController();
        patientConsultRnSearchController.clearFields();
        listeners.forEach(ConsultRnSearchPopupControllerListener::onCloseConsultRnPatientCreation);
    }

    @Override
    public void onError() {
        // OK switches to manual patient creation with the same reset steps as
        // onCreatePatientManually. Any other result closes the popup through onClose.
        dialogs.message(I18NUtility.getMessage("consultRN.unavailable"), null, true, value -> {
            if (value == Dialogs.DialogResult.OK) {
                activeControllerHelper.deactivateAndResetActiveController();
                patientConsultRnSearchController.clearFields();
                listeners.forEach(ConsultRnSearchPopupControllerListener::onCreatePatientManually);
            } else {
                onClose();
            }
        });
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        // Communication failures raised by the child are passed up unchanged.
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

}
