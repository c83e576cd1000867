/*
 * Container view for episodes that manages EpisodeViewListener instances through HasListeners. It
 * carries a record language and a visibility flag for the edit tab, with a getter and a setter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

/**
 * Basic view to manage episodes
 */
public interface EpisodeView extends View, HasListeners<EpisodeViewListener> {

   void setRecordLanguage(Language recordLanguage);

   boolean isEditTabVisible();

   void setEditTabVisible(boolean editTabVisible);
}
