/*
 * Declares a preview controller that holds a list of FXPrescription items for a patient and has a
 * reset entry point. It reports to PrescriptionPreviewControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface PrescriptionPreviewController extends Controller, HasListeners<PrescriptionPreviewControllerListener> {

    void setModel(List<FXPrescription> model);

    void setPatient(FXPatient modelContainer);

    void reset();
}
