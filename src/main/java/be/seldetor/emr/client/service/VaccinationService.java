/*
 * Contract for vaccinations as sub-contact items. It adds most-recent lookups by one indication or
 * by several, the current form of a vaccination, and the outdated vaccinations for each patient.
 * It also has V2 create and update returning FxVaccinationData, and a check of whether a
 * vaccination for an indication code was registered on a given date.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationData;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationRegisteredResponse;

import java.util.Date;
import java.util.List;

public interface VaccinationService extends SubContactItemService<FXVaccination> {

  FXVaccination findMostRecentByIndication(FXPatient fxPatient, String indication);

  FXVaccination findCurrent(FXPatient patient, FXVaccination vaccination);

  List<FXVaccination> findMostRecentByIndications(FXPatient fxPatient, List<String> indications);

  List<FXVaccination> findOutdatedByPatient(FXPatient patient);

  /**
   * createV2 and updateV2 take a single vaccination and no patient, unlike the batch create and
   * update inherited from SubContactItemService.
   */
  FxVaccinationData createV2(FXVaccination vaccination);

  FxVaccinationData updateV2(FXVaccination vaccination);

  FxVaccinationRegisteredResponse isVaccinationRegisteredOnDate(FXPatient patient, String indicationCode, Date date);
}
