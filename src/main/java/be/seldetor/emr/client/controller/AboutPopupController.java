/*
 * Controller for the about popup, whose listeners learn when it closes.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface AboutPopupController extends Controller, HasListeners<AboutPopupControllerListener> {
}
