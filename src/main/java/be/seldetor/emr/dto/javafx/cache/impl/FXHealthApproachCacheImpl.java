/*
 * Detaches health approaches, extending the patient-record-item detach with the link to an
 * episode. The episode is not detached from the attached graph. Instead it is looked up by ID
 * among the episode cache's detached objects. The detached approach is then added to that
 * episode's health approach list, so the link holds in both directions on the detached side.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXEpisodeCache;
import be.seldetor.emr.dto.javafx.cache.FXHealthApproachCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXHealthApproachCacheImpl<T extends FXHealthApproach> extends FXPatientRecordItemCacheImpl<T>
    implements FXHealthApproachCache<T> {

  protected final FXEpisodeCache<FXEpisode> fXEpisodeCache;

  public FXHealthApproachCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
      final FXEpisodeCache<FXEpisode> fXEpisodeCache) {
    super(injector, entityClass, fXUserCache, fXPatientCache);
    this.fXEpisodeCache = fXEpisodeCache;
  }

  @Inject
  public FXHealthApproachCacheImpl(
      final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXEpisodeCache<FXEpisode> fXEpisodeCache) {
    this(injector, (Class) FXHealthApproach.class, fXUserCache, fXPatientCache, fXEpisodeCache);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);
    // Only the episode ID is read, so the attached episode object is never touched here.
    Long episodeID = attachedEntity.getEpisodeID();
    if (episodeID == null) {
      detachedEntity.setEpisode(null);
    } else {
      FXEpisode episodeDetached = this.fXEpisodeCache.getDetached(episodeID);
      // If the cache returns no episode for the ID, nothing is added and the approach gets a null
      // episode. For example, if ID 7 is unknown, the result is setEpisode(null).
      if (episodeDetached != null) {
        episodeDetached.getHealthApproaches().add(detachedEntity);
      }
      detachedEntity.setEpisode(episodeDetached);
    }
  }
}
