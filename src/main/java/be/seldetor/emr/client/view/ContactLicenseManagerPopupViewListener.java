/*
 * Outcome callbacks for that popup: cancel carries nothing, and send carries the message string.
 */
package be.seldetor.emr.client.view;

public interface ContactLicenseManagerPopupViewListener {
    void onCancel();

    void onSend(String message);
}
