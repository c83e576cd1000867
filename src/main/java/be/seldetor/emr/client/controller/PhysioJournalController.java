/*
 * Declares the physio journal controller. Callers push a patient, episodes, health approaches and
 * the selected physio approach in through setters, and implementations report user actions to
 * PhysioJournalControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface PhysioJournalController extends Controller, HasListeners<PhysioJournalControllerListener> {

    void setPatient(FXPatient patient);

    /**
     * The flag tells the implementation whether to select the first item once the journal data is
     * refreshed.
     */
    void refreshJournalData(boolean selectFirstItem);

    void selectContact(FXContact contact);

    void setHealthApproaches(List<FXHealthApproach> healthApproaches);

    void setEpisodes(List<FXEpisode> episodes);

    void setSelectedPhysioApproach(FXPhysioApproach selectedPhysioApproach);

    void filterOn(OKIDOType filter, FXHealthApproach healthApproach);
}
