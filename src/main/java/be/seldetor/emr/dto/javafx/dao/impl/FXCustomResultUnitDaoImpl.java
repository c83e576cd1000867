/*
 * Data-access object for custom result units, bound as a Guice singleton. All of its behaviour is
 * inherited from FXAbstractEntityDaoImpl, and this class only supplies the entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultUnit;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultUnitDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXCustomResultUnitDao implementation.
 *
 * @param <T> java bean that implements the FXCustomResultUnit interface
 */
@Singleton
public class FXCustomResultUnitDaoImpl<T extends FXCustomResultUnit> extends FXAbstractEntityDaoImpl<T> implements FXCustomResultUnitDao<T> {

    public FXCustomResultUnitDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Injection constructor; the unchecked cast fixes the entity class to the FXCustomResultUnit
     * interface.
     */
    @Inject
    public FXCustomResultUnitDaoImpl(final Injector injector) {
        this(injector, (Class<T>) FXCustomResultUnit.class);
    }
}
