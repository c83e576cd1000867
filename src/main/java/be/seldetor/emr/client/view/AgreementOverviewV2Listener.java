/*
 * Events from the second agreement list: status change, edit, extend and delete on FXAgreementV2
 * rows, filter changes, and cancellation of an eAgreement.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

public interface AgreementOverviewV2Listener {

    void onUpdateStatus(FXAgreementV2 item, AgreementStatus status);

    void onAgreementEdit(FXAgreementV2 item);

    void onAgreementExtend(FXAgreementV2 item);

    void onAgreementDelete(FXAgreementV2 selectedItem);

    void onPhysioApproachFilterChanged(FXPhysioApproach physioApproach);

    void onStatusFilterChanged(AgreementStatus statusFilter);

    /**
     * The only callback here taking FXEAgreement rather than the FXAgreementV2 row type.
     */
    void onEAgreementCancel(FXEAgreement selectedItem);
}
