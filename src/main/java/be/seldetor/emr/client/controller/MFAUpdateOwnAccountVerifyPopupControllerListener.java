/*
 * Cancel and confirm callbacks of the own-account MFA verification pop-up.
 */
package be.seldetor.emr.client.controller;

public interface MFAUpdateOwnAccountVerifyPopupControllerListener {

    void onMFAUpdateOwnAccountVerifyCancel();

    void onMFAUpdateOwnAccountVerifyConfirmed();
}
