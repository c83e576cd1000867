/*
 * Carries the episode and father links of a pregnancy through the base patient-record-item DAO's
 * conversion between attached and detached entities. detachNested replaces each linked object with
 * the detached copy produced by the episode DAO or the patient DAO. attachNested resolves each
 * link from the detached entity's ID when one is set, and from the embedded object otherwise. In
 * both directions the base handling runs first.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXEpisodeDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyDaoImpl<T extends FXPregnancy>
	extends FXPatientRecordItemDaoImpl<T>
	implements FXPregnancyDao<T> {
  /**
   * Episode DAO that detaches, finds and attaches the linked episode; it is set once in the
   * constructor.
   */
  protected final FXEpisodeDao<FXEpisode> fXEpisodeDao;

  public FXPregnancyDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
                            final FXPatientDao<FXPatient> fXPatientDao, final FXEpisodeDao<FXEpisode> fXEpisodeDao) {
    super(injector, entityClass, fXUserDao, fXPatientDao);
    this.fXEpisodeDao = fXEpisodeDao;
  }

  /**
   * The injector uses this constructor; it fixes the entity class to FXPregnancy through an
   * unchecked cast, while the other public constructor takes an explicit Class<T>.
   */
  @Inject
  @SuppressWarnings("unchecked")
  public FXPregnancyDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
                            final FXPatientDao<FXPatient> fXPatientDao, final FXEpisodeDao<FXEpisode> fXEpisodeDao) {
    this(injector, (Class<T>)FXPregnancy.class, fXUserDao, fXPatientDao, fXEpisodeDao);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);

    final FXEpisode episodeAttached = attachedEntity.getEpisode();
    // A null episode is copied as null instead of being handed to getDetached; the father link
    // below follows the same rule.
    if (episodeAttached == null) {
      detachedEntity.setEpisode(null);
    } else {
      final FXEpisode episodeDetached = fXEpisodeDao.getDetached(episodeAttached);
      detachedEntity.setEpisode(episodeDetached);
    }
    final FXPatient fatherAttached = attachedEntity.getFather();
    if (fatherAttached == null) {
      detachedEntity.setFather(null);
    } else {
      final FXPatient fatherDetached = fXPatientDao.getDetached(fatherAttached);
      detachedEntity.setFather(fatherDetached);
    }
  }

  @Override
  protected void attachNested(final T attachedEntity, final T detachedEntity) {
    super.attachNested(attachedEntity, detachedEntity);

    // A non-null episode ID takes precedence over the embedded episode object.
    final Long episodeID = detachedEntity.getEpisodeID();
    if (episodeID != null) {
      FXEpisode episodeAttached = fXEpisodeDao.findById(episodeID);
      // If findById yields null, the embedded episode is attached as a fallback; only when both
      // are absent does the episode end up null.
      if (episodeAttached == null) {
        final FXEpisode episodeDetached = detachedEntity.getEpisode();
        if (episodeDetached != null) {
          episodeAttached = fXEpisodeDao.getAttached(episodeDetached);
        }
      }
      attachedEntity.setEpisode(episodeAttached);
    } else {
      final FXEpisode episodeDetached = detachedEntity.getEpisode();
      if (episodeDetached != null) {
        final FXEpisode episodeAttached = fXEpisodeDao.getAttached(episodeDetached);
        attachedEntity.setEpisode(episodeAttached);
      } else {
        attachedEntity.setEpisode(null);
      }
    }
    final Long fatherID = detachedEntity.getFatherID();
    if (fatherID != null) {
      // The father link has no such fallback: with a non-null ID, the embedded father object is
      // ignored even if findById returns null.
      final FXPatient fatherAttached = fXPatientDao.findById(fatherID);
      attachedEntity.setFather(fatherAttached);
    } else {
      final FXPatient fatherDetached = detachedEntity.getFather();
      if (fatherDetached != null) {
        final FXPatient fatherAttached = fXPatientDao.getAttached(fatherDetached);
        attachedEntity.setFather(fatherAttached);
      } else {
        attachedEntity.setFather(null);
      }
    }
  }
}
