/*
 * Declares one callback for an operation that is unsupported in offline mode.
 */
package be.seldetor.emr.client.controller;

public interface UserManagementExaminationControllerListener {

    void onUnsupportedOperationInOfflineMode();
}
