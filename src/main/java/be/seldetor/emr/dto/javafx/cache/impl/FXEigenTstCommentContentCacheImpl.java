/*
 * Singleton cache for FXEigenTstCommentContent entities that inherits everything from
 * FXCommentContentCacheImpl and needs only the injector.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXEigenTstCommentContent;
import be.seldetor.emr.dto.javafx.cache.FXEigenTstCommentContentCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEigenTstCommentContentCacheImpl<T extends FXEigenTstCommentContent> extends
        FXCommentContentCacheImpl<T> implements FXEigenTstCommentContentCache<T> {

    /**
     * Lets a subclass of the content type register its own entity class.
     */
    public FXEigenTstCommentContentCacheImpl(
            final Injector injector,
            final Class<T> entityClass) {
        super(injector,
                entityClass);
    }

    /**
     * Used for injection; it fixes T to the base content class through an unchecked cast.
     */
    @Inject
    public FXEigenTstCommentContentCacheImpl(
            final Injector injector) {
        this(injector,
                (Class<T>) FXEigenTstCommentContent.class);
    }

}
