/*
 * Callbacks from the proposal button: start a proposal, or refresh its state.
 */
package be.seldetor.emr.client.view;

public interface PrescriptionProposalViewListener {
	void onProposal();

	void onRefresh();
}
