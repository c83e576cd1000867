/*
 * A list of physio episodes for a patient record. A caller sets the episode list, status filter
 * and linked approach summaries, and user actions go to PhysioEpisodesOverviewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface PhysioEpisodesOverview extends View, HasListeners<PhysioEpisodesOverviewListener>, PatientRecordSubView {
    void setModel(List<FXEpisode> physioEpisodes);

    void setRecordLanguage(Language language);

    /**
     * selectEpisode selects an episode from code, and getSelectedRecord reads back the current
     * selection.
     */
    void selectEpisode(FXEpisode episodeRecord);

    FXEpisode getSelectedRecord();

    /**
     * The selection state can be read and written back, so a caller can keep the selection across
     * a call to setModel.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

    void setStatusFilter(StatusType current);

    /**
     * Set the flexible content based on the selected {@link FXPhysioApproachSummary} objects
     *
     * @param model the {@link FXPhysioApproachSummary} objects previously selected
     */
    void setSelectedPhysioApproachSummaries(List<FXPhysioApproachSummary> model);

    /**
     * Lets the caller switch deletion off, for example when the selection does not allow it.
     */
    void setDisableDelete(boolean disableDelete);
}
