/*
 * Inform-patient popup listener that adds a callback carrying the FXEHealthResponse of the consent
 * revocation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEHealthResponse;

/**
 * Controller Listener
 */
public interface RevokePatientConsentPopupControllerListener extends InformPatientPopupControllerListener {
    void onEHealthPatientConsentRevoked(final FXEHealthResponse response);
}
