/*
 * Popup asking for a deletion reason; the listener receives the reason in onDelete and can call
 * showErrorLabel back on this view.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface DeleteVaccinationPopupView extends View, HasListeners<DeleteVaccinationPopupViewListener> {
    /**
     * Shows an error label to make it obvious the user didn't enter a reason.
     */
    void showErrorLabel();
}
