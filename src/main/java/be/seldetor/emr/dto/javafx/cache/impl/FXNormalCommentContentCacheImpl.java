/*
 * Detaches normal comment contents by reusing FXCommentContentCacheImpl unchanged, only binding
 * the entity class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXNormalCommentContent;
import be.seldetor.emr.dto.javafx.cache.FXNormalCommentContentCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXNormalCommentContentCacheImpl<T extends FXNormalCommentContent> extends FXCommentContentCacheImpl<T> implements FXNormalCommentContentCache<T> {
    public FXNormalCommentContentCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Guice constructor; the cast to Class<T> is unchecked, and subclasses use the constructor
     * that takes their own class.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXNormalCommentContentCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXNormalCommentContent.class);
    }
}
