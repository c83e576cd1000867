/*
 * Singleton cache for result titles; all nested detaching, including the custom result code, comes
 * from the result entry parent.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultCodeCache;
import be.seldetor.emr.dto.javafx.cache.FXResultTitleCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXResultTitleCacheImpl<T extends FXResultTitle> extends FXResultEntryCacheImpl<T> implements FXResultTitleCache<T> {
    public FXResultTitleCacheImpl(final Injector injector, final Class<T> entityClass, final FXCustomResultCodeCache<FXCustomResultCode> fXCustomResultCodeCache) {
        super(injector, entityClass, fXCustomResultCodeCache);
    }

    @Inject
    public FXResultTitleCacheImpl(final Injector injector, final FXCustomResultCodeCache<FXCustomResultCode> fXCustomResultCodeCache) {
        // The unchecked cast fixes the entity class to FXResultTitle. The three-argument
        // constructor lets a subclass supply its own class while sharing the same custom code
        // cache.
        this(injector, (Class<T>) FXResultTitle.class, fXCustomResultCodeCache);
    }
}
