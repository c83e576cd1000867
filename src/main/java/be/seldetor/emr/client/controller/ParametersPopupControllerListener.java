/*
 * Popup results: a saved group with its FXLetter measurement, a cancellation, deleted consents, a
 * lab request, a parameter group handed out, and an episode change.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface ParametersPopupControllerListener {

	void onParameterGroupSaved(FXParameterGroup fxParameterGroup, FXLetter fxLetterMeasurement);

	void onParameterGroupCancel();

	void onConsentsDeleted();

	void onRunLabRequest(String labRequest);

	void onParameterGroup(FXParameterGroup parameterGroup);

	void onEpisodeChanged();

}
