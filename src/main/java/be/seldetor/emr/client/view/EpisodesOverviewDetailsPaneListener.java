/*
 * Delete and edit callbacks from the episodes overview details pane, both argument-free.
 */
package be.seldetor.emr.client.view;

/**
 * Reacts to changes in {@see EpisodesOverviewDetailsPaneForm}
 */
public interface EpisodesOverviewDetailsPaneListener {
   void onDelete();

   void onEdit();
}
