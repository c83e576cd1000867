/*
 * Inform-patient popup outcomes: the patient updated, the popup cancelled, or an eHealth
 * communication exception passed on.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface InformPatientPopupControllerListener {

    void onPatientUpdated(FXPatient fxPatient);

    void onCancel();

    void onEHealthCommunicationException(EHealthCommunicationException exception);

}
