/*
 * Receives the invitation popup's start-search and cancel actions.
 */
package be.seldetor.emr.client.view;

public interface HelenaPatientInvitationPopupViewListener {

    void onStartSearch();
    void onCancel();
}
