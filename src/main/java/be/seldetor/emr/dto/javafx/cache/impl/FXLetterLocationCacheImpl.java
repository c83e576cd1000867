/*
 * Detaches letter locations as revisionable entities, together with their optional sub-location,
 * which is copied through the sub-location cache. The letter, lab result and receiver caches call
 * detach on FXLetterLocationCache for their locations. A change here therefore reaches senders,
 * requestors, researchers and receiver locations alike.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.cache.FXLetterLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterSubLocationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterLocationCacheImpl<T extends FXLetterLocation> extends FXRevisionableEntityCacheImpl<T> implements FXLetterLocationCache<T> {

    /**
     * Copies the nested sub-location of each location.
     */
    protected final FXLetterSubLocationCache<FXLetterSubLocation> fXLetterSubLocationCache;

    public FXLetterLocationCacheImpl(final Injector injector, final Class<T> entityClass, final FXLetterSubLocationCache<FXLetterSubLocation> fXLetterSubLocationCache) {
        super(injector, entityClass);

        this.fXLetterSubLocationCache = fXLetterSubLocationCache;
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXLetterLocation.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXLetterLocationCacheImpl(final Injector injector, final FXLetterSubLocationCache<FXLetterSubLocation> fXLetterSubLocationCache) {
        this(injector, (Class<T>) (Class) FXLetterLocation.class, fXLetterSubLocationCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The revisionable fields from the superclass are set before the sub-location.
        super.detachNested(attachedEntity, detachedEntity);

        FXLetterSubLocation letterSubLocationAttached = attachedEntity.getLetterSubLocation();
        // A null sub-location stays null. Otherwise it is detached as a full copy, with no
        // back-link to the location.
        if (letterSubLocationAttached == null) {
            detachedEntity.setLetterSubLocation(null);
        } else {
            FXLetterSubLocation letterSubLocationDetached = fXLetterSubLocationCache.detach(letterSubLocationAttached);

            detachedEntity.setLetterSubLocation(letterSubLocationDetached);
        }
    }

}
