/*
 * The only callback here is raised after an operation was performed in offline mode.
 */
package be.seldetor.emr.client.controller;

public interface MedicationTemplateControllerListener {
    void onOperationPerformedInOfflineMode();
}
