/*
 * Detaches result values. After the parent handles the custom code, the custom unit is detached
 * through its own cache, and every reference scope is then detached one by one into a fresh list.
 * Each detached scope gets its back-reference pointed at the detached value, so that link always
 * goes copy to copy and never back to the attached value. The attached list is read but never
 * modified.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXCustomResultUnit;
import be.seldetor.emr.dto.javafx.FXResultReferenceScope;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultCodeCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultUnitCache;
import be.seldetor.emr.dto.javafx.cache.FXResultReferenceScopeCache;
import be.seldetor.emr.dto.javafx.cache.FXResultValueCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXResultValueCacheImpl<T extends FXResultValue> extends FXResultEntryCacheImpl<T> implements FXResultValueCache<T> {
    protected final FXCustomResultUnitCache<FXCustomResultUnit> fXCustomResultUnitCache;
    protected final FXResultReferenceScopeCache<FXResultReferenceScope> fXResultReferenceScopeCache;

    public FXResultValueCacheImpl(final Injector injector, final Class<T> entityClass, final FXCustomResultCodeCache<FXCustomResultCode> fXCustomResultCodeCache, final FXCustomResultUnitCache<FXCustomResultUnit> fXCustomResultUnitCache, final FXResultReferenceScopeCache<FXResultReferenceScope> fXResultReferenceScopeCache) {
        super(injector, entityClass, fXCustomResultCodeCache);
        this.fXCustomResultUnitCache = fXCustomResultUnitCache;
        this.fXResultReferenceScopeCache = fXResultReferenceScopeCache;
    }

    @Inject
    public FXResultValueCacheImpl(final Injector injector, final FXCustomResultCodeCache<FXCustomResultCode> fXCustomResultCodeCache, final FXCustomResultUnitCache<FXCustomResultUnit> fXCustomResultUnitCache, final FXResultReferenceScopeCache<FXResultReferenceScope> fXResultReferenceScopeCache) {
        this(injector, (Class<T>) FXResultValue.class, fXCustomResultCodeCache, fXCustomResultUnitCache, fXResultReferenceScopeCache);
    }


    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        FXCustomResultUnit customUnitAttached = attachedEntity.getCustomUnit();
        if (customUnitAttached == null) {
            detachedEntity.setCustomUnit(null);
        } else {
            FXCustomResultUnit customUnitDetached = fXCustomResultUnitCache.detach(customUnitAttached);
            detachedEntity.setCustomUnit(customUnitDetached);
        }

        List<FXResultReferenceScope> resultReferenceScopesAttached = attachedEntity.getResultReferenceScopes();
        // The attached list must not be null, since size() is called on it before the loop. An
        // empty list yields an empty, non-null list on the copy. Capacity matches the source, so
        // no resize happens while filling.
        List<FXResultReferenceScope> resultReferenceScopesDetached = new ArrayList<>(resultReferenceScopesAttached.size());
        for (FXResultReferenceScope valueAttached : resultReferenceScopesAttached) {
            FXResultReferenceScope valueDetached = fXResultReferenceScopeCache.detach(valueAttached);
            // Example: a value with three scopes produces three detach calls, and each returned
            // scope gets its result value set to this copy, kept in the original order.
            valueDetached.setResultValue(detachedEntity);
            resultReferenceScopesDetached.add(valueDetached);
        }
        // Replaces the list wholesale rather than adding to any list the copy already holds.
        detachedEntity.setResultReferenceScopes(resultReferenceScopesDetached);
    }
}
