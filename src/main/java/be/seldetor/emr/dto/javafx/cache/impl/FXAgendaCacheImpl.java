/*
 * Singleton cache for agendas whose detach resolves the agenda's user from the stored user id
 * through the injected user cache. The resolved user is set on the detached copy, and a missing id
 * clears it. Nothing is added to the user's collections.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXAgendaCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAgendaCacheImpl<T extends FXAgenda> extends FXVersionableEntityCacheImpl<T> implements FXAgendaCache<T> {

    /**
     * User cache used to turn an agenda's user id into a detached user.
     */
    protected final FXUserCache<FXUser> fXUserCache;

    public FXAgendaCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
    }

    /**
     * The injector uses this constructor, which fixes the entity class to FXAgenda.
     */
    @Inject
    public FXAgendaCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
        this(injector, (Class<T>) FXAgenda.class, fXUserCache);
    }

    /**
     * The inherited nested detach runs before the user link is replaced, and the detached agenda's
     * user is always set here.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        {
            // Only the id is read, so the attached user object is never touched; a null id gives a
            // null user on the detached agenda.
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
