/*
 * Declares how a patient summary view is fed. It receives the patient and, through separate
 * setters, insurability, privacy configuration, a GMR response and forfait status. Unlike most
 * controllers here, it declares addListener and removeListener itself instead of extending
 * HasListeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;

public interface PatientSummaryController extends Controller {

	public void addListener(PatientSummaryControllerListener patientSummaryControllerListener);

	public void removeListener(PatientSummaryControllerListener patientSummaryControllerListener);

	public void setPatient(FXPatient fxPatient);

	public void setForfaitPatientStatus(FXTarifPlusForfaitPatientStatus forfaitPatientStatus);

	public void checkActiveGMR();

	public void setInsurabilityResponse(FXInsurabilityResponse fxInsurabilityResponse);

	public void setPatientPrivacyConfiguration(FXPatientPrivacyConfiguration patientPrivacyConfiguration);

	public void setMyCareNetGMRResponse(FXGMRResponse fxGMRResponse);

	/**
	 * Insurability reaches this controller either as a response through setInsurabilityResponse or
	 * as a fault through this setter.
	 */
	public void setInsurabilityError(final FXMessageFault messageFault);
}
