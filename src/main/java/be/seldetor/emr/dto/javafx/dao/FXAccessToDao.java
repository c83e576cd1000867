/*
 * DAO contract for FXAccessTo, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAccessTo;

public interface FXAccessToDao<T extends FXAccessTo> extends FXAbstractEntityDao<T> {
}
