/*
 * Parameter section callbacks. They include the pregnancy, parameter group and device coupling
 * actions of ObjectiveSectionViewListener. They add saving a single FXParameterGroupEntry, running
 * a lab request from a typed string, choosing a blood pressure side and clicking an entry's code
 * label.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface ParameterObjectiveSectionViewListener extends SubContactSectionViewListener {
	void onPregnancyFollowUpEntryEdit(FXPregnancyFollowUpEntry entry);

	void onParametersCreate();

	void onPregnancyFollowUpCreate();

	void onSaveParameters(FXParameterGroupEntry entry);

	void onParametersEdit(FXParameterGroup parameterGroup);

	void onRunLabRequest(String inputValue);

	void onBloodPressureSideChosen(BloodPressureSide side);

	void onCodeLabelClicked(FXParameterGroupEntry entry);

	/**
	 * Device coupling runs are given the configuration to use, as in ObjectiveSectionViewListener.
	 */
	void onRunDeviceCoupling(FXDeviceCouplingConfigurationData configuration);
}
