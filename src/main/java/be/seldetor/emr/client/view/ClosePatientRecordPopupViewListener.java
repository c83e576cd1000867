/*
 * Popup choices: close a record and open the new one, or cancel.
 */
package be.seldetor.emr.client.view;

public interface ClosePatientRecordPopupViewListener {

    void onCloseAndOpen();

    void onCancel();
}
