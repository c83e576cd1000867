/*
 * Gives the generic entity operations for FXInsuranceCurrentData plus one lookup that returns a
 * single record per patient, not a list.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface InsuranceCurrentDataDao extends AbstractEntityDao<FXInsuranceCurrentData> {

    FXInsuranceCurrentData findByPatient(FXPatient patient);
}
