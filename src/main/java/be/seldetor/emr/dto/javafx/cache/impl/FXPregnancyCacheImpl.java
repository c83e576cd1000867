/*
 * Produces detached pregnancy objects, adding the episode and father links to the
 * patient-record-item detach logic. Each link is read as an ID from the attached pregnancy. A
 * non-null ID is replaced by the object returned from the matching cache's getDetached, and a null
 * ID clears the link. The episode uses the cache passed to this class, and the father uses the
 * patient cache held by the superclass.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXEpisodeCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyCacheImpl<T extends FXPregnancy> extends FXPatientRecordItemCacheImpl<T> implements FXPregnancyCache<T> {
    protected final FXEpisodeCache<FXEpisode> fXEpisodeCache;

    public FXPregnancyCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXEpisodeCache<FXEpisode> fXEpisodeCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache);
        this.fXEpisodeCache = fXEpisodeCache;
    }

    @Inject
    public FXPregnancyCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXEpisodeCache<FXEpisode> fXEpisodeCache) {
        // Fixes the entity class to FXPregnancy for injection; the raw cast is unchecked because
        // FXPregnancy.class is not a Class<T>.
        this(injector, (Class) FXPregnancy.class, fXUserCache, fXPatientCache, fXEpisodeCache);
    }

    /**
     * Calls the superclass first so that the inherited references are set before the
     * pregnancy-specific ones; the episode and father steps do not depend on each other.
     */
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // Episode
        Long episodeID = attachedEntity.getEpisodeID();
        // A null episode ID explicitly sets the detached episode to null, so the copy never keeps
        // an episode from elsewhere.
        if (episodeID == null) {
            detachedEntity.setEpisode(null);
        } else {
            FXEpisode episodeDetached = this.fXEpisodeCache.getDetached(episodeID);
            detachedEntity.setEpisode(episodeDetached);
        }
        // Father
        Long fatherID = attachedEntity.getFatherID();
        // The father is resolved through the patient cache, so a father ID of 7 becomes whatever
        // fXPatientCache.getDetached(7) returns.
        if (fatherID == null) {
            detachedEntity.setFather(null);
        } else {
            FXPatient fatherDetached = this.fXPatientCache.getDetached(fatherID);
            detachedEntity.setFather(fatherDetached);
        }
    }
}
