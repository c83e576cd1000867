/*
 * Popup controller that adds only listener registration to Controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface PasswordChangePopupController extends Controller, HasListeners<PasswordChangePopupControllerListener> { }
