/*
 * Adds two callbacks to the sub-contact section callbacks: a click on a medication monitoring
 * entry and the creation of a new episode.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

public interface CareElementSectionViewListener extends SubContactSectionViewListener {

    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry medicationMonitoringResponseEntry);

    void onNewEpisode(FXEpisode episode);
}
