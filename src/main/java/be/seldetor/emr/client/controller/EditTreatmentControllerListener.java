/*
 * Callbacks for the treatment editor: the updated treatment, or a cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTreatment;

public interface EditTreatmentControllerListener {
    void onTreatmentUpdated(FXTreatment recordFile);
    void onEditTreatmentCancel();
}
