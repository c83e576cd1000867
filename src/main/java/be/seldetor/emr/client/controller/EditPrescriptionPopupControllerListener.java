/*
 * Callbacks for the prescription popup: the saved prescription, or a cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPrescription;

public interface EditPrescriptionPopupControllerListener {
    void onEditPopupSaved(FXPrescription prescription);
    void onEditPopupCancel();
}
