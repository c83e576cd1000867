/*
 * Overview of physio approach summaries that a caller fills with summaries and episodes, filters
 * by status and episode, and selects a summary in. PatientRecordSubView adds confidentialities.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;
import java.util.Map;

public interface PhysioApproachOverview extends View, HasListeners<PhysioApproachOverviewListener>, PatientRecordSubView {

    void clearFilters();

    void setModel (List<FXPhysioApproachSummary> model);

    void setEpisodes(final List<FXEpisode> episodes);

    void delete();

    void setRecordLanguage(Language recordLanguage);

    void setSelectedStatus(StatusType statusType);

    void setSelectedEpisode(FXEpisode selectedEpisode);

    void setSelectionState(SelectionState selectionState);

    void selectPhysioApproachSummary(FXPhysioApproachSummary selectedPhysioApproachSummary);

    /**
     * Counts come as a Map keyed by summary, so finding one relies on FXPhysioApproachSummary's
     * equals and hashCode matching the model's objects.
     */
    void setAmountOfContactsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries);
}
