/*
 * Declares a user configuration controller with a form, a save operation and a refresh redeclared
 * from Controller, with listeners typed from the view package.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.UserConfigurationControllerListener;

public interface UserConfigurationController extends Controller, HasForm, HasListeners<UserConfigurationControllerListener> {

    @Override
    void refresh();

    void save();
}
