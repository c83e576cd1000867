/*
 * Provides the singleton cache for contact template item DTOs, which have no nested links of their
 * own, so all caching and detaching comes from the abstract entity base class. Subclasses can use
 * the two-argument constructor to cache a narrower item type.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContactTemplateItem;
import be.seldetor.emr.dto.javafx.cache.FXContactTemplateItemCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXContactTemplateItem} DTOs.
 */
@Singleton
public class FXContactTemplateItemCacheImpl<T extends FXContactTemplateItem> extends FXAbstractEntityCacheImpl<T> implements FXContactTemplateItemCache<T> {

    public FXContactTemplateItemCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXContactTemplateItemCacheImpl(final Injector injector) {
        this(injector, (Class<T>)FXContactTemplateItem.class);
    }

}
