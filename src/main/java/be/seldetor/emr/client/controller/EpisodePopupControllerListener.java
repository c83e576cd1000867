/*
 * Popup outcome callbacks: cancel carries nothing, while save hands back the resulting episode.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEpisode;

public interface EpisodePopupControllerListener {
    void onEpisodePopupCancel();

    void onEpisodePopupSaved(FXEpisode fxEpisode);
}
