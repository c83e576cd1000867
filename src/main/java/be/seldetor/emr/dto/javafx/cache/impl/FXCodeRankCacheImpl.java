/*
 * Cache for code ranks built on the base abstract entity cache with no nested detaching. Only the
 * entity class is set here.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodeRank;
import be.seldetor.emr.dto.javafx.cache.FXCodeRankCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCodeRankCacheImpl<T extends FXCodeRank> extends FXAbstractEntityCacheImpl<T>
    implements FXCodeRankCache<T> {

    public FXCodeRankCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
    
    /**
     * Injector entry point; it narrows `FXCodeRank.class` to `Class<T>` via an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXCodeRankCacheImpl(final Injector injector) {
        this(injector, (Class<T>) (Class<?>) FXCodeRank.class);
    }
    
}
