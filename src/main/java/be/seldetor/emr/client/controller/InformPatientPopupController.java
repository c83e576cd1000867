/*
 * Popup contract that takes only a patient and declares no listener methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface InformPatientPopupController extends Controller {

    void setPatient(FXPatient patient);

}
