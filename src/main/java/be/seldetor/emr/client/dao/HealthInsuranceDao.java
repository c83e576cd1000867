/*
 * Declares queries for a patient's health insurance records: all of them, the single latest, the
 * latest active one, or those tied to a given date.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;
import java.util.List;

public interface HealthInsuranceDao extends AbstractEntityDao<FXHealthInsurance> {

    List<FXHealthInsurance> findByPatient(FXPatient patient);

    FXHealthInsurance findLatestByPatient(FXPatient patient);

    FXHealthInsurance findLatestActiveByPatient(FXPatient patient);

    List<FXHealthInsurance> findByPatientAndDate(FXPatient patient, Date date);
}
