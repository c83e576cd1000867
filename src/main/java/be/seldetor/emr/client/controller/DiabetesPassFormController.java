/*
 * Form controller for the diabetes pass that exposes the data the form gathers: contact persons,
 * care teams, care elements as episodes, medications and parameter groups. pdfDTOFormatting
 * returns a DiabetesPasData, a type from the printing service package.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.service.impl.printing.DiabetesPasData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

import java.util.List;

public interface DiabetesPassFormController extends ContactScreenFormController<DiabetesPassFormControllerListener>{
    List<FXContactPerson> getContactPersons();

    List<FXContactPerson> getCareTeams();

    /**
     * Lets a parent controller supply the care team, as the parameter name careTeamFromParent
     * shows.
     */
    void setCareTeams(List<FXContactPerson> careTeamFromParent);

    List<FXEpisode> getCareElements();
    DiabetesPasData pdfDTOFormatting();

    /**
     * The medication parameter group is returned on its own, separate from the list given by
     * getParameterGroups.
     */
    FXParameterGroup getMedicationParameterGroup();

    List<FXMedicationEntry> getMedications();

    List<FXParameterGroup> getParameterGroups();
}
