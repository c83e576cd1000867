package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * Dialog to enter the identification number (i.e. the number at the back of the ID card)
 */
public interface EIDCardNumberLoginPopupView extends View, HasListeners<EIDCardNumberLoginPopupViewListener> {
}
