/*
 * User actions from the cardiovascular popup: opening details or a simulation, save and cancel,
 * choosing a blood pressure side for a parameter group, and running a lab request given a URL.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface CardiovascularCalculationPopupViewListener {

    void onParameterDetails();

    void onParameterSimulation();

    void onSave();

    void onCancel();

    void onBloodPressureSideChosen(FXParameterGroup parent, BloodPressureSide bloodPressureSide);

    void onRunLabRequest(String url);
}
