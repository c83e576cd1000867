/*
 * DAO contract for FXContraIndication, adding nothing beyond FXRiskDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXContraIndication;

public interface FXContraIndicationDao<T extends FXContraIndication> extends FXRiskDao<T> {
}
