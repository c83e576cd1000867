/*
 * Provides the singleton cache for custom indication DTOs on top of the versionable entity base
 * class, with no nested links. FXCustomMedicationTemplateCacheImpl fetches detached indications
 * from this cache by ID and adds the detached template to each one.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.cache.FXCustomIndicationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXCustomIndication} DTOs.
 */
@Singleton
public class FXCustomIndicationCacheImpl<T extends FXCustomIndication> extends FXVersionableEntityCacheImpl<T> implements FXCustomIndicationCache<T> {

    public FXCustomIndicationCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXCustomIndicationCacheImpl(final Injector injector) {
        this(injector, (Class<T>)FXCustomIndication.class);
    }

}
