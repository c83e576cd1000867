/*
 * Single callback for an operation performed while in offline mode.
 */
package be.seldetor.emr.client.controller;

public interface ImportPatientsControllerListener {

    void onOperationPerformedInOfflineMode();

}
