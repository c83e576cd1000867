/*
 * Panel callbacks: a parameter group to save, a lab request string, an FXLetter to open, and an
 * EHealthCommunicationException passed as an argument so the listener decides how to report it.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface ParameterPanelControllerListener {

    void onSaveParameters(FXParameterGroup group);

    void onRunLabRequest(String s);

    void onOpenLetter(FXLetter fxLetterMeasurement);

    void onEHealthCommunicationException(EHealthCommunicationException e);
}
