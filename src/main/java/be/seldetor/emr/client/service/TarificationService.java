/*
 * Contract for tarification work: an application session and per-contact tarification sessions,
 * plus downloading print and file jobs by job id. It also reads a patient's forfait status, the
 * version, the memo codes and the new-deal status. A caller can ask tarificationSessionNeeded for
 * a contact before creating a session, and can later delete that contact's session.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.TarificationNewDealStatus;
import be.seldetor.emr.bindings.corilus.tarifplus.TarificationVersion;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.dto.response.TarifPlusFileJobResponse;
import be.seldetor.emr.common.dto.response.TarifPlusPrintJobResponse;
import be.seldetor.emr.common.dto.response.TarifPlusTarificationSessionKey;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;

import java.util.List;

public interface TarificationService {

  TarifPlusApplicationSessionKey createApplicationSession();

  /**
   * Two flags steer session creation for the contact: one for including insurance information and
   * one named force.
   */
  TarifPlusTarificationSessionKey createTarificationSession(FXContact contact, final boolean withInsuranceInfo, final boolean force);

  boolean tarificationSessionNeeded(FXContact contact);

  void deleteTarificationSession(FXContact contact);

  /**
   * Print jobs and file jobs are both fetched by a String job id, and each returns its own
   * response type.
   */
  TarifPlusPrintJobResponse downloadPrintJobPDFs(String jobId);

  TarifPlusFileJobResponse downloadFileJob(String jobId);

  FXTarifPlusForfaitPatientStatus getForfaitPatientStatus(FXPatient patient);

  TarificationVersion getVersion();

  List<MemoCode> getMemoCodes();

  TarificationNewDealStatus getNewDealStatus();

}
