/*
 * DAO contract for FXCustomResultCode, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;

public interface FXCustomResultCodeDao<T extends FXCustomResultCode> extends FXAbstractEntityDao<T> {
}
