/*
 * Detaches moments of intake with the plain FXAbstractEntityCacheImpl behaviour, unlike the
 * message caches here, which build on FXVersionableEntityCacheImpl.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMomentOfIntakeCacheImpl<T extends FXMomentOfIntake> extends FXAbstractEntityCacheImpl<T> implements FXMomentOfIntakeCache<T> {
    public FXMomentOfIntakeCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Guice constructor that fixes the class to FXMomentOfIntake by an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXMomentOfIntakeCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXMomentOfIntake.class);
    }
}
