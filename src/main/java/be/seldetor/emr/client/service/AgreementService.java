package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedAgreementRequest;
import be.seldetor.emr.common.dto.response.AgreementExtensionPeriodSettings;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Agreement operations layered on PatientRecordItemOnlineOnlyService typed to FXAgreement; every
 * added method is scoped by a patient.
 */
public interface AgreementService extends PatientRecordItemOnlineOnlyService<FXAgreement> {

    List<FXAgreement> find(FXPatient patient, PaginatedAgreementRequest request);

    /**
     * The lookup result is an Optional, so an absent agreement is expressed without null.
     */
    Optional<FXAgreement> findByResourceId(FXPatient patient, UUID resourceId);

    /**
     * Takes and returns lists, so a batch of agreements is removed in one call.
     */
    List<FXAgreement> deleteAll(FXPatient patient, List<FXAgreement> deletedAgreements);
    
    List<FXAgreement> findByPhysioApproach(FXPatient patient, FXPhysioApproach physioApproach);

    /**
     * Extension settings are fetched per patient.
     */
    AgreementExtensionPeriodSettings getAgreementExtensionSettings(FXPatient patient);

}
