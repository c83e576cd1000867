/*
 * Offline Chapter IV agreement service, one per context scope. Asking and consulting the medical
 * advisor and listing a patient's stored requests and responses all throw
 * UnsupportedOfflineException. Each throws the same localized message from the
 * "insurance.civics.error.offline" key. No constructor is declared, so the class depends on
 * AppointmentServiceBase's counterpart, Chapter4AgreementServiceBase, having a no-argument
 * constructor.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.impl.Chapter4AgreementServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

@ContextScoped
public class Chapter4AgreementServiceOffline extends Chapter4AgreementServiceBase implements Chapter4AgreementService {

  @Override
  public FXChapterIVAskResponseWrapper askChap4MedicalAdvisorAgreement(FXPatient patient, FXChapterIVAskRequest request) {
    // The message is fetched through I18NUtility each time the exception is built, not cached.
    throw new UnsupportedOfflineException(I18NUtility.getMessage("insurance.civics.error.offline"));
  }

  @Override
  public FXChapterIVConsultResponseWrapper consultChap4MedicalAdvisorAgreement(FXPatient patient, FXChapterIVConsultRequest request) {
    throw new UnsupportedOfflineException(I18NUtility.getMessage("insurance.civics.error.offline"));
  }

  @Override
  public List<FXChapterIVAskRequest> findAllRequests(FXPatient patient) {
    // Even reading stored requests throws here, so offline callers get no list of past requests.
    throw new UnsupportedOfflineException(I18NUtility.getMessage("insurance.civics.error.offline"));
  }

  @Override
  public List<FXChapterIVAskResponse> findAllResponses(FXPatient patient) {
    throw new UnsupportedOfflineException(I18NUtility.getMessage("insurance.civics.error.offline"));
  }
}
