package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTreatment;

/**
 * Callbacks for treatment creation: the created FXTreatment, a cancellation, and deleted consents.
 */
public interface CreateTreatmentControllerListener {

    void onTreatmentCreated(FXTreatment treatment);

    void onTreatmentCancel();

    void onConsentsDeleted();
}
