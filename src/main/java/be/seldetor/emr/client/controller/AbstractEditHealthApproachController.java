/*
 * Contract for editing a health approach. It takes the approach with a flag that allows or forbids
 * changes, plus the patient, enrollment and episodes, returns the edited approach, and can reset
 * its model.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface AbstractEditHealthApproachController extends Controller, HasForm {

    void setHealthApproach(final FXHealthApproach healthApproach, final boolean allowChanges);

    FXHealthApproach getHealthApproach();

    void setPatient(final FXPatient patient);

    void setEnrollment(final FXEnrollment enrollment);

    void setEpisodes(final List<FXEpisode> episodes);

    void resetModel();

}
