/*
 * Single argument-free close callback for the episode popup view.
 */
package be.seldetor.emr.client.view;

/**
 * Reacts to changes in {@see EpisodePopupView}
 */
public interface EpisodePopupViewListener {

   void onClose();
}
