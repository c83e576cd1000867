/*
 * Provides the singleton cache for contact template access-to DTOs and relies entirely on the
 * access-to base class, which takes only the user cache. FXContactTemplateCacheImpl detaches each
 * template's access-to entries through this cache and then links each copy back to the detached
 * template.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContactTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXContactTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXContactTemplateAccessTo} DTOs.
 */
@Singleton
public class FXContactTemplateAccessToCacheImpl<T extends FXContactTemplateAccessTo> extends FXAccessToCacheImpl<T> implements FXContactTemplateAccessToCache<T> {

    public FXContactTemplateAccessToCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass, fXUserCache);
    }

    @Inject
    public FXContactTemplateAccessToCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
        // The unchecked cast binds T to FXContactTemplateAccessTo, since a class literal cannot
        // carry a type parameter.
        this(injector, (Class<T>)FXContactTemplateAccessTo.class, fXUserCache);
    }

}
