/*
 * Callbacks from the vaccinnet result popup: closing it with the vaccination, an eHealth
 * communication failure, and the user's choice after a failed upload to cancel or to continue.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXVaccination;

/**
 * The cancel and continue callbacks pass no data, so a listener tells the two outcomes apart only
 * by which method was called.
 */
public interface VaccinationVaultResultPopupControllerListener {

    /**
     * Fired when the user clicks on continue
     *
     * @param fxVaccination the old vaccination
     */
    void onVaccinnetResultPopupClosed(final FXVaccination fxVaccination);

    /**
     * Callback method to be called when an EHealthCommunicationException occurs
     *
     * @param ex the communication exception which caused the failure
     */
    void onEHealthCommunicationException(EHealthCommunicationException ex);

    /**
     * Fired when the user cancels the vaccinnet upload, but wants to continue with the vaccination
     */
    void onVaccinnetValidationCanceled();

    /**
     * Fired when an error occurred when uploading the vaccination to vaccinnet and the user wants to continue with the
     * vaccination
     */
    void onVaccinnetValidationContinued();
}
