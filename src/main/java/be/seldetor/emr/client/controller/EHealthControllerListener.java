/*
 * Reports updates to the therapeutic link and to patient consent, each carried as an
 * FXEHealthResponse.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEHealthResponse;

public interface EHealthControllerListener {
    void onEHealthTherapeuticLinkUpdated(FXEHealthResponse fxeHealthResponse);
    void onEHealthPatientConsentUpdated(final FXEHealthResponse fxeHealthResponse);
}
