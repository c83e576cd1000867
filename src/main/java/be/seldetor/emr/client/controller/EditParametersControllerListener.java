/*
 * Adds to the shared parameters listener: a saved parameter group together with its FXLetter, a
 * cancellation, a request to calculate one entry, and a Katz value change passed as a String along
 * with its group.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

public interface EditParametersControllerListener extends AbstractParametersControllerListener {
    void onParameterGroupUpdated(FXParameterGroup fxParameterGroup, FXLetter fxLetter);

    void onParameterGroupEditCancel();

    void onCalculateParameters(FXParameterGroupEntry fxParameterGroupEntry);

    void onKatzValueChanged(String value, FXParameterGroup fxParameterGroup);
}
