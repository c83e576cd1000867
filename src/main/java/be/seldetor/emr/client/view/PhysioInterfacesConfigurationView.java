/*
 * The physio variant of the interfaces configuration view; it adds no methods of its own.
 */
package be.seldetor.emr.client.view;

public interface PhysioInterfacesConfigurationView extends AbstractInterfacesConfigurationView<PhysioInterfacesConfigurationViewListener> {
}
