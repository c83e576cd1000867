package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * Sub contact view
 */
public interface ReasonSectionView extends SubContactSectionView,
		HasListeners<ReasonSectionViewListener> {
}
