/*
 * Callbacks from the worklist: a patient was selected, or the patient with the given NIN should be
 * opened for payment registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface WorklistControllerListener {

    /**
     * Fired when the user selects a patient
     *
     * @param fxPatient the selected patient
     */
    void onPatientSelected(FXPatient fxPatient);

    /**
     * Fired when a patient needs to be made available for payment registration
     *
     * @param patientNIN the patient's NIN
     */
    void onOpenPaymentRegistration(String patientNIN);

}
