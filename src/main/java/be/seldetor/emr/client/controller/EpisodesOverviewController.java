/*
 * Overview controller holding the patient, readable back through getPatient, together with its
 * episode list and physio summaries. edit, delete and printOverview act on the overview and report
 * through EpisodeOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface EpisodesOverviewController extends Controller, HasListeners<EpisodeOverviewControllerListener> {

    void setEpisodes(List<FXEpisode> fxEpisodes);

    void printOverview();

    FXPatient getPatient();

    void setPatient(FXPatient patient);

    void edit();

    void delete();

    void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries);
}
