/*
 * Data-access object for custom result codes, bound as a Guice singleton. All of its behaviour is
 * inherited from FXAbstractEntityDaoImpl, and this class only supplies the entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultCodeDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXCustomResultCodeDao implementation.
 *
 * @param <T> java bean that implements the FXCustomResultCode interface
 */
@Singleton
public class FXCustomResultCodeDaoImpl<T extends FXCustomResultCode> extends FXAbstractEntityDaoImpl<T> implements FXCustomResultCodeDao<T> {

    public FXCustomResultCodeDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Injection constructor; the unchecked cast fixes the entity class to the FXCustomResultCode
     * interface.
     */
    @Inject
    public FXCustomResultCodeDaoImpl(final Injector injector) {
        this(injector, (Class<T>) FXCustomResultCode.class);
    }
}
