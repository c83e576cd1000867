/*
 * Summary view that receives a collection of episodes, a record language and a flag allowing
 * sub-contact creation. Unlike the HasListeners views, it has its own add and remove listener
 * methods.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;

import java.util.Collection;

/**
 * Displays a summary of episodes
 */
public interface EpisodeSummaryView extends View, PatientRecordSubView {

   void addListener(EpisodeSummaryViewListener listener);

   void removeListener(EpisodeSummaryViewListener listener);

   void setEpisodes(Collection<FXEpisode> episodes);

   /**
    * Whether sub-contacts may be created is set from outside and not derived by the view.
    */
   void setAllowSubContactCreation(boolean allowSubContactCreation);

   int getActiveEpisodesCount();

   void setRecordLanguage(Language recordLanguage);
}
