/*
 * Three argument-free navigation callbacks: new episode, episodes overview and edit episode.
 */
package be.seldetor.emr.client.view;

/**
 * React to changes in {@see EpisodeView}
 */
public interface EpisodeViewListener {

   void onEpisodeNew();

   void onEpisodesOverview();

   void onEpisodeEdit();
}
