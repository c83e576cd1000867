/*
 * Adds export, hub export, offline-mode and revision-load callbacks to the inherited eHealth
 * communication callbacks.
 */
package be.seldetor.emr.client.controller;

public interface CreateExportPatientRecordControllerListener extends EHealthCommunicationControllerListener {

	void onPatientExported();

	void onPatientExportedToHub();

	void onOperationPerformedInOfflineMode();

	void onRequestLoadRevisionData();
}
