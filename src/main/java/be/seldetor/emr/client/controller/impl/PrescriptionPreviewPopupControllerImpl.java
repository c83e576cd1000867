/*
 * Wraps the preview controller in a popup: it owns the popup view, forwards the patient and
 * prescriptions to the inner controller, and ties that controller's lifecycle to its own. It
 * subscribes to the inner controller once, in the constructor, so print and cancel events come
 * back here and are passed on to the popup's listeners under the popup's own method names.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionPreviewController;
import be.seldetor.emr.client.controller.PrescriptionPreviewControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupController;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionPreviewPopupView;
import be.seldetor.emr.client.view.PrescriptionPreviewPopupViewListener;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class PrescriptionPreviewPopupControllerImpl
        extends ControllerWithListenersImpl<PrescriptionPreviewPopupControllerListener>
        implements PrescriptionPreviewPopupController, PrescriptionPreviewPopupViewListener,
        PrescriptionPreviewControllerListener {

    private final PrescriptionPreviewPopupView prescriptionPreviewPopupView;
    private final PrescriptionPreviewController prescriptionPreviewController;

    @Inject
    public PrescriptionPreviewPopupControllerImpl(final Injector injector, final LocalContext context,
                                                  final Dialogs dialogs,
                                                  final PrescriptionPreviewPopupView prescriptionPreviewPopupView,
                                                  final PrescriptionPreviewController prescriptionPreviewController) {
        super(injector, context, dialogs, prescriptionPreviewPopupView);
        this.prescriptionPreviewPopupView = prescriptionPreviewPopupView;

        this.prescriptionPreviewController = prescriptionPreviewController;
        // The subscription is made once and never removed, so inner events reach this controller
        // whether or not the popup is active.
        this.prescriptionPreviewController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();

        prescriptionPreviewPopupView.addListener(this);

        prescriptionPreviewPopupView.attach();

        // The inner controller is activated only after the popup view is attached, and deactivate
        // undoes the steps in reverse order.
        prescriptionPreviewController.activate();
    }

    @Override
    public void deactivate() {
        prescriptionPreviewController.deactivate();

        prescriptionPreviewPopupView.detach();

        prescriptionPreviewPopupView.removeListener(this);

        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Must come before setPrescriptions, because the inner controller pads the list with
        // blanks built for this patient.
        prescriptionPreviewController.setPatient(patient);
    }

    @Override
    public void setPrescriptions(final List<FXPrescription> prescriptions) {
        prescriptionPreviewController.setModel(prescriptions);
    }

    @Override
    public void onCreateAndPrintPreviewedPrescriptions(final List<FXPrescription> prescriptions) {
        // Passes the filtered list on unchanged.
        listeners.forEach(l -> l.onPrintPreviewedPrescriptions(prescriptions));
    }

    @Override
    public void onPreviewCancel() {
        // Clearing the stored model first means a later activation does not show the cancelled
        // prescriptions; the popup's own deactivate will deactivate the inner controller again.
        prescriptionPreviewController.setModel(null);
        prescriptionPreviewController.deactivate();

        listeners.forEach(l -> l.onPreviewCancel());
    }
}
