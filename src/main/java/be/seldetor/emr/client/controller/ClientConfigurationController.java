/*
 * Client configuration controller offering refresh and save; its listener type comes from the view
 * package.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.ClientConfigurationControllerListener;

public interface ClientConfigurationController extends Controller, HasListeners<ClientConfigurationControllerListener> {

    @Override
    void refresh();

    void save();
}
