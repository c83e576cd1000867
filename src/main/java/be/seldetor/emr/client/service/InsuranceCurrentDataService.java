/*
 * CRUD service for FXInsuranceCurrentData whose only added call returns one record per patient,
 * not a list.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface InsuranceCurrentDataService extends CRUDService<FXInsuranceCurrentData> {
    FXInsuranceCurrentData findByPatient(final FXPatient fxPatient);
}
