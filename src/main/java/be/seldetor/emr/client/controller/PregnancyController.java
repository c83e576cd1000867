/*
 * Declares the pregnancy controller. It takes a patient and its episodes, can reload its data
 * entries and terminate a given current pregnancy, and notifies PregnancyControllerListener
 * instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;

import java.util.List;

public interface PregnancyController extends Controller, HasListeners<PregnancyControllerListener> {
    void setPatient(final FXPatient patient);

    void reloadDataEntries();

    void setEpisodes(final List<FXEpisode> episodes);

    void terminateCurrentPregnancy(FXPregnancy currentPregnancy);
}
