/*
 * Singleton cache for result reference scopes that performs only the base entity detach. The link
 * from each scope back to its result value is set by the result value cache when it copies the
 * scope list.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXResultReferenceScope;
import be.seldetor.emr.dto.javafx.cache.FXResultReferenceScopeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXResultReferenceScopeCacheImpl<T extends FXResultReferenceScope> extends FXAbstractEntityCacheImpl<T> implements FXResultReferenceScopeCache<T> {
    public FXResultReferenceScopeCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXResultReferenceScopeCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXResultReferenceScope.class);
    }
}
