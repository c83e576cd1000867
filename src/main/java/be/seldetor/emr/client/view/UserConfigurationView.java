/*
 * Binds the generic user configuration view to UserConfigurationViewListener without adding any
 * members.
 */
package be.seldetor.emr.client.view;

public interface UserConfigurationView extends AbstractUserConfigurationView<UserConfigurationViewListener> {
    
}
