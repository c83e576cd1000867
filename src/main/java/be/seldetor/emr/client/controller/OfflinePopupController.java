/*
 * Popup controller with no methods of its own; it adds only listener registration to Controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface OfflinePopupController extends Controller, HasListeners<OfflinePopupControllerListener> {
}
