/*
 * Edit outcomes for an allergy or medical intolerance: cancellation, or the updated
 * FXContraIndication.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContraIndication;

public interface EditAllergyMedicalIntoleranceControllerListener {
    void onCancel();
    void onContraIndicationUpdated(final FXContraIndication contraIndication);
}
