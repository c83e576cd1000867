/*
 * Concrete listener type for the user configuration view; it adds nothing to its base.
 */
package be.seldetor.emr.client.view;

public interface UserConfigurationViewListener extends AbstractUserConfigurationViewListener {
    
}
