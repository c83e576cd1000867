/*
 * Abstract base DAO for FXAbstractEntity subtypes; it only passes the injector and entity class up
 * to FXDaoImpl and adds no behaviour of its own.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;

import com.google.inject.Injector;

public abstract class FXAbstractEntityDaoImpl<T extends FXAbstractEntity> extends FXDaoImpl<T> implements FXAbstractEntityDao<T> {

    public FXAbstractEntityDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
}
