/*
 * DAO contract for FXAbstractEntity types, adding nothing to FXDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

public interface FXAbstractEntityDao<T extends FXAbstractEntity> extends FXDao<T> {
}
