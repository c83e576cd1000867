package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * Popup for prescription preview
 */
public interface PrescriptionPreviewPopupView extends View,
		HasListeners<PrescriptionPreviewPopupViewListener> {
}
