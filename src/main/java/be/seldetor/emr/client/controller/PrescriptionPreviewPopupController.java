/*
 * Declares a popup controller that receives a patient and a list of FXPrescription items. Its
 * listeners implement PrescriptionPreviewPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface PrescriptionPreviewPopupController extends Controller, HasListeners<PrescriptionPreviewPopupControllerListener> {

    void setPatient(final FXPatient patient);

    void setPrescriptions(List<FXPrescription> prescriptions);
}
