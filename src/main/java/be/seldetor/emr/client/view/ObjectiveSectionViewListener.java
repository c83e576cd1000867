/*
 * Objective section callbacks for creating or editing parameter groups and pregnancy follow-up
 * entries, and for running a device coupling with its configuration data. They sit on top of the
 * shared sub-contact section callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface ObjectiveSectionViewListener extends SubContactSectionViewListener {
	void onPregnancyFollowUpEntryEdit(FXPregnancyFollowUpEntry entry);

	void onParametersCreate();

	void onPregnancyFollowUpCreate();

	void onParametersEdit(FXParameterGroup parameterGroup);

	void onRunDeviceCoupling(FXDeviceCouplingConfigurationData configuration);
}
