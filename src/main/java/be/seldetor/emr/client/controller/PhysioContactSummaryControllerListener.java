/*
 * User actions from the contact summary: creating an approach, opening contacts, deleting
 * sub-contacts or changing their confidentiality, prescriptions, counter correction and agreement
 * clicks. OnSessionsExclamationClicked starts with a capital O, so implementing classes must
 * declare it with that exact spelling.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;

public interface PhysioContactSummaryControllerListener {
	
	void onCreateHealthApproach();

	void onOpenContact(final FXPhysioApproach physioApproach);

	void onSubContactDelete(FXSubContact fxSubContact);

	void onOverviewPrescriptions(FXPhysioApproach fxPhysioApproach);

	void onSubContactConfidentialityChanged();

	void onOpenTarifPlusCounterCorrection(final FXPhysioApproach physioApproach);

	void onAgreementClicked(FXPhysioApproach healthApproach);

	void onAgreementMissing(FXPhysioApproach fxHealthApproach);

	void OnSessionsExclamationClicked();
}
