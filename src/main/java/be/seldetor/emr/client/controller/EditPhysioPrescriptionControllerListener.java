/*
 * Callbacks for the physio prescription editor: a cancellation, or the edited
 * FXPhysioPrescription; it extends no shared listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface EditPhysioPrescriptionControllerListener {
    void onEditPhysioPrescriptionCancel();

    void onPhysioPrescriptionUpdated(FXPhysioPrescription physioPrescriptionEdited);
}
