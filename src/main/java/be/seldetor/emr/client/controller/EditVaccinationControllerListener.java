/*
 * Adds an update callback that carries the vaccination to the shared vaccination listener
 * contract.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXVaccination;

public interface EditVaccinationControllerListener extends AbstractVaccinationControllerListener {

    void onVaccinationUpdated(FXVaccination vaccination);
}
