/*
 * Single callback raised when a template operation is performed in offline mode.
 */
package be.seldetor.emr.client.controller;

/**
 * Controller Listener
 */
public interface PrescriptionTemplateControllerListener {

    void onOperationPerformedInOfflineMode();
}
