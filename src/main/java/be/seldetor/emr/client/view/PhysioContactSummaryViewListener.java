/*
 * Callbacks from the contact summary view. They match PhysioApproachSummaryViewListener event for
 * event, except that opening a contact is named onOpenContact here, and they add a request to
 * create a health approach.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;

public interface PhysioContactSummaryViewListener {
    /**
     * The only event with no model argument apart from the confidentiality and exclamation
     * notices.
     */
    void onCreateHealthApproachClicked();

    void onOpenContact(FXPhysioApproach model);

    void onSubContactDelete(FXSubContact model);

    void onSessionsClicked(FXPhysioApproachSummary physioApproachSummary);

    void onSubContactConfidentialityChanged();

    void onCounterCorrectionButtonClicked(FXPhysioApproach physioApproach);

    void onAgreementClicked(FXPhysioApproachSummary physioApproachSummary);

    void onAgreementMissing(FXPhysioApproachSummary physioApproachSummary);

    void onSessionsExclamationClicked();
}
