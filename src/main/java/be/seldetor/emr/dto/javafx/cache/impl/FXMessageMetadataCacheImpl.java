/*
 * Detaches message metadata using only the inherited FXVersionableEntityCacheImpl behaviour, with
 * no nested links.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.cache.FXMessageMetadataCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageMetadataCacheImpl<T extends FXMessageMetadata> extends FXVersionableEntityCacheImpl<T> implements FXMessageMetadataCache<T> {
    public FXMessageMetadataCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Guice entry point; it fixes the class to FXMessageMetadata through an unchecked cast, while
     * the other constructor serves subclasses.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXMessageMetadataCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXMessageMetadata.class);
    }
}
