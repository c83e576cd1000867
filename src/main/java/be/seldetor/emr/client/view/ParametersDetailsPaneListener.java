/*
 * Callbacks from the parameters details pane, each carrying the value the user acted on: a chosen
 * blood pressure side, the clicked group entry for the calculation or health approach actions, or
 * the Katz total passed as a String.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

public interface ParametersDetailsPaneListener {

    void onBloodPressureSideChosen(BloodPressureSide bloodPressureSide);

    void onHealthApproachButtonClicked(final FXParameterGroupEntry clickedParameterGroupEntry);

    void onCalculate(FXParameterGroupEntry fxParameterGroupEntry);

    void onCalculateParameters(FXParameterGroupEntry fxParameterGroupEntry);

    void onKatzValueChanged(String katzTotal);
}
