/*
 * Insurability edit popup that accepts EditInsurabilityPopupViewListener listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface EditInsurabilityPopupView extends InsurabilityPopupView, HasListeners<EditInsurabilityPopupViewListener> {
}
