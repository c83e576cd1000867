/*
 * Controller contract with listeners typed PatientConsultRnSearchControllerListener; it adds only
 * clearFields.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface CreatePatientPopupConsultRnSearchController extends Controller, HasListeners<PatientConsultRnSearchControllerListener> {

    void clearFields();
}
