/*
 * Adds nothing beyond View and listener registration for CreatePrescriptionsViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface CreatePrescriptionsView extends View, HasListeners<CreatePrescriptionsViewListener> {
}
