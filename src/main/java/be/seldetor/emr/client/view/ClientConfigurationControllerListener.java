/*
 * Notified when an operation is performed while the client is in offline mode.
 */
package be.seldetor.emr.client.view;

public interface ClientConfigurationControllerListener {

    void onOperationPerformedInOfflineMode();

}
