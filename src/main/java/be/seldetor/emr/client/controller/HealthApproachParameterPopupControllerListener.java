/*
 * Outcomes of the parameter popup: cancelled, parameters saved as an FXParameterGroup, or a lab
 * request run for a code.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface HealthApproachParameterPopupControllerListener {

    void onHealthApproachParameterCancel();

    void onParametersSaved(FXParameterGroup parameters);
    
    void onRunLabRequest(String code);

}
