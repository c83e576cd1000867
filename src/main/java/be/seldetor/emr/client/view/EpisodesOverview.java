/*
 * List view of a patient's episodes. The model is set as a list and can be filtered by one
 * StatusType. The current selection can be read as a single record, or read and restored as a
 * SelectionState.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;

import java.util.List;

/**
 * Display a list of all episodes of a patient
 */
public interface EpisodesOverview extends View, HasListeners<EpisodesOverviewListener>, PatientRecordSubView {

   void setModel(List<FXEpisode> episodes);

   void setRecordLanguage(Language recordLanguage);

   FXEpisode getSelectedRecord();

   SelectionState getSelectionState();

   void setSelectionState(SelectionState selectionState);

   /**
    * Takes no argument, so which episodes are deleted is decided inside the view.
    */
   void delete();

   void setStatusFilter(StatusType statusFilter);
}
