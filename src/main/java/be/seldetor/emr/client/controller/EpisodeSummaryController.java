/*
 * Summary widget contract that accepts any Collection of episodes and a patient, plus a switch
 * governing whether sub-contact creation is allowed. Actions are reported to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;

public interface EpisodeSummaryController extends Controller, HasListeners<EpisodeSummaryControllerListener> {
    void setEpisodes(Collection<FXEpisode> episodes);

    void setAllowSubContactCreation(boolean allowSubContactCreation);

    void setPatient(FXPatient patient);
}
