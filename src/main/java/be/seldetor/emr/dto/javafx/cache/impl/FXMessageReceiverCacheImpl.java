/*
 * Builds detached message receivers with their user and location filled in. The user is looked up
 * by ID in the user cache, and the location is passed to the location cache's detach. The link
 * back to the owning message is set by FXMessageCacheImpl, not here.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXMessageLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageReceiverCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * A shared singleton holding the same kinds of location and user caches that the message cache
 * uses.
 */
@Singleton
public class FXMessageReceiverCacheImpl<T extends FXMessageReceiver> extends FXVersionableEntityCacheImpl<T> implements FXMessageReceiverCache<T> {
    protected final FXMessageLocationCache<FXMessageLocation> fXMessageLocationCache;
    protected final FXUserCache<FXUser> fXUserCache;

    public FXMessageReceiverCacheImpl(final Injector injector, final Class<T> entityClass, final FXMessageLocationCache<FXMessageLocation> fXMessageLocationCache, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass);
        this.fXMessageLocationCache = fXMessageLocationCache;
        this.fXUserCache = fXUserCache;
    }

    @SuppressWarnings("unchecked")
    @Inject
    public FXMessageReceiverCacheImpl(final Injector injector, final FXMessageLocationCache<FXMessageLocation> fXMessageLocationCache, final FXUserCache<FXUser> fXUserCache) {
        this(injector, (Class<T>) FXMessageReceiver.class, fXMessageLocationCache, fXUserCache);
    }

    /**
     * Runs the inherited detach first, then sets each reference, writing null when the attached
     * side has none.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        {//user
            final Long userID = attachedEntity.getUserID();

            if (userID == null) {
                detachedEntity.setUser(null);
            } else {
                // Stores whatever getDetached returns for the ID, without adding the receiver to
                // anything on the user side.
                final FXUser userDetached = fXUserCache.getDetached(userID);
                detachedEntity.setUser(userDetached);
            }
        }

        {//location
            final FXMessageLocation locationAttached = attachedEntity.getLocation();

            if (locationAttached == null) {
                detachedEntity.setLocation(null);
            } else {
                // The location is detached as an object, not looked up by ID.
                final FXMessageLocation locationDetached = fXMessageLocationCache.detach(locationAttached);
                detachedEntity.setLocation(locationDetached);
            }
        }
    }
}
