/*
 * Popup view whose whole contract is View plus registration of ConsultRnSearchPopupViewListener
 * callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface ConsultRnSearchPopupView extends View, HasListeners<ConsultRnSearchPopupViewListener> {
}
