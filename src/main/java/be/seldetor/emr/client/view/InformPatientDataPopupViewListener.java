/*
 * Receives the popup's cancel, eID reading and print actions.
 */
package be.seldetor.emr.client.view;

public interface InformPatientDataPopupViewListener {
    void onCancel();

    void onReadEID();

    void onPrint();
}
