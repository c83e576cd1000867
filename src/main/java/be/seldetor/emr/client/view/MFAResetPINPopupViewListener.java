/*
 * Callbacks to cancel or save the PIN reset popup.
 */
package be.seldetor.emr.client.view;

public interface MFAResetPINPopupViewListener {

    void onCancel();

    void onSave();
}
