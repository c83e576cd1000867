/*
 * Physiotherapy variant of the user configuration view, with no extra members.
 */
package be.seldetor.emr.client.view;

public interface PhysioUserConfigurationView extends AbstractUserConfigurationView<PhysioUserConfigurationViewListener> {

}
