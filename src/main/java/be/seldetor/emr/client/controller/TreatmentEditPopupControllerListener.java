/*
 * Declares save and cancel callbacks, and only save hands back the FXTreatment model.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentEditPopupControllerListener {
    void onTreatmentSaved(FXTreatment model);

    void onTreatmentCancel();
}
