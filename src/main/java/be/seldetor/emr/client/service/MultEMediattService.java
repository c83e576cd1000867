/*
 * Declares a patient's attestation workflow. It fetches destinations for a sick leave, lists
 * diagnoses and creates an attestation from a request record. For an existing letter it can then
 * fetch a retraction overview, retract the attestation or resend it. Every call after creation
 * identifies its target by patient and FXLetter.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.view.data.multemediatt.AttestationRequestRecord;
import be.seldetor.emr.client.view.data.multemediatt.AttestationResponse;
import be.seldetor.emr.client.view.data.multemediatt.Diagnose;
import be.seldetor.emr.client.view.data.multemediatt.RetractionOverview;
import be.seldetor.emr.common.dto.feature.multemediatt.destination.DestinationsResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.List;

public interface MultEMediattService {

    DestinationsResponse getDestinations(FXPatient patient, FXSickLeave sickLeave);

    List<Diagnose> getDiagnosis(final FXPatient patient);

    AttestationResponse createAttestation(final AttestationRequestRecord attestationRequestRecord);

    RetractionOverview getRetractionOverview(final FXPatient patient, final FXLetter letter);

    /**
     * The denounce and withdrawFitness flags are two separate options passed with the retraction.
     * Callers choose each one independently.
     */
    void retractAttestation(final FXPatient patient, final FXLetter letter, final boolean denounce, final boolean withdrawFitness);

    void resend(FXPatient patient, FXLetter fxLetter);

}
