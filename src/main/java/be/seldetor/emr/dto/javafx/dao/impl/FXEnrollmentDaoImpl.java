/*
 * Data access object for FXEnrollment entities that extends the sub-contact item DAO with one
 * nested association, the holder FXPerson. Each lifecycle hook first runs the superclass hook and
 * then applies the same operation to the holder through the injected FXPersonDao, skipping it when
 * the holder is null. Inherited associations are therefore always handled before the holder. A
 * subclass that overrides these hooks must call super to keep the chain intact.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXEnrollmentDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXEnrollment instances.
 */
@Singleton
public class FXEnrollmentDaoImpl<T extends FXEnrollment> extends FXSubContactItemDaoImpl<T>
    implements FXEnrollmentDao<T> {

  /**
   * The downstream FXPersonDao.
   */
  protected final FXPersonDao<FXPerson> fXPersonDao;

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   * @param fXSubContactDao the upstream FXSubContactDao
   * @param fXPersonDao the downstream FXPersonDao
   */
  public FXEnrollmentDaoImpl(final Injector injector, final Class<T> entityClass,
      final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao,
      final FXSubContactDao<FXSubContact> fXSubContactDao, final FXPersonDao<FXPerson> fXPersonDao) {
    super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    // Kept for the nested hooks below; the holder is reached only through this DAO, never through
    // the injector.
    this.fXPersonDao = fXPersonDao;
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   * @param fXSubContactDao the upstream FXSubContactDao
   * @param fXPersonDao the downstream FXPersonDao
   */
  @Inject
  public FXEnrollmentDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
      final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao,
      final FXPersonDao<FXPerson> fXPersonDao) {
    // The unchecked cast is needed because the FXEnrollment class literal is not typed as
    // Class<T>.
    this(injector, (Class<T>) FXEnrollment.class, fXUserDao, fXPatientDao, fXSubContactDao, fXPersonDao);
  }

  /**
   * Propagates the synchronization to the downstream FXPerson instances.
   *
   * @param entity the entity to sync
   */
  @Override
  protected void syncNested(final T entity) {
    // Inherited associations are synced before the holder.
    super.syncNested(entity);
    FXPerson holder = entity.getHolder();
    if (holder != null) {
      fXPersonDao.sync(holder);
    }
  }

  /**
   * Propagates "unchanged" to the downstream FXPerson instances.
   *
   * @param entity the entity to determine the state
   */
  @Override
  protected T syncUnchangedNested(final T entity) {
    // A null result from the superclass means something inherited has changed.
    T unchanged = super.syncUnchangedNested(entity);
    if (unchanged == null) {
      // Returns at once, so the holder is not checked at all.
      return null;
    }
    FXPerson holder = entity.getHolder();
    if (holder != null) {
      // One changed holder makes the whole enrollment count as changed: if the superclass returns
      // the entity but the holder's check returns null, the result is null.
      if (fXPersonDao.syncUnchanged(holder) == null) {
        return null;
      }
    }
    // Returns the superclass's result rather than entity itself; this is reached only when the
    // holder is absent or unchanged.
    return unchanged;
  }

  /**
   * Propagates the syncServerGenerated to the downstream FXPerson instances.
   *
   * @param entity the entity to set the server-generated fields for
   */
  @Override
  protected void syncServerGeneratedNested(final T entity) {
    // Server-generated fields of inherited parts are set before those of the holder.
    super.syncServerGeneratedNested(entity);
    FXPerson holder = entity.getHolder();
    if (holder != null) {
      fXPersonDao.syncServerGenerated(holder);
    }
  }

  /**
   * Propagates the detach to the downstream FXPerson instances.
   * 
   * @param attachedEntity the attached entity to detach from
   * @param detachedEntity the detached entity to detach to
   */
  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    // Inherited associations are copied before the holder is handled.
    super.detachNested(attachedEntity, detachedEntity);

    FXPerson holderAttached = attachedEntity.getHolder();
    if (holderAttached == null) {
      // Null is written explicitly, so the detached copy has no holder even if it already had one.
      detachedEntity.setHolder(null);
    } else {
      // The person is detached through its own DAO, so the detached enrollment refers to a
      // detached copy and not the attached instance.
      FXPerson holderDetached = fXPersonDao.detach(holderAttached);
      detachedEntity.setHolder(holderDetached);
    }
  }

  /**
   * Propagates the attach to the downstream FXPerson instances.
   * 
   * @param attachedEntity the attached entity to attach to
   * @param detachedEntity the detached entity to attach from
   */
  @Override
  protected void attachNested(final T attachedEntity, final T detachedEntity) {
    super.attachNested(attachedEntity, detachedEntity);

    FXPerson holderDetached = detachedEntity.getHolder();
    if (holderDetached == null) {
      // Null is written explicitly, so the attached entity ends up without a holder whenever the
      // detached one has none.
      attachedEntity.setHolder(null);
    } else {
      // The attached enrollment receives the person returned by attach, not the detached instance.
      FXPerson holderAttached = fXPersonDao.attach(holderDetached);
      attachedEntity.setHolder(holderAttached);
    }
  }

  /**
   * Propagates the isContained to the downstream FXPerson instances.
   * 
   * @param entity the entity to consider
   */
  @Override
  public boolean isContainedNested(final T entity) {
    // A failed inherited check short-circuits before the holder is examined.
    if (!super.isContainedNested(entity)) {
      return false;
    }
    FXPerson holder = entity.getHolder();
    if (holder != null) {
      // A holder that is not contained makes the enrollment not contained; an absent holder does
      // not count against it.
      if (!fXPersonDao.isContainedNested(holder)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Propagates the storeIdToLocalId to the downstream FXPerson instances.
   * 
   * @param entity the entity to consider
   */
  @Override
  public void storeIdToLocalId(final T entity) {
    // The inherited ids are stored first, then the holder's id.
    super.storeIdToLocalId(entity);
    FXPerson holder = entity.getHolder();
    if (holder != null) {
      // A holder whose id is still null is skipped, so only persons that already carry an id are
      // forwarded.
      if (holder.getId() != null) {
        fXPersonDao.storeIdToLocalId(holder);
      }
    }
  }
}
