/*
 * Data access object for FXHealthApproach entities that extends the patient record item DAO and
 * links each approach to its upstream FXEpisode. Detaching asks the episode DAO for the episode's
 * detached counterpart and adds the approach to that episode's health approaches. Attaching
 * resolves the episode first by the stored episode id through findById and otherwise through
 * getAttached. Only detach and attach are overridden; the other hooks, such as sync and
 * containment, are inherited unchanged.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXEpisodeDao;
import be.seldetor.emr.dto.javafx.dao.FXHealthApproachDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXHealthApproach instances.
 */
@Singleton
public class FXHealthApproachDaoImpl<T extends FXHealthApproach> extends FXPatientRecordItemDaoImpl<T>
    implements FXHealthApproachDao<T> {

  /**
   * The upstream FXEpisodeDao.
   */
  protected final FXEpisodeDao<FXEpisode> fXEpisodeDao;

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   * @param fXEpisodeDao the upstream FXEpisodeDao
   */
  public FXHealthApproachDaoImpl(final Injector injector, final Class<T> entityClass,
      final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao,
      final FXEpisodeDao<FXEpisode> fXEpisodeDao) {
    super(injector, entityClass, fXUserDao, fXPatientDao);
    // Kept so that detach and attach can resolve the episode; it is not used by any other hook.
    this.fXEpisodeDao = fXEpisodeDao;
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   * @param fXEpisodeDao the upstream FXEpisodeDao
   */
  @Inject
  public FXHealthApproachDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
      final FXPatientDao<FXPatient> fXPatientDao, final FXEpisodeDao<FXEpisode> fXEpisodeDao) {
    // The FXHealthApproach class literal is cast unchecked to Class<T>.
    this(injector, (Class<T>) FXHealthApproach.class, fXUserDao, fXPatientDao, fXEpisodeDao);
  }

  /**
   * Propagates the detach to the upstream FXEpisode instance and registers the detached entity
   * with the detached episode.
   * 
   * @param attachedEntity the attached entity to detach from
   * @param detachedEntity the detached entity to detach to
   */
  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    // Inherited associations are copied before the episode link is set.
    super.detachNested(attachedEntity, detachedEntity);

    FXEpisode episodeAttached = attachedEntity.getEpisode();
    if (episodeAttached == null) {
      // Null is written explicitly, so the detached copy has no episode whenever the attached one
      // has none.
      detachedEntity.setEpisode(null);
    } else {
      // Uses getDetached rather than detach as the downstream DAOs do, because the episode is an
      // upstream entity that this DAO looks up instead of copying.
      FXEpisode episodeDetached = fXEpisodeDao.getDetached(episodeAttached);
      // The detached episode's collection is modified directly, so the detached copies are linked
      // both ways; this assumes getHealthApproaches never returns null.
      episodeDetached.getHealthApproaches().add(detachedEntity);
      detachedEntity.setEpisode(episodeDetached);
    }
  }

  /**
   * Attaches an entity and ensures associations to be properly initialized.
   *
   * @param attachedEntity the attached entity to attach to
   * @param detachedEntity the detached entity to attach from
   */
  @Override
  protected void attachNested(final T attachedEntity, final T detachedEntity) {
    // Inherited associations are attached before the episode is resolved.
    super.attachNested(attachedEntity, detachedEntity);
    // The stored id takes precedence over the episode object: with id 42 and a matching episode
    // found, that episode is used even if getEpisode returns a different instance.
    Long episodeID = detachedEntity.getEpisodeID();
    if (episodeID != null) {
      FXEpisode episodeAttached = fXEpisodeDao.findById(episodeID);
      // The id was not found, so the method falls back to the detached episode object, if there is
      // one.
      if (episodeAttached == null) {
        FXEpisode episodeDetached = detachedEntity.getEpisode();
        if (episodeDetached != null) {
          episodeAttached = fXEpisodeDao.getAttached(episodeDetached);
        }
      }
      // This can set null when the id is unknown and the detached entity has no episode object.
      attachedEntity.setEpisode(episodeAttached);
    } else {
      // Without an id, the episode object alone decides the link.
      FXEpisode episodeDetached = detachedEntity.getEpisode();
      if (episodeDetached != null) {
        FXEpisode episodeAttached = fXEpisodeDao.getAttached(episodeDetached);
        attachedEntity.setEpisode(episodeAttached);
      } else {
        // An approach with neither an id nor an episode object ends up with no episode.
        attachedEntity.setEpisode(null);
      }
    }
  }
}
