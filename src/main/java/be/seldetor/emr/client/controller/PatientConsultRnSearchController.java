/*
 * Search controller that is given a patient; its fields can be cleared, and
 * triggerSearchAutomatically starts a search without user action.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientConsultRnSearchController extends Controller, HasListeners<PatientConsultRnSearchControllerListener> {

    void setPatient(FXPatient patient);

    void triggerSearchAutomatically();

    void clearFields();
}
