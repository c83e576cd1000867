/*
 * Interfaces configuration contract: refresh, which overrides a supertype declaration, and save.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface InterfacesConfigurationController extends Controller, HasListeners<InterfacesConfigurationControllerListener> {

    @Override
    void refresh();

    void save();
}
