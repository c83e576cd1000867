/*
 * Data access object for FXGMRResult entities, layered on FXVersionableEntityDaoImpl, that carries
 * two nested FXUser associations, the requestor and the user. Every lifecycle hook runs the
 * superclass hook first and then applies the same operation to the requestor and then to the user,
 * skipping whichever reference is null. The superclass constructor receives no user DAO, so this
 * class keeps its own FXUserDao field and serves both associations through it.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXGMRResultDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXGMRResult instances.
 */
@Singleton
public class FXGMRResultDaoImpl<T extends FXGMRResult> extends FXVersionableEntityDaoImpl<T>
    implements FXGMRResultDao<T> {

  /**
   * The upstream FXUserDao.
   */
  protected final FXUserDao<FXUser> fXUserDao;

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   * @param fXUserDao the upstream FXUserDao
   */
  public FXGMRResultDaoImpl(final Injector injector, final Class<T> entityClass,
      final FXUserDao<FXUser> fXUserDao) {
    super(injector, entityClass);
    // Stored here because the versionable superclass is given only the injector and entity class.
    this.fXUserDao = fXUserDao;
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param fXUserDao the upstream FXUserDao
   */
  @Inject
  public FXGMRResultDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao) {
    // The FXGMRResult class literal needs an unchecked cast to Class<T>.
    this(injector, (Class<T>) FXGMRResult.class, fXUserDao);
  }

  /**
   * Propagates the synchronization to the downstream FXUser instances.
   *
   * @param entity the entity to sync
   */
  @Override
  protected void syncNested(final T entity) {
    // Inherited associations are synced first, then the requestor, then the user.
    super.syncNested(entity);
    FXUser requestor = entity.getRequestor();
    if (requestor != null) {
      // A null requestor is skipped and does not stop the user from being synced.
      fXUserDao.sync(requestor);
    }
    FXUser user = entity.getUser();
    if (user != null) {
      fXUserDao.sync(user);
    }
  }

  /**
   * Propagates "unchanged" to the downstream FXUser instances.
   *
   * @param entity the entity to determine the state
   */
  @Override
  protected T syncUnchangedNested(final T entity) {
    // A null result from the superclass already means changed.
    T unchanged = super.syncUnchangedNested(entity);
    if (unchanged == null) {
      // Returns before either user is checked.
      return null;
    }
    FXUser requestor = entity.getRequestor();
    if (requestor != null) {
      // Any changed user makes the whole result changed: with an unchanged requestor but a user
      // whose check returns null, the method returns null.
      if (fXUserDao.syncUnchanged(requestor) == null) {
        return null;
      }
    }
    FXUser user = entity.getUser();
    if (user != null) {
      if (fXUserDao.syncUnchanged(user) == null) {
        return null;
      }
    }
    // Returns the superclass's result, and only once both present users report unchanged.
    return unchanged;
  }

  /**
   * Propagates the syncServerGenerated to the downstream FXUser instances.
   *
   * @param entity the entity to set the server-generated fields for
   */
  @Override
  protected void syncServerGeneratedNested(final T entity) {
    // Server-generated fields follow the same order: superclass, requestor, user.
    super.syncServerGeneratedNested(entity);
    FXUser requestor = entity.getRequestor();
    if (requestor != null) {
      fXUserDao.syncServerGenerated(requestor);
    }
    FXUser user = entity.getUser();
    if (user != null) {
      fXUserDao.syncServerGenerated(user);
    }
  }

  /**
   * Propagates the detach to the downstream FXUser instances.
   * 
   * @param attachedEntity the attached entity to detach from
   * @param detachedEntity the detached entity to detach to
   */
  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    // Inherited associations are copied before the two users.
    super.detachNested(attachedEntity, detachedEntity);

    FXUser requestorAttached = attachedEntity.getRequestor();
    // Null is written explicitly, so the detached copy loses any requestor it already had.
    if (requestorAttached == null) {
      detachedEntity.setRequestor(null);
    } else {
      // The requestor is detached through the user DAO, so the copy refers to a detached user and
      // not the attached one.
      FXUser requestorDetached = fXUserDao.detach(requestorAttached);
      detachedEntity.setRequestor(requestorDetached);
    }

    // The user association is handled independently, with the same rules as the requestor.
    FXUser userAttached = attachedEntity.getUser();
    if (userAttached == null) {
      detachedEntity.setUser(null);
    } else {
      FXUser userDetached = fXUserDao.detach(userAttached);
      detachedEntity.setUser(userDetached);
    }
  }

  /**
   * Propagates the attach to the downstream FXUser instances.
   * 
   * @param attachedEntity the attached entity to attach to
   * @param detachedEntity the detached entity to attach from
   */
  @Override
  protected void attachNested(final T attachedEntity, final T detachedEntity) {
    // Inherited associations are attached before the two users.
    super.attachNested(attachedEntity, detachedEntity);

    FXUser requestorDetached = detachedEntity.getRequestor();
    if (requestorDetached == null) {
      // Null is written explicitly, so the attached entity mirrors an absent requestor.
      attachedEntity.setRequestor(null);
    } else {
      // The attached entity receives the user returned by attach, not the detached instance.
      FXUser requestorAttached = fXUserDao.attach(requestorDetached);
      attachedEntity.setRequestor(requestorAttached);
    }

    FXUser userDetached = detachedEntity.getUser();
    if (userDetached == null) {
      // The user association follows the same rules as the requestor.
      attachedEntity.setUser(null);
    } else {
      FXUser userAttached = fXUserDao.attach(userDetached);
      attachedEntity.setUser(userAttached);
    }
  }

  /**
   * Propagates the isContained to the downstream FXUser instances.
   * 
   * @param entity the entity to consider
   */
  @Override
  public boolean isContainedNested(final T entity) {
    // A failed inherited check short-circuits before either user is examined.
    if (!super.isContainedNested(entity)) {
      return false;
    }
    FXUser requestor = entity.getRequestor();
    if (requestor != null) {
      // A requestor that is not contained makes the whole result not contained; a null requestor
      // does not.
      if (!fXUserDao.isContainedNested(requestor)) {
        return false;
      }
    }
    FXUser user = entity.getUser();
    if (user != null) {
      // The user is checked only after the requestor has passed.
      if (!fXUserDao.isContainedNested(user)) {
        return false;
      }
    }
    // Reached only when the superclass and every present user report contained.
    return true;
  }

  /**
   * Propagates the storeIdToLocalId to the downstream FXUser instances.
   * 
   * @param entity the entity to consider
   */
  @Override
  public void storeIdToLocalId(final T entity) {
    // Inherited ids are stored first, then those of the requestor and the user.
    super.storeIdToLocalId(entity);
    FXUser requestor = entity.getRequestor();
    if (requestor != null) {
      // A requestor whose id is still null is skipped.
      if (requestor.getId() != null) {
        fXUserDao.storeIdToLocalId(requestor);
      }
    }
    FXUser user = entity.getUser();
    if (user != null) {
      // Likewise, only a user that already carries an id is forwarded.
      if (user.getId() != null) {
        fXUserDao.storeIdToLocalId(user);
      }
    }
  }
}
