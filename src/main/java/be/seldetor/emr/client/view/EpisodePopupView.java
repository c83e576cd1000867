package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * Popup view for episodes
 */
public interface EpisodePopupView extends View, HasListeners<EpisodePopupViewListener> {

}
