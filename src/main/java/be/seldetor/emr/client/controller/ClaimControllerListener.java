/*
 * Outcomes from a claim controller: prescriptions updated, claim sent, or claim failed.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.dto.agreement.EAgreement;

public interface ClaimControllerListener {

    void onPrescriptionsUpdated();

    /**
     * Passes the common EAgreement type rather than the FXEAgreement given to
     * ClaimController.seteAgreement.
     */
    void onClaimSent(EAgreement agreement);

    void onClaimSentFailed();
}
