/*
 * Lists a patient's sync records and saves one against its patient through sync, beside the
 * generic entity operations.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;

import java.util.List;

public interface PatientSyncDao extends AbstractEntityDao<FXPatientSync> {

    List<FXPatientSync> findByPatient(FXPatient fxPatient);

    FXPatientSync sync(FXPatientSync fxPatientSync, FXPatient fxPatient);
}
