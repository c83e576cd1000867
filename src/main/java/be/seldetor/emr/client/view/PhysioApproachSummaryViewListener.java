/*
 * Callbacks from a physio approach summary. They cover opening a contact, deleting a sub-contact,
 * changing its confidentiality, and clicks on the sessions, counter-correction and agreement
 * controls.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;

public interface PhysioApproachSummaryViewListener {
    void openContact(FXPhysioApproach physioApproach);

    void onSubContactDelete(FXSubContact model);

    void onSessionsClicked(FXPhysioApproachSummary physioApproachSummary);

    /**
     * Takes no argument, so the handler must work out for itself which sub-contact changed.
     */
    void onSubContactConfidentialityChanged();

    void onCounterCorrectionButtonClicked(FXPhysioApproach physioApproach);

    void onAgreementClicked(FXPhysioApproachSummary physioApproachSummary);

    void onAgreementMissing(FXPhysioApproachSummary physioApproachSummary);

    void onSessionsExclamationClicked();
}
