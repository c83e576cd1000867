/*
 * Singleton cache for access-matrix entries whose detach also links the entry to the detached copy
 * of its user. The user is resolved through the injected user cache by the attached user's id. The
 * entry is then added to that user's entry list, so both sides of the relation point at detached
 * objects.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXAccessMatrixEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAccessMatrixEntryCacheImpl<T extends FXAccessMatrixEntry> extends FXVersionableEntityCacheImpl<T> implements FXAccessMatrixEntryCache<T> {

    /**
     * User cache used to resolve the detached user for each entry being detached.
     */
    protected final FXUserCache<FXUser> fXUserCache;

    public FXAccessMatrixEntryCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
    }

    /**
     * The injector uses this constructor, which fixes the entity class to FXAccessMatrixEntry; the
     * cast to Class<T> is needed because the literal is not typed with T.
     */
    @Inject
    public FXAccessMatrixEntryCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
        this(injector, (Class<T>) FXAccessMatrixEntry.class, fXUserCache);
    }

    /**
     * Runs the inherited nested detach first, then always sets the detached entry's user, either
     * to null or to a detached user, so the attached user is never carried over.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        {
            FXUser userAttached = attachedEntity.getUser();
            // A missing user on the attached entry gives a null user on the detached one, and no
            // user lookup happens.
            if (userAttached == null) {
                detachedEntity.setUser(null);
            } else {
                // The user is looked up by id instead of using the attached user object, so the
                // reference comes from the user cache's detached side.
                FXUser userDetached = fXUserCache.getDetached(userAttached.getId());
                // Adds the entry to the detached user's list, so navigating from user to entries
                // on the detached side also reaches this entry.
                userDetached.getAccessMatrixEntries().add(detachedEntity);
                detachedEntity.setUser(userDetached);
            }
        }
    }
}
