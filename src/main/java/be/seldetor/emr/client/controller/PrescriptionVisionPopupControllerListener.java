/*
 * Popup outcomes: a cancel, a submit of the modified prescription, or a request to print a
 * prescription.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPrescription;

/**
 * Controller Listener
 */
public interface PrescriptionVisionPopupControllerListener {

    void onCancel();

    void onSubmit(FXPrescription modifiedFXPrescription);

    void onPrintPrescription(FXPrescription printFXPrescription);
}
