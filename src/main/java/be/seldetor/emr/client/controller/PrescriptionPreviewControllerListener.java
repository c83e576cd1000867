/*
 * Callbacks that either create and print the previewed list of prescriptions or cancel the
 * preview.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface PrescriptionPreviewControllerListener {

    void onCreateAndPrintPreviewedPrescriptions(List<FXPrescription> model);

    void onPreviewCancel();
}
