/*
 * Template view that holds listeners; hideEditTab is its only operation of its own.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface MedicationTemplateView extends View, HasListeners<MedicationTemplateViewListener> {
    void hideEditTab();
}
