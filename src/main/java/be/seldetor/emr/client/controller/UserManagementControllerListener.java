/*
 * Declares a callback for operations performed in offline mode and a parameterless
 * currentUserDeactivated callback.
 */
package be.seldetor.emr.client.controller;

public interface UserManagementControllerListener {

    void onOperationPerformedInOfflineMode();

    void currentUserDeactivated();
}
