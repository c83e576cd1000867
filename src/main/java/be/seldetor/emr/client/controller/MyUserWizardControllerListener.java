/*
 * Wizard outcomes: edit cancelled, user edited, offline operation, and current user deactivated.
 */
package be.seldetor.emr.client.controller;

public interface MyUserWizardControllerListener {
    void onEditCancel();

    void onUserEdited();

    void onOperationPerformedInOfflineMode();

    void currentUserDeactivated();
}
