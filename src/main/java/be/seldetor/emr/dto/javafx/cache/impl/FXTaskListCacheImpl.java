/*
 * Detaches task lists together with their members and their author, all resolved by ID through the
 * user cache. The member ID set becomes an ordered set of detached users. The author ID becomes
 * one detached user, or null.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXTaskListCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.LinkedHashSet;
import java.util.Set;

@Singleton
public class FXTaskListCacheImpl<T extends FXTaskList> extends FXAbstractEntityCacheImpl<T> implements FXTaskListCache<T> {
    
    /**
     * Used for both the member lookups and the author lookup.
     */
    protected final FXUserCache<FXUser> fXUserCache;
    
    public FXTaskListCacheImpl(final Injector injector, 
                               final Class<T> entityClass, 
                               final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
    }
    
    @Inject
    public FXTaskListCacheImpl(final Injector injector, 
                               final FXUserCache<FXUser> fXUserCache) {
        // Injected entry point; the unchecked cast matches only when T is FXTaskList.
        this(injector, (Class<T>) FXTaskList.class, fXUserCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // members 
        Set<Long> membersIDs = attachedEntity.getMembersIDs();
        // The LinkedHashSet keeps the ID order, and IDs the cache cannot resolve are skipped. An
        // empty or wholly unresolved ID set gives an empty member set, never null; the ID set
        // itself must not be null.
        Set<FXUser> membersDetached = new LinkedHashSet<>(membersIDs.size());
        for(Long id : membersIDs) {
            FXUser value = fXUserCache.getDetached(id);
            if(value != null) {
                membersDetached.add(value);
            }
        }
        detachedEntity.setMembers(membersDetached);
        // author
        Long authorID = attachedEntity.getAuthorID();
        if(authorID == null) {
            detachedEntity.setAuthor(null);
        } else {
            // Unlike the members, the author is stored even when the lookup returns null.
            FXUser authorDetached = fXUserCache.getDetached(authorID);
            detachedEntity.setAuthor(authorDetached);
        }
    }

}
