/*
 * Abstract link between the base entity cache and revisionable entities; it adds no detach logic
 * and only forwards the injector and entity class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.cache.FXRevisionableEntityCache;

import com.google.inject.Injector;

public abstract class FXRevisionableEntityCacheImpl<T extends FXRevisionableEntity> extends FXAbstractEntityCacheImpl<T> implements FXRevisionableEntityCache<T> {
    public FXRevisionableEntityCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
}
