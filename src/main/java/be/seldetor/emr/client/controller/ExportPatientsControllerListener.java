/*
 * Adds an offline-mode callback to the eHealth communication listener contract.
 */
package be.seldetor.emr.client.controller;

public interface ExportPatientsControllerListener extends EHealthCommunicationControllerListener {


    void onOperationPerformedInOfflineMode();

}
