/*
 * Callbacks from the episodes overview table, which also inherit the CEBAM link and Juglans
 * listener contracts. Edit, save and move-to-treatment take one FXEpisode. Delete, status change
 * and merge take lists, so several selected rows can be handled in one call.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.client.controller.JuglansViewListener;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;

import java.util.List;

/**
 * Reacts to changes in {@see EpisodesOverviewTable}
 */
public interface EpisodesOverviewListener extends CEBAMLinkClickListener, JuglansViewListener {

   void onEditEpisode(final FXEpisode episode);

   void onEpisodeDelete(final List<FXEpisode> episode);

   void onEpisodeSave(final FXEpisode episode);

   /**
    * Applies one chosen status to every episode in the list.
    */
   void onChangeStatus(List<FXEpisode> record, StatusType selectedStatus);

   void onEpisodeMerge(final List<FXEpisode> records);

   /**
    * Pairs a status type with an enabled flag and carries no episodes, unlike onChangeStatus
    * above.
    */
   void onEpisodeStatusChange(StatusType statusType, boolean enabled);

   void onNewEncounter(EncounterCreationData encounterData);

   void onMoveToTreatment(FXEpisode episode);
}
