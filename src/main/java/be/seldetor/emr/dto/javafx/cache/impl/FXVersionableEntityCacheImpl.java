/*
 * Abstract base for versionable-entity caches that adds nothing to FXAbstractEntityCacheImpl and
 * only forwards the injector and entity class upward.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXVersionableEntity;
import be.seldetor.emr.dto.javafx.cache.FXVersionableEntityCache;

import com.google.inject.Injector;

public abstract class FXVersionableEntityCacheImpl<T extends FXVersionableEntity> extends FXAbstractEntityCacheImpl<T> implements FXVersionableEntityCache<T> {
    public FXVersionableEntityCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
}
