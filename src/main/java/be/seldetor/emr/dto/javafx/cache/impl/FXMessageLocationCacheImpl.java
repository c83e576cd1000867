/*
 * Detaches message locations using only the behaviour inherited from FXVersionableEntityCacheImpl,
 * with no nested links.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.cache.FXMessageLocationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageLocationCacheImpl<T extends FXMessageLocation> extends FXVersionableEntityCacheImpl<T> implements FXMessageLocationCache<T> {
    public FXMessageLocationCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Guice entry point; it fixes the class to FXMessageLocation through an unchecked cast, while
     * the other constructor lets subclasses pass their own.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXMessageLocationCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXMessageLocation.class);
    }
}
