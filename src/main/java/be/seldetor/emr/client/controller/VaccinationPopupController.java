/*
 * Declares the inputs of a popup that edits a single vaccination: the vaccination model, its
 * linked planned item, the patient and whether editing is enabled. Results go to
 * VaccinationPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;

/**
 * The model, planned item, patient and edit flag arrive through four independent setters rather
 * than through one initialisation call.
 */
public interface VaccinationPopupController extends Controller, HasListeners<VaccinationPopupControllerListener> {

    /**
     * Set the model which is currently edited
     *
     * @param fxVaccination the model
     */
    void setModel(FXVaccination fxVaccination);

    /**
     * Set the planned item associated with the vaccination
     *
     * @param fxPlannedItem the planned item associated
     */
    void setPlannedItem(FXPlannedItem fxPlannedItem);

    /**
     * Set the patient associated with the vaccination
     *
     * @param fxPatient the patient associated
     */
    void setPatient(FXPatient fxPatient);

    /**
     * Allow edits
     *
     * @param activateEdit boolean indicating if edit is allowed
     */
    void setActivateEdit(boolean activateEdit);
}
