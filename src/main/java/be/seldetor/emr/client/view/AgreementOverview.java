/*
 * Patient record sub-view listing agreements in pages, with physio approach and episode data, a
 * status filter and a selection state the presenter can read and restore.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface AgreementOverview extends View, HasListeners<AgreementOverviewListener>, PatientRecordSubView {
    void setModel(List<FXAgreement> agreements);

    void setRecordLanguage(Language language);

    void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);

    void setEpisodes(List<FXEpisode> episodes);

    /**
     * The returned SelectionState can be handed back through setSelectionState.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

    /**
     * Checked before calling addData with the next page.
     */
    boolean needsMoreData();

    void addData(List<FXAgreement> agreements);

    void setSelectedPhysioApproach(FXPhysioApproach physioApproach);

    void setStatusFilter(StatusType statusFilter);
}
