/*
 * Callbacks that an overview controller fires: an edit request, delete success with the removed
 * list, delete failure, the presence of unvalidated vaccinations, an eHealth communication failure
 * and a general failure.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

/**
 * The delete-failure callback carries both the Throwable and the FXVaccination that failed.
 * Success reports all removed vaccinations as one List. A listener can therefore remove the listed
 * entries and point out the single failing one.
 */
public interface VaccinationsOverviewControllerListener {

    /**
     * Fired when there is an edit required
     *
     * @param fxVaccination the vaccination to edit
     */
    void onVaccinationEdit(FXVaccination fxVaccination);

    /**
     * Fired when the deletion of a vaccination was successful
     *
     * @param vaccinationToRemove selected vaccination to delete
     */
    void onVaccinationsDeletedSuccess(List<FXVaccination> vaccinationToRemove);

    /**
     * Fired when the deletion of a vaccination failed
     *
     * @param throwable the error
     * @param fxVaccination the vaccination which failed
     */
    void onVaccinationsDeletedFailed(Throwable throwable, FXVaccination fxVaccination);

    /**
     * Fired when an (un)validated vaccination enters the screen
     *
     * @param addUnvalidatedVaccination Indicates if there is an (un)validated vaccination
     */
    void onUnvalidatedVaccination(boolean addUnvalidatedVaccination);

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
