/*
 * Provides the singleton cache for custom result code DTOs, which have no nested links, so caching
 * and detaching come entirely from the abstract entity base class. The injected constructor binds
 * the entity class to FXCustomResultCode, and the other constructor lets a subclass supply its own
 * class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultCodeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXCustomResultCode} DTOs.
 */
@Singleton
public class FXCustomResultCodeCacheImpl<T extends FXCustomResultCode> extends FXAbstractEntityCacheImpl<T> implements FXCustomResultCodeCache<T> {

    public FXCustomResultCodeCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXCustomResultCodeCacheImpl(final Injector injector) {
        this(injector, (Class<T>)FXCustomResultCode.class);
    }

}
