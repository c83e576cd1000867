/*
 * Callbacks from the invalid medication scheme popup: cancelling back to the previous page, or
 * completion of a force push together with whether the close tab may open.
 */
package be.seldetor.emr.client.controller;

public interface VitalinkInvalidMedicationSchemePopupControllerListener {

    /**
     * Cancel this popup and go back to the previous page. This also ends the medication scheme edit controller.
     */
    void onCancelInvalidMedicationSchemePopup();

    /**
     * Fired when the force push completed
     *
     * @param openCloseTab is opening the close tab allowed
     */
    void onForcePushCompleted(final boolean openCloseTab);
}
