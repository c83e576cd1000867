/*
 * Declares cancel, save and consents-deleted callbacks, and only save passes the FXTreatment back.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentPopupControllerListener {

    void onTreatmentCancel();

    void onTreatmentSaved(FXTreatment treatment);

    void onConsentsDeleted();
}
