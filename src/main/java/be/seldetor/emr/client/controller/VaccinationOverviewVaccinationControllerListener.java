/*
 * Callbacks that a vaccination overview controller fires back to its owner: a request to edit one
 * vaccination, the outcome of a delete, whether an unvalidated vaccination is present, an eHealth
 * communication failure and a general vaccination failure.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

/**
 * Unlike VaccinationsOverviewControllerListener, the delete-failure callback here receives only
 * the Throwable, not the vaccination that failed, so the call does not say which entry was
 * affected. The success callback delivers all removed vaccinations as one List.
 */
public interface VaccinationOverviewVaccinationControllerListener {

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
     */
    void onVaccinationsDeletedFailed(Throwable throwable);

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
