/*
 * Singleton cache for document ranks with no added behaviour. Storage and detaching are inherited
 * from FXAbstractEntityCacheImpl, and no other caches are needed.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.cache.FXDocumentRankCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXDocumentRankCacheImpl<T extends FXDocumentRank> extends FXAbstractEntityCacheImpl<T>
        implements FXDocumentRankCache<T> {

    public FXDocumentRankCacheImpl(
            final Injector injector,
            final Class<T> entityClass) {
        super(injector,
                entityClass);
    }

    /**
     * The constructor used for injection; its cast to Class<T> is unchecked.
     */
    @Inject
    public FXDocumentRankCacheImpl(
            final Injector injector) {
        this(injector,
                (Class<T>) FXDocumentRank.class);
    }

}
