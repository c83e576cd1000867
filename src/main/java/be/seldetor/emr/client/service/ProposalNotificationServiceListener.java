/*
 * Callback that receives the updated prescription proposal count as a long.
 */
package be.seldetor.emr.client.service;

public interface ProposalNotificationServiceListener {
    void onPrescriptionProposalCountUpdate(long amount);
}
