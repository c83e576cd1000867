/*
 * Detaches message patients using only the inherited FXVersionableEntityCacheImpl behaviour, with
 * no nested links.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.cache.FXMessagePatientCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessagePatientCacheImpl<T extends FXMessagePatient> extends FXVersionableEntityCacheImpl<T> implements FXMessagePatientCache<T> {
    public FXMessagePatientCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Guice entry point; it fixes the class to FXMessagePatient through an unchecked cast, while
     * the other constructor serves subclasses.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXMessagePatientCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXMessagePatient.class);
    }
}
