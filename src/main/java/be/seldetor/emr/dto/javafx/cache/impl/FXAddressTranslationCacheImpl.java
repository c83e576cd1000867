/*
 * Singleton cache for address translations with no nested links of its own; the address
 * back-reference is set by the address cache when it detaches translations.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.cache.FXAddressTranslationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAddressTranslationCacheImpl<T extends FXAddressTranslation> extends FXVersionableEntityCacheImpl<T> implements FXAddressTranslationCache<T> {

    public FXAddressTranslationCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * The injector uses this constructor, which fixes the entity class to FXAddressTranslation
     * through the cast to Class<T>.
     */
    @Inject
    public FXAddressTranslationCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXAddressTranslation.class);
    }
}
