/*
 * Binds the insurability popup view to its creation listener type; it adds no methods.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface CreateInsurabilityPopupView extends InsurabilityPopupView, HasListeners<CreateInsurabilityPopupViewListener> {
}
