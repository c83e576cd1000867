/*
 * Callbacks to cancel, save, or ask for the SMS to be sent again.
 */
package be.seldetor.emr.client.view;

public interface MFAUpdateOwnAccountVerifyPopupViewListener {

    void onCancel();

    void onSave();

    void onResendSMSClicked();
}
