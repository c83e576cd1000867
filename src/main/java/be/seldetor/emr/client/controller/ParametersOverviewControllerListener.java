/*
 * Overview callbacks: a group chosen for editing, or a notice that parameters were deleted.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface ParametersOverviewControllerListener {

    void onParametersEdit(FXParameterGroup fxParameterGroup);

	void onParametersDeleted();

}
