/*
 * Popup controller that edits one FXParameterGroup: the caller sets the model, the patient, a
 * preselected BuiltInParameterSet, whether editing starts active and whether it was opened from
 * the contact screen, and can disable saving.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ParametersPopupController extends Controller, HasListeners<ParametersPopupControllerListener> {

	void setModel(FXParameterGroup featureRequestPriority);

	void setPatient(FXPatient patient);

	void setActivateEdit(boolean b);

	void setFromContactScreen(boolean fromContactScreen);

	void disableSave();

	void setSelectedParameterSet(BuiltInParameterSet selectedParameterSet);

}
