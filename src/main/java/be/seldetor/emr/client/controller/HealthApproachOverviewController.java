/*
 * Contract for the health-approach overview screen: a caller gives it a patient, episodes and
 * health approaches, and can ask it to refresh, reload care teams, print, delete or react to the
 * edit shortcut. Events go back through HealthApproachOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface HealthApproachOverviewController extends Controller, HasListeners<HealthApproachOverviewControllerListener> {

    void setPatient(FXPatient patient);

    void setEpisodes(List<FXEpisode> episodes);

    void setHealthApproaches(List<FXHealthApproach> healthApproaches);

    void reloadHealthApproachCareTeams();

    void refreshHealthApproaches(boolean reload);

    void onPrintOverview();

    void onEditShortcutPressed();

    void delete();

    void setNewGmrPlusAvailable(final boolean available);
}
