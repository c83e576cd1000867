/*
 * Extends the eHealth communication listener with one callback for operations performed in offline
 * mode.
 */
package be.seldetor.emr.client.controller;

public interface TelematicsContributionControllerListener extends EHealthCommunicationControllerListener {

    void onOperationPerformedInOfflineMode();
}
