/*
 * Callbacks for confirming a license stop with the comment that was entered, or for cancelling.
 */
package be.seldetor.emr.client.view;

public interface LicenseStopPopupViewListener {

    void onStop(String comment);

    void onCancel();
}
