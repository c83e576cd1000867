/*
 * Prescription template callbacks: two cancel events, an update that carries no data, and an
 * offline-mode notice.
 */
package be.seldetor.emr.client.controller;

public interface EditPrescriptionTemplateControllerListener {
    void onCancel();
    void onEditCancel();
    void onPrescriptionTemplateUpdated();
    void onOperationPerformedInOfflineMode();
}
