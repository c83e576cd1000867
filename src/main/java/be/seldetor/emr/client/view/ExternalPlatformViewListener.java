/*
 * Three argument-free callbacks for the search, new and edit clicks.
 */
package be.seldetor.emr.client.view;

/**
 * React to changes in the {@see ExternalPlatformView}
 */
public interface ExternalPlatformViewListener {

   void onSearchClicked();

   void onNewClicked();

   void onEditClicked();
}
