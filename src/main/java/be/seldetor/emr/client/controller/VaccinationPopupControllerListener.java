/*
 * Callbacks from the vaccination edit popup: cancel, save with the saved vaccination, creation of
 * a planned item, deletion of all consents for the screen, and failure.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;

/**
 * Only the save and planned-item callbacks carry data, so a listener keeps its own context for the
 * other three.
 */
public interface VaccinationPopupControllerListener {

    /**
     * Fired when the edit is cancelled
     */
    void onVaccinationCancel();

    /**
     * Fired when a vaccination is being edited and has been saved
     */
    void onVaccinationSaved(final FXVaccination fxVaccination);

    /**
     * Fired when a planning item is enforced.
     */
    void onPlannedItemCreated(FXPlannedItem fxPlannedItem);

    /**
     * Fired when all consents for the current edit screen are deleted
     */
    void onConsentsDeleted();

    /**
     * Fired when the vaccination process failed
     */
    void onVaccinationFailed();
}
