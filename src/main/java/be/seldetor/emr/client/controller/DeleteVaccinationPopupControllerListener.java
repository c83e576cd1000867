/*
 * Callbacks a vaccination deletion popup uses to report either cancellation or the list of
 * vaccinations to delete.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface DeleteVaccinationPopupControllerListener {
    void onDeleteVaccinationCancel();
    void onDeleteVaccination(final List<FXVaccination> vaccinations);
}
