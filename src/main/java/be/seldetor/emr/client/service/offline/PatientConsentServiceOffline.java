/*
 * Offline implementation of patient consent handling in which reading, revoking and registering
 * consent all throw UnsupportedOfflineException. Consent can be neither checked nor changed
 * through this class.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PatientConsentService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

@ContextScoped
public class PatientConsentServiceOffline implements PatientConsentService {

	@Override
	public FXEHealthResponse getPatientConsent(FXPatient patient) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXEHealthResponse revokePatientConsent(FXPatient patient, CardNumbers cardNumbers) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXEHealthResponse putPatientConsent(FXPatient patient, CardNumbers cardNumbers) {
		throw new UnsupportedOfflineException();
	}

}
