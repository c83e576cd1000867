/*
 * Singleton cache for RefWaarde comment content that adds no nested detaching of its own and
 * relies entirely on the comment-content cache it extends, needing only the injector and the
 * entity class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXRefWaardeCommentContent;
import be.seldetor.emr.dto.javafx.cache.FXRefWaardeCommentContentCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXRefWaardeCommentContentCacheImpl<T extends FXRefWaardeCommentContent> extends FXCommentContentCacheImpl<T> implements FXRefWaardeCommentContentCache<T> {
    public FXRefWaardeCommentContentCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXRefWaardeCommentContentCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXRefWaardeCommentContent.class);
    }
}
