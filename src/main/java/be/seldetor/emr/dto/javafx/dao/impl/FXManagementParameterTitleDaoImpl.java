/*
 * Concrete DAO for FXManagementParameterTitle with the plain inherited behaviour of
 * FXAbstractEntityDaoImpl. It has no nested or container handling of its own.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXManagementParameterTitle;
import be.seldetor.emr.dto.javafx.dao.FXManagementParameterTitleDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXManagementParameterTitleDaoImpl<T extends FXManagementParameterTitle> extends FXAbstractEntityDaoImpl<T> implements FXManagementParameterTitleDao<T> {

    public FXManagementParameterTitleDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXManagementParameterTitleDaoImpl(final Injector injector) {
        // Fixes the entity class to FXManagementParameterTitle through an unchecked cast to T.
        this(injector, (Class<T>) FXManagementParameterTitle.class);
    }

}
