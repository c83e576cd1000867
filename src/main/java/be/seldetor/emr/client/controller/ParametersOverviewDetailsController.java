/*
 * Details controller given a patient and one FXParameterGroupEntry. Edit and delete requests come
 * back to the listener as FXParametersDetailData, not as the entry itself.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ParametersOverviewDetailsController extends Controller, HasListeners<ParametersOverviewDetailsControllerListener> {

	void setPatient(FXPatient patient);

	void setParameterGroupEntry(FXParameterGroupEntry parameterGroupEntry);
}
