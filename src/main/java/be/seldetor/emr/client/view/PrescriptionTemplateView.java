/*
 * Contract for the template screen; its edit tab can be hidden.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface PrescriptionTemplateView extends View, HasListeners<PrescriptionTemplateViewListener> {

	void hideEditTab();
}
