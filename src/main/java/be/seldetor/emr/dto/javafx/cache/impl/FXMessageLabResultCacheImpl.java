/*
 * Builds detached lab results by rebuilding their entry list. Each attached entry goes through the
 * entry cache's detach, is pointed back at the detached lab result, and the new list replaces the
 * one on the copy. The entry cache links entries to their parent from the other direction.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;
import be.seldetor.emr.dto.javafx.cache.FXMessageLabResultCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLabResultEntryCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXMessageLabResultCacheImpl<T extends FXMessageLabResult> extends FXVersionableEntityCacheImpl<T> implements FXMessageLabResultCache<T> {
    protected final FXMessageLabResultEntryCache<FXMessageLabResultEntry> fXMessageLabResultEntryCache;

    public FXMessageLabResultCacheImpl(final Injector injector, final Class<T> entityClass, final FXMessageLabResultEntryCache<FXMessageLabResultEntry> fXMessageLabResultEntryCache) {
        super(injector, entityClass);
        this.fXMessageLabResultEntryCache = fXMessageLabResultEntryCache;
    }

    @SuppressWarnings("unchecked")
    @Inject
    public FXMessageLabResultCacheImpl(final Injector injector, final FXMessageLabResultEntryCache<FXMessageLabResultEntry> fXMessageLabResultEntryCache) {
        this(injector, (Class<T>) FXMessageLabResult.class, fXMessageLabResultEntryCache);
    }

    /**
     * Runs the inherited detach first; the attached entry list must be non-null, since its size is
     * read before iterating.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        {//messageLabResultEntries
            final List<FXMessageLabResultEntry> messageLabResultEntriesAttached = attachedEntity.getMessageLabResultEntries();

            // A fresh list keeps the source order; an empty source gives an empty detached list.
            final List<FXMessageLabResultEntry> messageLabResultEntriesDetached = new ArrayList<>(messageLabResultEntriesAttached.size());

            for (final FXMessageLabResultEntry valueAttached : messageLabResultEntriesAttached) {
                final FXMessageLabResultEntry valueDetached = fXMessageLabResultEntryCache.detach(valueAttached);
                // Back-reference to the detached parent rather than the attached one.
                valueDetached.setMessageLabResult(detachedEntity);
                messageLabResultEntriesDetached.add(valueDetached);
            }

            detachedEntity.setMessageLabResultEntries(messageLabResultEntriesDetached);
        }
    }
}
