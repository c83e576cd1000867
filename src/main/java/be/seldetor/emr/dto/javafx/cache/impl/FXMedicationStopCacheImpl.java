/*
 * Caches FXMedicationStop entities and, after the inherited detach, fills in the detached copy's
 * author. Unlike other nested references, the author is not detached from an attached object. It
 * is fetched from the user cache by the stop's author ID.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXMedicationStopCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationStopCacheImpl<T extends FXMedicationStop> extends FXAbstractEntityCacheImpl<T>
        implements FXMedicationStopCache<T> {

    /**
     * Resolves authors by ID during detach and is set once at construction.
     */
    protected final FXUserCache<FXUser> fXUserCache;

    public FXMedicationStopCacheImpl(final Injector injector, final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
    }

    @Inject
    public FXMedicationStopCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
        this(injector, (Class<T>) (Class<?>) FXMedicationStop.class, fXUserCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final Long authorID = attachedEntity.getAuthorID();
        // With no author ID the copy gets no author, and the user cache is not consulted.
        if (authorID == null) {
            detachedEntity.setAuthor(null);
        } else {
            // getDetached looks the user up by ID, so the attached stop's own author reference is
            // never read here.
            final FXUser authorDetached = fXUserCache.getDetached(authorID);
            detachedEntity.setAuthor(authorDetached);
        }
    }
}
