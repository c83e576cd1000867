/*
 * Popup controller for a consult Rn search that only binds ConsultRnSearchPopupControllerListener
 * listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ConsultRnSearchPopupController extends Controller, HasListeners<ConsultRnSearchPopupControllerListener> {
}
