/*
 * Singleton cache for exam student tenant entities, built directly on FXAbstractEntityCacheImpl
 * with no extra caches or overrides.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.cache.FXExamStudentTenantCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXExamStudentTenantCacheImpl<T extends FXExamStudentTenant> extends
        FXAbstractEntityCacheImpl<T> implements FXExamStudentTenantCache<T> {

    /**
     * Entity-class constructor for subclasses; injection instead calls the one below, which casts
     * the base class to Class<T> without a check.
     */
    public FXExamStudentTenantCacheImpl(
            final Injector injector,
            final Class<T> entityClass) {
        super(injector,
                entityClass);
    }

    @Inject
    public FXExamStudentTenantCacheImpl(
            final Injector injector) {
        this(injector,
                (Class<T>) FXExamStudentTenant.class);
    }

}
