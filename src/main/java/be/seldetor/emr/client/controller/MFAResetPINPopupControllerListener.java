/*
 * Cancel and confirm callbacks of the MFA PIN reset pop-up.
 */
package be.seldetor.emr.client.controller;

public interface MFAResetPINPopupControllerListener {

    void onResetPINCancel();

    void onResetPINConfirmed();
}
