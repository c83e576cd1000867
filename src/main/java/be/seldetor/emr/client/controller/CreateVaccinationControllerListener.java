/*
 * Extends AbstractVaccinationControllerListener. Creation hands back the FXVaccination with a list
 * of FXPlannedItem, and a separate callback reports deleted consents.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface CreateVaccinationControllerListener extends AbstractVaccinationControllerListener {

    void onVaccinationCreated(FXVaccination vaccination, List<FXPlannedItem> plannedItems);

    void onConsentsDeleted();
}
