/*
 * Popup view whose only added contract is HelenaOnPatientOpenPopupViewListener registration.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface HelenaOnPatientOpenPopupView extends View, HasListeners<HelenaOnPatientOpenPopupViewListener> {
}
