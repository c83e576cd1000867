/*
 * Filter events from the agreement consult list: a new agreement type or a new status.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;

public interface AgreementConsultOverviewListener {

    void onAgreementTypeChanged(AgreementType type);

    void onAgreementStatusChanged(AgreementStatus status);
}
