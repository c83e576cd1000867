/*
 * Callbacks that a physio approach overview uses to report user actions. These cover status and
 * episode filters, selection, editing, status updates, deletion and merging, and requests to open
 * the prescriptions, contacts and agreements of an approach. Some events pass an FXPhysioApproach
 * and others an FXPhysioApproachSummary, so a handler must work from whichever form its event
 * carries.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface PhysioApproachOverviewListener {

    /**
     * Each call reports one status filter item and its new selected state, not the whole set of
     * active statuses, so the implementer has to keep that set itself.
     */
    void onPhysioApproachStatusChange(StatusType statusType, boolean isSelected);

    /**
     * Listener for when the episode to group by has been changed
     *
     * @param selectedEpisode the episode to group by, can be null
     * @param statusType      the status of the {@link FXEpisode}
     * @param isSelected      is the filter item selected
     */
    void onFilterByCareElements(final FXEpisode selectedEpisode, StatusType statusType, boolean isSelected);

    /**
     * Edit and selection events pass the summary model, while prescription, contact and agreement
     * events pass the full approach.
     */
    void onEditPhysioApproach(FXPhysioApproachSummary selectedPhysioApproachSummaryModel);

    void onUpdatePhysioApproachStatus(FXPhysioApproach physioApproach, StatusType statusType);

    void onPhysioApproachSummarySelected(FXPhysioApproachSummary selectedPhysioApproachSummaryModel);

    void onDeletePhysioApproaches(final List<FXPhysioApproach> physioApproaches);

    void onNewPrescriptionButtonClicked(FXPhysioApproach physioApproach);

    void onPrescriptionDetails(FXPhysioApproach physioApproach);

    void onContactDetails(FXPhysioApproach physioApproach);

    void onOpenContact(FXPhysioApproach physioApproach);

    void onNewAgreementButtonClicked(FXPhysioApproach physioApproach);

    void onAgreementDetails(FXPhysioApproach physioApproach);

    void onPhysioApproachMerge(List<FXPhysioApproachSummary> physioApproachSummaries);
}
