/*
 * Callbacks reporting either a created episode, with its FXEpisode, or a cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEpisode;

public interface CreateEpisodeControllerListener {

	void onEpisodeCreated(final FXEpisode fxepisode);

	void onCancel();

}
