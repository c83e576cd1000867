/*
 * Callbacks that report an updated episode or a cancelled episode edit.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEpisode;

public interface EditEpisodeControllerListener {
    void onEpisodeUpdated(final FXEpisode updatedEpisode);
    void onEditCancel();
}
