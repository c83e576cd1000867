/*
 * DAO contract for FXCustomResultUnit, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCustomResultUnit;

public interface FXCustomResultUnitDao<T extends FXCustomResultUnit> extends FXAbstractEntityDao<T> {
}
