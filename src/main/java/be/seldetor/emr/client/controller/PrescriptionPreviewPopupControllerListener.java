/*
 * Callbacks from a prescription preview popup: either the list of prescriptions to print, or a
 * cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface PrescriptionPreviewPopupControllerListener {

    void onPrintPreviewedPrescriptions(List<FXPrescription> fxPrescriptions);

    void onPreviewCancel();
}
