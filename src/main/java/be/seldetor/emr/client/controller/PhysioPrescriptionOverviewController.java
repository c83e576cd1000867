/*
 * Declares a prescription overview controller that takes a patient, episodes and physio
 * approaches, can be limited to one approach, and reports to
 * PhysioPrescriptionOverviewControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface PhysioPrescriptionOverviewController extends Controller, HasListeners<PhysioPrescriptionOverviewControllerListener> {

    void setPatient(FXPatient patient);

    /**
     * Passing true requests a reload from the database.
     */
    void refreshPrescriptions(boolean forceDatabaseReload);

    StatusType getStatusType();

    void setFilterPhysioApproach(FXPhysioApproach selectedPhysioApproach);

    void setPhysioApproaches(List<FXPhysioApproach> costFundingAttests);

    void setEpisodes(List<FXEpisode> episodes);
}
