/*
 * A startup message popup whose only addition is its HelenaOnPatientOpenPopupControllerListener
 * listener type.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface HelenaOnPatientOpenPopupController extends StartupMessagePopupController,
		HasListeners<HelenaOnPatientOpenPopupControllerListener> {
}
