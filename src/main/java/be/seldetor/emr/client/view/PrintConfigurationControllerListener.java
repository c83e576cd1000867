/*
 * Callback raised when a print configuration action is performed in offline mode.
 */
package be.seldetor.emr.client.view;

public interface PrintConfigurationControllerListener {

	void onOperationPerformedInOfflineMode();

}
