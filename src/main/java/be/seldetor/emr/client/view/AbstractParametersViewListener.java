/*
 * Callbacks from the parameter screen: a blood pressure side choice, a health approach click and a
 * calculation request for one entry.
 */
package be.seldetor.emr.client.view;

public interface AbstractParametersViewListener {

	void onBloodPressureSideChosen(be.seldetor.emr.common.enums.parameter.BloodPressureSide selectedItem);

	void onHealthApproachButtonClicked(be.seldetor.emr.dto.javafx.FXParameterGroupEntry entry);

	void onCalculate(final be.seldetor.emr.dto.javafx.FXParameterGroupEntry entry);
}
