/*
 * Declares an overview controller that receives a patient and a list of FXPrescription items and
 * notifies PrescriptionOverviewControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface PrescriptionOverviewController extends Controller, HasListeners<PrescriptionOverviewControllerListener> {
    void setPatient(final FXPatient patient);

    void setPrescriptions(List<FXPrescription> prescriptions);
}
