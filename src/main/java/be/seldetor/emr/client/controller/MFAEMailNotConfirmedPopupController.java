/*
 * Contract for the MFA e-mail-not-confirmed pop-up. Callers set the email and the session ID and
 * listen for close.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface MFAEMailNotConfirmedPopupController extends Controller, HasListeners<MFAEMailNotConfirmedPopupControllerListener> {
    void setEmail(String email);

    void setSessionId(String sessionID);
}
