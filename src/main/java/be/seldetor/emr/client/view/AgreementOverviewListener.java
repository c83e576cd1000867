/*
 * Events from the agreement list: status and confidentiality changes on a row, edit, extend and
 * delete, letter linking, physio approach choice, status filter toggles and paging.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

public interface AgreementOverviewListener {

    void onUpdateStatusType(FXAgreement item, StatusType status);

    void onUpdateConfidentialityType(FXAgreement item, ConfidentialityType confidentialityType);

    void onRequestMoreData();

    void onAgreementEdit(FXAgreement item);

    void onAgreementExtend(FXAgreement item);

    void onAgreementDelete(FXAgreement selectedItem);

    void onLetterLink(FXLetter item);

    void onPhysioApproachChanged(FXPhysioApproach physioApproach);

    /**
     * The boolean tells whether the given status is being turned on or off as a filter.
     */
    void onStatusFilterApplied(StatusType statusType, boolean applied);
}
