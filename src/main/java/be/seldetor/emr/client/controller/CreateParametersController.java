/*
 * Binds the shared parameters controller to its creation listener type, adding no members.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface CreateParametersController extends AbstractParametersController, HasListeners<CreateParametersControllerListener> {

}
