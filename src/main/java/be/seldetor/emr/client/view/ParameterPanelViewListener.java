/*
 * Callbacks through which the parameter panel reports user actions: saving a whole parameter
 * group, clicking an entry's code label, running a lab request given as a String, and onBelrai.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

public interface ParameterPanelViewListener {

    void onSaveParameters(FXParameterGroup parameterGroup);

    void onCodeLabelClicked(FXParameterGroupEntry clickedParameterGroupEntry);

    void onRunLabRequest(String request);

    void onBelrai();
}
