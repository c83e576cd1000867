package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.agreement.Agreement;
import be.seldetor.emr.common.dto.agreement.AgreementConsult;
import be.seldetor.emr.common.dto.agreement.ClaimArgueResource;
import be.seldetor.emr.common.dto.agreement.ClaimAskResource;
import be.seldetor.emr.common.dto.agreement.ClaimCompleteResource;
import be.seldetor.emr.common.dto.agreement.ClaimExtendResource;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.agreement.EAgreementState;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.io.InputStream;
import java.util.List;
import java.util.UUID;

/**
 * Patient-scoped agreement workflow: consult, create by a numeric agreement type, list, then claim
 * operations that each return the resulting EAgreement. States of an agreement are listed by its
 * resource UUID, and their contents are read as streams addressed by nested UUIDs.
 */
public interface AgreementServiceV2 {

    List<AgreementConsult> consult(FXPatient patient);

    EAgreement create(FXPatient patient, long agreementType);

    List<Agreement> findAll(FXPatient patient);

    /**
     * Ask, extend and argue share one shape: patient, agreement resource UUID and a request body
     * specific to the claim.
     */
    EAgreement claimAsk(FXPatient patient, UUID resourceId, ClaimAskResource request);

    EAgreement claimExtend(FXPatient patient, UUID resourceId, ClaimExtendResource request);

    EAgreement claimArgue(FXPatient patient, UUID resourceId, ClaimArgueResource request);

    /**
     * Unlike the other claims, complete takes no resource UUID, only the patient and the request.
     */
    EAgreement claimComplete(FXPatient patient, ClaimCompleteResource request);

    /**
     * Cancel carries no request body, only the resource UUID.
     */
    EAgreement claimCancel(FXPatient patient, UUID resourceId);

    List<EAgreementState> findAllStatesByResourceId(FXPatient patient, UUID resourceId);

    /**
     * Content calls return a raw InputStream and address items by a chain of UUIDs: agreement,
     * then state, then prescription or attachment.
     */
    InputStream getStateContent(FXPatient patient, UUID agreementResourceId, UUID stateResourceId);

    InputStream getPrescriptionContent(FXPatient patient, UUID agreementResourceId, UUID stateResourceId, UUID prescriptionResourceId);

    InputStream getAttachmentContent(FXPatient patient, UUID agreementResourceId, UUID stateResourceId, UUID attachmentResourceId);

    List<EAgreement> findByPhysioApproach(FXPatient patient, FXPhysioApproach physioApproach);
}
