/*
 * Synchronises a patient's vaccinations and medication and can force-push medication; both
 * medication calls return a MedicationSchemeValidationResult.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface VitalinkService {

  void synchroniseVaccination(FXPatient patient);

  /**
   * Only this synchronise call takes a dossier number besides the patient.
   */
  MedicationSchemeValidationResult synchroniseMedication(FXPatient patient, String dossierNumber);

  MedicationSchemeValidationResult forcePushMedication(FXPatient patient);
}
