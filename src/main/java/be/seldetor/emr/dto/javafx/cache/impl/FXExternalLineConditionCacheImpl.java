/*
 * Singleton cache for external line conditions, derived from FXVersionableEntityCacheImpl rather
 * than the plain abstract entity cache. It has no overrides and only the injector as a dependency.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.cache.FXExternalLineConditionCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXExternalLineConditionCacheImpl<T extends FXExternalLineCondition> extends
        FXVersionableEntityCacheImpl<T> implements FXExternalLineConditionCache<T> {

    public FXExternalLineConditionCacheImpl(
            final Injector injector,
            final Class<T> entityClass) {
        super(injector,
                entityClass);
    }

    /**
     * Picked for injection; passes the base class as Class<T> with an unchecked cast.
     */
    @Inject
    public FXExternalLineConditionCacheImpl(
            final Injector injector) {
        this(injector,
                (Class<T>) FXExternalLineCondition.class);
    }

}
