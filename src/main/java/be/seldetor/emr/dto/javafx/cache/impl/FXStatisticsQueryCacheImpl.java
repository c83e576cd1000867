/*
 * Detaches statistics queries, which are versionable entities, together with their author and
 * their external query blocks. Both references are taken from the attached objects and passed to
 * the other caches' detach methods instead of being looked up by ID. Each one therefore becomes a
 * detached copy made from what the query holds. No back-reference from a block or the author to
 * the query is set.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXExternalQueryBlockCache;
import be.seldetor.emr.dto.javafx.cache.FXStatisticsQueryCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXStatisticsQueryCacheImpl<T extends FXStatisticsQuery> extends FXVersionableEntityCacheImpl<T> implements FXStatisticsQueryCache<T> {
    
    /**
     * Detaches the author object that the query holds.
     */
    protected final FXUserCache<FXUser> fXUserCache;
    /**
     * Detaches each external query block, one call per block.
     */
    protected final FXExternalQueryBlockCache<FXExternalQueryBlock> fXExternalQueryBlockCache;
    
    public FXStatisticsQueryCacheImpl(final Injector injector, 
                                      final Class<T> entityClass, 
                                      final FXUserCache<FXUser> fXUserCache, 
                                      final FXExternalQueryBlockCache<FXExternalQueryBlock> fXExternalQueryBlockCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
        this.fXExternalQueryBlockCache = fXExternalQueryBlockCache;
    }
    
    @Inject
    public FXStatisticsQueryCacheImpl(final Injector injector, 
                                      final FXUserCache<FXUser> fXUserCache, 
                                      final FXExternalQueryBlockCache<FXExternalQueryBlock> fXExternalQueryBlockCache) {
        // Injected entry point; the unchecked cast matches only when T is FXStatisticsQuery, and
        // subclasses use the other constructor.
        this(injector, (Class<T>) FXStatisticsQuery.class, fXUserCache,  fXExternalQueryBlockCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The versionable superclass runs first, before the query's own references are filled.
        super.detachNested(attachedEntity, detachedEntity);
        // author
        FXUser authorAttached = attachedEntity.getAuthor();
        // A missing author clears the field on the copy, so no author from elsewhere survives.
        if(authorAttached == null) {
            detachedEntity.setAuthor(null);
        } else {
            // detach receives the attached user object itself, not an ID, unlike the ID-based
            // getDetached lookups in the sibling caches.
            FXUser authorDetached = fXUserCache.detach(authorAttached);
            detachedEntity.setAuthor(authorDetached);
        }
        // externalQueryBlocks
        List<FXExternalQueryBlock> externalQueryBlocksAttached = attachedEntity.getExternalQueryBlocks();
        // The attached list must not be null; the copy has the same size and order, one detached
        // block for each attached block.
        List<FXExternalQueryBlock> externalQueryBlocksDetached  = new ArrayList<>(externalQueryBlocksAttached.size());
        for(FXExternalQueryBlock valueAttached : externalQueryBlocksAttached) {
            FXExternalQueryBlock valueDetached = fXExternalQueryBlockCache.detach(valueAttached);
            externalQueryBlocksDetached.add(valueDetached);
        }
        // A new list is always set, so the copy never shares a list object with the attached
        // query.
        detachedEntity.setExternalQueryBlocks(externalQueryBlocksDetached);
    }

}
