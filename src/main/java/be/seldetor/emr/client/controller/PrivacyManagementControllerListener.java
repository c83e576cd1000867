/*
 * Inherits both eHealth listener contracts and adds notifications for an updated patient and for a
 * Helena update.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller Listener
 */
public interface PrivacyManagementControllerListener extends EHealthControllerListener, EHealthCommunicationControllerListener {

    void onPatientUpdated(FXPatient fxPatient);

    void onHelenaUpdated();
}
