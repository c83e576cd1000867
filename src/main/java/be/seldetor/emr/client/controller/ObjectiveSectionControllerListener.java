/*
 * Objective section callbacks: requests to create or edit parameter groups and to create or edit
 * pregnancy follow-up entries, with each edit passing the chosen item.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface ObjectiveSectionControllerListener extends AbstractSectionControllerListener {

    void onPregnancyFollowUpEntryEdit(FXPregnancyFollowUpEntry followUpEntry);

    void onParametersCreate();

    void onPregnancyFollowUpCreate();

    void onParametersEdit(FXParameterGroup fxParameterGroup);
}
