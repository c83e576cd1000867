/*
 * Events raised by the patient summary view. onOpenTarifPlusPatientOverview and onOpenOwnPatient
 * carry no patient, so the receiver has to resolve it itself.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientSummaryControllerListener {

	public void onPatientSummaryClosed();

	public void onPatientTabSelected(PatientRecordTabViewEnum tabViewEnum);
	
	public void onSimilarAddressPatientSelected(FXPatient fxPatient);

	public void onOpenTarifPlusPatientOverview();

	public void onOpenOwnPatient();
}
