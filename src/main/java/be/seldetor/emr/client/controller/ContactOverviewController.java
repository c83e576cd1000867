/*
 * Controller for a patient's contact overview: given the patient, episodes and health approaches,
 * it refreshes, prints, filters by episode, and edits or deletes a sub-contact item.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ContactOverviewController extends Controller, HasListeners<ContactOverviewControllerListener> {
    void setPatient(FXPatient patient);

    void onPrintOverview();

    void setEpisodes(List<FXEpisode> episodes);

    void setHealthApproaches(List<FXHealthApproach> healthApproaches);

    void refreshContactOverview();

    void editSubContactItem();

    /**
     * Takes no argument, so the item to delete comes from the controller's own state.
     */
    void delete();

    void filterOnEpisode(final FXEpisode episode);
}
