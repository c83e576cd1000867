/*
 * The physio variant of the interfaces configuration listener; it adds no methods.
 */
package be.seldetor.emr.client.view;

public interface PhysioInterfacesConfigurationViewListener extends AbstractInterfacesConfigurationViewListener {
}
