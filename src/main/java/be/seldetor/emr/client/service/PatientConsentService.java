/*
 * Declares reading, revoking and recording a patient's consent, each answered with an
 * FXEHealthResponse. Changing consent also needs CardNumbers; reading needs only the patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientConsentService {
    FXEHealthResponse getPatientConsent(final FXPatient patient);
    FXEHealthResponse revokePatientConsent(final FXPatient patient, final CardNumbers cardNumbers);
    FXEHealthResponse putPatientConsent(final FXPatient patient, final CardNumbers cardNumbers);
}
