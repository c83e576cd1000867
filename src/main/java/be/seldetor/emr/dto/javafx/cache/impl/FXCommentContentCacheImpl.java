/*
 * Abstract base for comment content caches with no behaviour of its own. Concrete subclasses
 * supply the entity class and are what `FXCommentModuleCacheImpl` looks up per content type.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCommentContent;
import be.seldetor.emr.dto.javafx.cache.FXCommentContentCache;

import com.google.inject.Injector;

public abstract class FXCommentContentCacheImpl<T extends FXCommentContent> extends FXAbstractEntityCacheImpl<T>
    implements FXCommentContentCache<T> {

    public FXCommentContentCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
    
}
