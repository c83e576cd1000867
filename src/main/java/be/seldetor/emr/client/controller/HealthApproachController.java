/*
 * Health approach screen contract. It takes the patient, starts creation from an enrollment with a
 * gmrPlus flag, reloads care teams, and receives the revision-data-loaded and new GMR plus
 * availability flags.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface HealthApproachController extends Controller, HasListeners<HealthApproachControllerListener> {

    void setPatient(FXPatient patient);

    void activateCreateHealthApproachController(final FXEnrollment enrollment, final boolean gmrPlus);

    void reloadHealthApproachCareTeams();

    void setRevisionDataLoaded(boolean revisionDataLoaded);

    void setNewGmrPlusAvailable(final boolean newGmrPlusAvailable);
}
