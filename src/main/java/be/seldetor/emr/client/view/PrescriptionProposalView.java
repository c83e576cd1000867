/*
 * Contract for the prescription proposal button view, with a static check on the LocalContext that
 * decides whether the proposal feature is offered at all.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.LocalContext;

/**
 * Prescription proposal button
 */
public interface PrescriptionProposalView extends View, HasListeners<PrescriptionProposalViewListener> {
	/**
	 * The physio check runs first and wins, so a physio tenant gets false even with a GP role.
	 * Otherwise the result is exactly hasGPOrGPInTrainingRole.
	 */
	static boolean isPrescriptionProposalEnabled(final LocalContext context) {
		//Disabled for physio
		if (context.isPhysioTenant()) {
			return false;
		}

		//Enabled for GP's only
		return context.hasGPOrGPInTrainingRole();
	}
}
