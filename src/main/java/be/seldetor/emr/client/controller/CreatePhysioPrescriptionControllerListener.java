/*
 * Listener with no parent interface, declaring callbacks for a created FXPhysioPrescription and
 * for cancelling a new one.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface CreatePhysioPrescriptionControllerListener {
    void onPhysioPrescriptionCreated(FXPhysioPrescription physioPrescription);

    void onNewPhysioPrescriptionCancel();
}
