/*
 * Single callback that listeners of an AuditController implement to be told an operation ran in
 * offline mode.
 */
package be.seldetor.emr.client.controller;

public interface AuditControllerListener {

    void onOperationPerformedInOfflineMode();
}
