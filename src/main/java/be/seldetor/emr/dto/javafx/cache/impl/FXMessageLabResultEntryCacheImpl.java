/*
 * Builds detached lab result entries, linking each to its parent lab result and its result entry.
 * The parent is looked up by ID in the lab result cache, and the entry is appended to the parent's
 * entry list if it is missing. The result entry is detached through a cache picked at runtime from
 * its concrete class. This is the counterpart of FXMessageLabResultCacheImpl, which links entries
 * from the parent's side.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLabResultCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLabResultEntryCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXMessageLabResultEntryCacheImpl<T extends FXMessageLabResultEntry> extends FXVersionableEntityCacheImpl<T> implements FXMessageLabResultEntryCache<T> {
    protected final FXMessageLabResultCache<FXMessageLabResult> fXMessageLabResultCache;

    public FXMessageLabResultEntryCacheImpl(final Injector injector, final Class<T> entityClass, final FXMessageLabResultCache<FXMessageLabResult> fXMessageLabResultCache) {
        super(injector, entityClass);
        this.fXMessageLabResultCache = fXMessageLabResultCache;
    }

    @SuppressWarnings("unchecked")
    @Inject
    public FXMessageLabResultEntryCacheImpl(final Injector injector, final FXMessageLabResultCache<FXMessageLabResult> fXMessageLabResultCache) {
        this(injector, (Class<T>)FXMessageLabResultEntry.class, fXMessageLabResultCache);
    }

    /**
     * The unchecked suppression covers the raw FXCache cast in the resultEntry block.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        {//messageLabResult
            final Long messageLabResultID = attachedEntity.getMessageLabResultID();

            if (messageLabResultID == null) {
                detachedEntity.setMessageLabResult(null);
            } else {
                // When getDetached returns null, the list update is skipped and the copy ends up
                // with a null lab result even though an ID was present.
                final FXMessageLabResult messageLabResultDetached = fXMessageLabResultCache.getDetached(messageLabResultID);

                if (messageLabResultDetached != null) {//might be null
                    final List<FXMessageLabResultEntry> messageLabResultEntries = messageLabResultDetached.getMessageLabResultEntries();

                    // Copy-then-add leaves the parent's existing list object untouched and
                    // prevents duplicates by equals: entries [e1] plus this entry e2 become [e1,
                    // e2], and repeating the call leaves [e1, e2].
                    if (!messageLabResultEntries.contains(detachedEntity)) {
                        final List<FXMessageLabResultEntry> newMessageLabResultEntries = new ArrayList<>(messageLabResultEntries);
                        newMessageLabResultEntries.add(detachedEntity);
                        messageLabResultDetached.setMessageLabResultEntries(newMessageLabResultEntries);
                    }
                }

                detachedEntity.setMessageLabResult(messageLabResultDetached);
            }
        }
        {//resultEntry
            final FXResultEntry resultEntryAttached = attachedEntity.getResultEntry();

            if (resultEntryAttached == null) {
                detachedEntity.setResultEntry(null);
            } else {
                // The cache type comes from FXDomainUtils using the runtime class of the result
                // entry, and the instance comes from the Guice injector, so each FXResultEntry
                // subtype is detached by its own cache; the raw cast fits that cache to
                // FXCache<FXResultEntry>.
                final FXCache<FXResultEntry> cache = (FXCache) injector.getInstance(FXDomainUtils.getFXCache(resultEntryAttached.getClass()));
                final FXResultEntry resultEntryDetached = cache.detach(resultEntryAttached);

                detachedEntity.setResultEntry(resultEntryDetached);
            }
        }
    }
}
