/*
 * Abstract cache base for access-to entities. After the inherited detach, it resolves the user
 * from the stored user id through the user cache and sets it on the detached copy, or clears it
 * when no id is set. Unlike the access-matrix cache, it does not add the entity to any collection
 * on the user.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXAccessToCacheImpl<T extends FXAccessTo> extends FXAbstractEntityCacheImpl<T> implements FXAccessToCache<T> {

    /**
     * User cache that turns the stored user id into a detached user.
     */
    protected final FXUserCache<FXUser> fXUserCache;

    public FXAccessToCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        {
            // Works from the id alone, so the attached user object is never read; for example, an
            // id of null gives a null user, and an id of 5 gives the user cache's detached user 5.
            Long userID = attachedEntity.getUserID();
            if (userID == null) {
                detachedEntity.setUser(null);
            } else {
                FXUser userDetached = fXUserCache.getDetached(userID);
                detachedEntity.setUser(userDetached);
            }
        }
    }
}
