/*
 * Contract for a parameter popup that takes a patient, a title and a parameter id to load, and
 * reports back through its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface HealthApproachParameterPopupController extends Controller, HasListeners<HealthApproachParameterPopupControllerListener> {

    void setPatient(FXPatient patient);

    void loadParameters(Long parameterId);

    void setTitle(String title);

}
