/*
 * Controller for print configuration with refresh and save. Its listener type is imported from the
 * view package, not from this one.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.PrintConfigurationControllerListener;

/**
 * Controller
 */
public interface PrintConfigurationController extends Controller, HasListeners<PrintConfigurationControllerListener> {

    @Override
    void refresh();

    void save();
}
