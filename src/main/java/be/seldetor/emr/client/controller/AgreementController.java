/*
 * Main agreement controller for a patient. It opens the agreement overview for a physio approach,
 * opens new agreements, and opens eAgreements for editing under a claim type. It also adds
 * agreements to an approach. The owner feeds it approach summaries and notifies or reloads
 * prescriptions, and it reports to AgreementControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import java.util.List;

public interface AgreementController extends Controller, HasListeners<AgreementControllerListener>, HasForm {

	void setPatient(FXPatient patient);
	void refreshAgreements(boolean clear);
	void openOverviewAgreements(FXPhysioApproach physioApproach);
	void openEditEAgreement(FXEAgreement eAgreementDetails, ClaimType claimType);
	void addAgreementTo(FXPhysioApproach physioApproach);
	void openNewAgreement(FXAgreement agreement);
	void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries);
	void onPrescriptionsUpdated();
	void reloadPrescriptions();
}
