/*
 * Second agreement list design: unlike AgreementOverview it is not a patient record sub-view and
 * has no paging methods, and it adds physio approach summaries, the current user and the list of
 * physio users.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;

import java.util.List;

public interface AgreementOverviewV2 extends View, HasListeners<AgreementOverviewV2Listener> {
    void setModel(List<FXAgreementV2> agreements);

    void setRecordLanguage(Language language);

    void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);

    void setEpisodes(List<FXEpisode> episodes);

    void setPhysioApproachSummaries(List<FXPhysioApproachSummary> summaries);

    /**
     * The returned SelectionState can be given back through setSelectionState.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

    void setPhysioApproachFilter(FXPhysioApproach physioApproach);

    /**
     * Takes AgreementStatus rather than the StatusType used by AgreementOverview's status filter.
     */
    void setStatusFilter(AgreementStatus statusType);

    void setUser(FXUser user);

    /**
     * @param physioUsers the physio users
     */
    void setPhysioUsers(List<FXUser> physioUsers);
}
