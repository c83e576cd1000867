/*
 * Repeats the objective section callbacks and adds a lab request carrying a String uri and a
 * direct save of a parameter group. Because it does not extend ObjectiveSectionControllerListener,
 * methods added to one are not picked up by the other.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface ParameterObjectiveSectionControllerListener extends AbstractSectionControllerListener {

    void onPregnancyFollowUpEntryEdit(FXPregnancyFollowUpEntry followUpEntry);

    void onParametersCreate();

    void onPregnancyFollowUpCreate();

    void onParametersEdit(FXParameterGroup fxParameterGroup);

    void onRunLabRequest(String uri);

    void onSaveParameters(FXParameterGroup fxParameterGroup);
}
