/*
 * Listener with one callback that takes no argument, so the receiver learns only that an offline
 * change happened, not which setting changed.
 */
package be.seldetor.emr.client.view;

public interface UserConfigurationControllerListener {
    
    /**
     * A changing user specific setting was changed while working offline from the user configuration screen.
     */
    void onOperationPerformedInOfflineMode();
}
