/*
 * Callbacks from the episode summary. Single-episode actions are select, edit, delete, and status
 * or confidentiality change, alongside adding an episode and creating an encounter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;

public interface EpisodeSummaryViewListener {

   void onEpisodeSelected(FXEpisode episode);

   /**
    * An add request already carries a StatusType, so the caller does not choose a status
    * separately.
    */
   void onAddEpisode(StatusType status);

   void onEpisodeStatusUpdate(FXEpisode episode, StatusType statusType);

   void onEpisodeConfidentialityUpdate(FXEpisode episode, ConfidentialityType confidentialityType);

   void onEpisodeDelete(FXEpisode episode);

   /**
    * All encounter details arrive bundled in one EncounterCreationData object.
    */
   void onNewEncounter(EncounterCreationData encounterData);

   void onEpisodeEdit(FXEpisode episode);
}
