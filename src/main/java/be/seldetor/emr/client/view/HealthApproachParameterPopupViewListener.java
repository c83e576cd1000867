/*
 * Receives the parameter popup's cancel and save, a lab request given by a type string, and the
 * chosen BloodPressureSide.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.parameter.BloodPressureSide;

/**
 * Handle the interaction with the user in HealthApproachParameterPopupView
 *
 */
public interface HealthApproachParameterPopupViewListener {

    void onCancel();

    void onSave();

    void onRunLabRequest(final String requestType);

    void onBloodPressureSideChosen(BloodPressureSide bloodPressureSide);
}
