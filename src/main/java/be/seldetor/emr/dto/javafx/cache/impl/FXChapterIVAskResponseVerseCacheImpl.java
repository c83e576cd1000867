/*
 * Cache for Chapter IV ask response verses that adds nothing to the revisionable entity cache
 * behaviour it inherits, beyond binding the entity class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseVerse;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskResponseVerseCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskResponseVerseCacheImpl<T extends FXChapterIVAskResponseVerse> 
    extends FXRevisionableEntityCacheImpl<T> 
    implements FXChapterIVAskResponseVerseCache<T> {
    
    public FXChapterIVAskResponseVerseCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
    
    /**
     * The injector picks this constructor. The double cast through `Class<?>` turns the fixed
     * verse class into `Class<T>` unchecked.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXChapterIVAskResponseVerseCacheImpl(final Injector injector) {
        this(injector, (Class<T>) (Class<?>) FXChapterIVAskResponseVerse.class);
    }
    
}
