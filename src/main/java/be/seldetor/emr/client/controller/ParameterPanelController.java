/*
 * Controller for a parameter entry panel: the caller loads the patient, episodes, contact and
 * health approaches, and can clear values, mark it busy while a contact is created, and call done.
 * Save requests, lab requests, letters to open and eHealth failures go to
 * ParameterPanelControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ParameterPanelController extends Controller, HasListeners<ParameterPanelControllerListener> {

    void setPatient(FXPatient fxPatient);

    void setEpisodes(List<FXEpisode> searchEpisodes);

    void setContact(FXContact fxContact);

    void done();

    void setHealthApproaches(List<FXHealthApproach> cachedHealthApproaches);

    void setCreateContactBusy(boolean busy);

    void clearValues();

    /**
     * This is called on the controller, not on the listener, so the caller uses it to tell the
     * panel that a save has finished.
     */
    void onParametersSaved();
}
