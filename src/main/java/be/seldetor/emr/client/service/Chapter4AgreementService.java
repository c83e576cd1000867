/*
 * Chapter IV medical advisor agreements: an ask and a consult that each take a patient with a
 * request and return a wrapper response, plus listings of a patient's stored requests and
 * responses.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface Chapter4AgreementService {

    FXChapterIVAskResponseWrapper askChap4MedicalAdvisorAgreement(FXPatient patient, FXChapterIVAskRequest request);

    /**
     * The consult returns a consult wrapper, distinct from the ask wrapper type.
     */
    FXChapterIVConsultResponseWrapper consultChap4MedicalAdvisorAgreement(FXPatient patient, FXChapterIVConsultRequest request) ;

    /**
     * The listings return the unwrapped request and response types.
     */
    List<FXChapterIVAskRequest> findAllRequests(FXPatient patient);

    List<FXChapterIVAskResponse> findAllResponses(FXPatient patient);

}
