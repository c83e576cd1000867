/*
 * Callbacks from the prescription overview. They cover editing, extending and deleting a
 * prescription, status and confidentiality updates, paging, status filter toggles, changing the
 * approach and showing executed sessions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface PhysioPrescriptionOverviewListener {
    void onPrescriptionEdit(FXPhysioPrescription prescription);

    void onPrescriptionExtend(FXPhysioPrescription prescription);
    
    void onPrescriptionDelete(FXPhysioPrescription prescription);

    /**
     * Carries the prescription together with its new status; the handler applies the change.
     */
    void onUpdateStatusType(FXPhysioPrescription prescription, StatusType status);

    void onUpdateConfidentialityType(FXPhysioPrescription prescription, ConfidentialityType confidentialityType);

	void onRequestMoreData();

	/**
	 * Reports one status toggle per call, as the other overview listeners do.
	 */
	void onStatusFilterApplied(StatusType statusType, boolean isSelected);

	void onPhysioApproachChanged(FXPhysioApproach physioApproach);

	void onExecutedSessionsClicked(FXPhysioPrescription selectedPrescription);
}
