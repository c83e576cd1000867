/*
 * Binds AbstractParametersController to listeners of type EditParametersControllerListener and
 * adds no methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface EditParametersController extends AbstractParametersController, HasListeners<EditParametersControllerListener> {
}
