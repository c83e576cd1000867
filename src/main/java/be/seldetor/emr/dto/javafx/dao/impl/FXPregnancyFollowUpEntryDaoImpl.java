/*
 * Extends the sub-contact item DAO so that a pregnancy follow-up entry keeps its child-info link
 * when converted between attached and detached form. Detaching hands the linked child info to the
 * child-info DAO's getDetached and stores the copy it returns. Attaching resolves the child info
 * by its ID first and falls back to attaching the embedded child-info object. The base sub-contact
 * handling always runs before this link is touched.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyChildInfoDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyFollowUpEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyFollowUpEntryDaoImpl<T extends FXPregnancyFollowUpEntry>
	extends FXSubContactItemDaoImpl<T>
	implements FXPregnancyFollowUpEntryDao<T> {
  /**
   * Child-info DAO used for every detach, lookup and attach of the linked child info; it is set
   * once in the constructor.
   */
  protected final FXPregnancyChildInfoDao<FXPregnancyChildInfo> fXPregnancyChildInfoDao;

  public FXPregnancyFollowUpEntryDaoImpl(final Injector injector, final Class<T> entityClass,
                                         final FXUserDao<FXUser> fXUserDao,
                                         final FXPatientDao<FXPatient> fXPatientDao,
                                         final FXSubContactDao<FXSubContact> fXSubContactDao,
                                         final FXPregnancyChildInfoDao<FXPregnancyChildInfo> fXPregnancyChildInfoDao) {
    super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    this.fXPregnancyChildInfoDao = fXPregnancyChildInfoDao;
  }

  /**
   * The injector uses this constructor; it binds T to FXPregnancyFollowUpEntry through an
   * unchecked cast, while the other public constructor lets callers supply a Class<T> for a
   * subtype.
   */
  @Inject
  @SuppressWarnings("unchecked")
  public FXPregnancyFollowUpEntryDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
                                         final FXPatientDao<FXPatient> fXPatientDao,
                                         final FXSubContactDao<FXSubContact> fXSubContactDao,
                                         final FXPregnancyChildInfoDao<FXPregnancyChildInfo> fXPregnancyChildInfoDao) {
    this(injector, (Class<T>)FXPregnancyFollowUpEntry.class, fXUserDao, fXPatientDao, fXSubContactDao,
         fXPregnancyChildInfoDao);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);

    final FXPregnancyChildInfo childInfoAttached = attachedEntity.getChildInfo();
    // A null child info stays null on the detached copy, so getDetached is never called with null.
    if (childInfoAttached == null) {
      detachedEntity.setChildInfo(null);
    } else {
      final FXPregnancyChildInfo childInfoDetached = fXPregnancyChildInfoDao.getDetached(childInfoAttached);
      detachedEntity.setChildInfo(childInfoDetached);
    }
  }

  @Override
  protected void attachNested(final T attachedEntity, final T detachedEntity) {
    super.attachNested(attachedEntity, detachedEntity);

    // The child-info ID outranks the embedded object, which is read only when the ID is null or
    // when the lookup misses.
    final Long childInfoID = detachedEntity.getChildInfoID();
    if (childInfoID != null) {
      FXPregnancyChildInfo childInfoAttached = fXPregnancyChildInfoDao.findById(childInfoID);
      // Lookup miss example: ID 12 matches nothing, so a non-null embedded child info is attached
      // through getAttached; if there is none, null is stored.
      if (childInfoAttached == null) {
        final FXPregnancyChildInfo childInfoDetached = detachedEntity.getChildInfo();
        if (childInfoDetached != null) {
          childInfoAttached = fXPregnancyChildInfoDao.getAttached(childInfoDetached);
        }
      }
      attachedEntity.setChildInfo(childInfoAttached);
    } else {
      // With no ID, an embedded child info is attached through the DAO rather than copied
      // directly, and its absence clears the link.
      final FXPregnancyChildInfo childInfoDetached = detachedEntity.getChildInfo();
      if (childInfoDetached != null) {
        final FXPregnancyChildInfo childInfoAttached = fXPregnancyChildInfoDao.getAttached(childInfoDetached);
        attachedEntity.setChildInfo(childInfoAttached);
      } else {
        attachedEntity.setChildInfo(null);
      }
    }
  }
}
