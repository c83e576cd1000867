/*
 * Provides the singleton cache for custom result unit DTOs, which have no nested links, so caching
 * and detaching come entirely from the abstract entity base class. The injected constructor binds
 * the entity class to FXCustomResultUnit, and the other constructor lets a subclass supply its own
 * class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultUnit;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultUnitCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXCustomResultUnit} DTOs.
 */
@Singleton
public class FXCustomResultUnitCacheImpl<T extends FXCustomResultUnit> extends FXAbstractEntityCacheImpl<T> implements FXCustomResultUnitCache<T> {

    public FXCustomResultUnitCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXCustomResultUnitCacheImpl(final Injector injector) {
        this(injector, (Class<T>)FXCustomResultUnit.class);
    }

}
