/*
 * Abstract base for entity caches that adds no behaviour of its own. It passes the injector and
 * entity class straight to FXCacheImpl, so every concrete cache below shares that base logic.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.cache.FXAbstractEntityCache;

import com.google.inject.Injector;

public abstract class FXAbstractEntityCacheImpl<T extends FXAbstractEntity> extends FXCacheImpl<T> implements FXAbstractEntityCache<T> {

    public FXAbstractEntityCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

}
