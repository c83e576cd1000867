/*
 * Inform-patient popup controller specialised for revoking consent, with its own listener type.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface RevokePatientConsentPopupController extends InformPatientPopupController, HasListeners<RevokePatientConsentPopupControllerListener> {
}
