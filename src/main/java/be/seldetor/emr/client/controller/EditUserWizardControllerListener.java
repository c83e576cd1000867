/*
 * Callbacks from the user wizard; unlike the management listener, onUserEdited carries no user.
 */
package be.seldetor.emr.client.controller;

public interface EditUserWizardControllerListener {

    void onEditCancel();

    void onUserEdited();

    void onOperationPerformedInOfflineMode();

    void currentUserDeactivated();

}
