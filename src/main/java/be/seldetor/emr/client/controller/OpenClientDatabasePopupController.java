/*
 * Popup controller that adds nothing to Controller except listener registration for its close
 * callback.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface OpenClientDatabasePopupController extends Controller, HasListeners<OpenClientDatabasePopupControllerListener> {
}
