/*
 * Callbacks: cancel, or confirmation carrying the resulting MFAToken.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.ws.MFAToken;

public interface MFAConfirmSMSCodePopupControllerListener {

    void onConfirmSMSCodeCancel();

    void onConfirmSMSCodeConfirmed(MFAToken mfaToken);
}
