/*
 * Creation callbacks on top of the shared parameter callbacks: a cancellation, a created
 * FXParameterGroup with an FXLetter, deleted consents, a recalculation request for one entry, and
 * a Katz value change carrying the old value.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

public interface CreateParametersControllerListener extends AbstractParametersControllerListener {

	void onParameterGroupCancel();

	void onParameterGroupCreated(FXParameterGroup fxParameterGroup, FXLetter fxLetter);

	void onConsentsDeleted();

	void onCalculateParameters(FXParameterGroupEntry fxParameterGroupEntry);

	void onKatzValueChanged(String oldValue, FXParameterGroup fxParameterGroup);

}
