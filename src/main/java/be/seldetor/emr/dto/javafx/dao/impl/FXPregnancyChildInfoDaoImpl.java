/*
 * Copies the child-patient and pregnancy links of a pregnancy child-info entity between its
 * attached and detached forms, on top of what the patient-record-item base DAO already handles.
 * Detaching asks the patient DAO and the pregnancy DAO for detached copies of each linked object.
 * Attaching prefers the ID stored on the detached entity, looked up through findById, and
 * otherwise attaches the embedded object itself. Both hooks call the base implementation first, so
 * inherited fields are settled before these two links are set.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyChildInfoDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyChildInfoDaoImpl<T extends FXPregnancyChildInfo>
	extends FXPatientRecordItemDaoImpl<T>
	implements FXPregnancyChildInfoDao<T> {
  /**
   * Pregnancy DAO used only to detach, look up and attach the linked pregnancy; it is set once by
   * the constructor and never replaced.
   */
  protected final FXPregnancyDao<FXPregnancy> fXPregnancyDao;

  public FXPregnancyChildInfoDaoImpl(final Injector injector, final Class<T> entityClass,
                                     final FXUserDao<FXUser> fXUserDao,
                                     final FXPatientDao<FXPatient> fXPatientDao,
                                     final FXPregnancyDao<FXPregnancy> fXPregnancyDao) {
    super(injector, entityClass, fXUserDao, fXPatientDao);
    this.fXPregnancyDao = fXPregnancyDao;
  }

  /**
   * The injector uses this constructor; it binds the entity class to FXPregnancyChildInfo itself
   * through an unchecked cast, while the other public constructor accepts any Class<T>.
   */
  @Inject
  @SuppressWarnings("unchecked")
  public FXPregnancyChildInfoDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
                                     final FXPatientDao<FXPatient> fXPatientDao,
                                     final FXPregnancyDao<FXPregnancy> fXPregnancyDao) {
    this(injector, (Class<T>)FXPregnancyChildInfo.class, fXUserDao, fXPatientDao, fXPregnancyDao);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);

    final FXPatient childAttached = attachedEntity.getChild();
    // A missing link is mirrored as null rather than being passed to getDetached.
    if (childAttached == null) {
      detachedEntity.setChild(null);
    } else {
      final FXPatient childDetached = fXPatientDao.getDetached(childAttached);
      detachedEntity.setChild(childDetached);
    }
    final FXPregnancy pregnancyAttached = attachedEntity.getPregnancy();
    if (pregnancyAttached == null) {
      detachedEntity.setPregnancy(null);
    } else {
      final FXPregnancy pregnancyDetached = fXPregnancyDao.getDetached(pregnancyAttached);
      detachedEntity.setPregnancy(pregnancyDetached);
    }
  }

  @Override
  protected void attachNested(final T attachedEntity, final T detachedEntity) {
    super.attachNested(attachedEntity, detachedEntity);

    // An ID on the detached side wins over the embedded child object, which is consulted only when
    // the ID is null.
    final Long childID = detachedEntity.getChildID();
    if (childID != null) {
      // Whatever findById returns is stored as is, with no fallback to the embedded child object,
      // unlike the pregnancy link below.
      final FXPatient childAttached = fXPatientDao.findById(childID);
      attachedEntity.setChild(childAttached);
    } else {
      final FXPatient childDetached = detachedEntity.getChild();
      if (childDetached != null) {
        final FXPatient childAttached = fXPatientDao.getAttached(childDetached);
        attachedEntity.setChild(childAttached);
      } else {
        attachedEntity.setChild(null);
      }
    }
    final Long pregnancyID = detachedEntity.getPregnancyID();
    if (pregnancyID != null) {
      FXPregnancy pregnancyAttached = fXPregnancyDao.findById(pregnancyID);
      // When the ID finds nothing, the embedded pregnancy is attached instead: for ID 7 with no
      // match but a detached pregnancy present, the result is getAttached of that object, and if
      // that object is also null the link stays null.
      if (pregnancyAttached == null) {
        final FXPregnancy pregnancyDetached = detachedEntity.getPregnancy();
        if (pregnancyDetached != null) {
          pregnancyAttached = fXPregnancyDao.getAttached(pregnancyDetached);
        }
      }
      attachedEntity.setPregnancy(pregnancyAttached);
    } else {
      final FXPregnancy pregnancyDetached = detachedEntity.getPregnancy();
      if (pregnancyDetached != null) {
        final FXPregnancy pregnancyAttached = fXPregnancyDao.getAttached(pregnancyDetached);
        attachedEntity.setPregnancy(pregnancyAttached);
      } else {
        attachedEntity.setPregnancy(null);
      }
    }
  }
}
