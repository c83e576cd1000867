/*
 * Sub-contact section view for treatments that adds nothing but registration of
 * TreatmentSectionViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface TreatmentSectionView extends SubContactSectionView, HasListeners<TreatmentSectionViewListener> {
	// Intentionally left blank
}
