/*
 * DAO contract for FXCoMorbidity, adding nothing beyond FXContraIndicationDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCoMorbidity;

public interface FXCoMorbidityDao<T extends FXCoMorbidity> extends FXContraIndicationDao<T> {
}
