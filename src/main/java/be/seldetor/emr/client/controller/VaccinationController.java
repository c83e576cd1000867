/*
 * Declares an editable overview controller typed on FXVaccination with a form, a patient setter, a
 * revision-data-loaded flag and a boolean that activates or deactivates the validate controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;

public interface VaccinationController extends SubContactItemEditableOverviewController<FXVaccination>, HasListeners<VaccinationControllerListener>, HasForm {
    void setPatient(FXPatient patient);

    void setRevisionDataLoaded(boolean revisionDataLoaded);

    void activateValidateController(boolean active);
}
