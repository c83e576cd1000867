/*
 * Callbacks from the indications overview controller: an edit request, the list of vaccinations to
 * remove after a successful delete, an eHealth communication failure and a general failure.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

/**
 * Unlike the other overview listeners, it has no separate delete-failure callback and no
 * unvalidated-vaccination callback.
 */
public interface VaccinationsOverviewIndicationsControllerListener {

    /**
     * Fired when there is an edit required
     *
     * @param fxVaccination the vaccination to edit
     */
    void onVaccinationEdit(FXVaccination fxVaccination);

    /**
     * Fired when the deletion of a vaccinations are a success. This is the list of vaccinations that will be removed
     *
     * @param uiVaccinationIndicationsToDelete List of the vaccinations to remove
     */
    void onVaccinationsDeleted(List<FXVaccination> uiVaccinationIndicationsToDelete);

    /**
     * Callback method to be called when an EHealthCommunicationException occurs
     *
     * @param ex the communication exception which caused the failure
     */
    void onEHealthCommunicationException(EHealthCommunicationException ex);

    /**
     * Fired when the vaccination process failed
     */
    void onVaccinationFailed();
}
