/*
 * Callbacks to cancel, save the entered code, or ask for the SMS to be sent again.
 */
package be.seldetor.emr.client.view;

public interface MFAConfirmSMSCodePopupViewListener {

    void onCancel();

    void onSave();

    void onResendSMSClicked();
}
