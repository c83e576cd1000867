/*
 * Declares listing of a patient's FXPatientSync records, plus syncAndDetach, which takes one
 * record with its patient and returns an FXPatientSync.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;

import java.util.List;

public interface PatientSyncService {
    List<FXPatientSync> findByPatient(final FXPatient patient);
    FXPatientSync syncAndDetach(final FXPatientSync object, final FXPatient patient);
}
