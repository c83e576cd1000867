/*
 * Physiotherapy user configuration listener; it inherits every callback from
 * AbstractUserConfigurationViewListener.
 */
package be.seldetor.emr.client.view;

public interface PhysioUserConfigurationViewListener extends AbstractUserConfigurationViewListener {

}
