/*
 * Callbacks a ConsultRn search popup sends to its owner: the popup closed, an eHealth
 * communication failure, an existing patient to open, an external person to take over, or a
 * request to create a patient by hand.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

public interface ConsultRnSearchPopupControllerListener {
    void onCloseConsultRnPatientCreation();

    void onEHealthCommunicationException(final EHealthCommunicationException exception);

    void onOpenPatient(FXPatient selectedRecord);

    void onExternalPatient(FXPerson selectedPerson);

    void onCreatePatientManually();
}
