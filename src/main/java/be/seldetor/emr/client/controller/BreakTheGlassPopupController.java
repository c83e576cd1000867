/*
 * Break-the-glass popup controller with no methods of its own; its outcome reaches
 * BreakTheGlassPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface BreakTheGlassPopupController extends Controller, HasListeners<BreakTheGlassPopupControllerListener> {

}
