/*
 * Caches letter metadata, which has no nested references of its own, so nothing is added to the
 * revisionable superclass. The link to the letter is set by the letter cache after detaching.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.cache.FXLetterMetadataCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterMetadataCacheImpl<T extends FXLetterMetadata> extends FXRevisionableEntityCacheImpl<T> implements FXLetterMetadataCache<T> {

    public FXLetterMetadataCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXLetterMetadata.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXLetterMetadataCacheImpl(final Injector injector) {
        this(injector, (Class<T>) (Class) FXLetterMetadata.class);
    }

}
