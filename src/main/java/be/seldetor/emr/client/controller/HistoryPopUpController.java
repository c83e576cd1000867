/*
 * Contract for a history popup set up through setters: patient, a numeric or custom result code,
 * an observation, a title, and whether it was opened from the parameter view.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface HistoryPopUpController extends Controller, HasListeners<HistoryPopUpControllerListener> {

    void setPatient(FXPatient patient);

    void setResultCode(Long resultCode);
    
    void setCustomResultCode(String customResultCode);

    void setFromParameterView(boolean fromParameterView);

    void setTitle(String title);

    void setObservation(String observation);

}
