/*
 * Callbacks for the prescription popup: a cancel, or a creation that carries the resulting
 * FXPhysioPrescription.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface CreatePhysioPrescriptionPopupControllerListener {

    void onPrescriptionCancel();

    void onPrescriptionCreated(final FXPhysioPrescription prescription);
}
