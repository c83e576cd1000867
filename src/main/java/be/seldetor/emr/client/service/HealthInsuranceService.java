/*
 * CRUD service for FXHealthInsurance with three patient lookups: the single latest record, all
 * records, and the records matching a given Date. The last two return lists.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;
import java.util.List;

public interface HealthInsuranceService extends CRUDService<FXHealthInsurance> {

    FXHealthInsurance findLatest(FXPatient fxPatient);

    List<FXHealthInsurance> findByPatient(FXPatient fxPatient);

    List<FXHealthInsurance> findByDate(FXPatient fxPatient, Date date);
}
