/*
 * Handles a user role, which owns a list of access matrix entries and refers to a user that lists
 * the role among its roles. Every hook first runs the inherited abstract-entity step. It then
 * walks the access matrix entries, re-pointing each at the role and delegating to the entry DAO.
 * Detach and attach also resolve the user through the user DAO and make sure that user's role list
 * contains the role, so both directions of the user–role link agree.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.dao.FXAccessMatrixEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.dao.FXUserRoleDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the abstract entity base rather than the versionable one used by the user and
 * configuration DAOs.
 */
@Singleton
public class FXUserRoleDaoImpl<T extends FXUserRole> 
  extends FXAbstractEntityDaoImpl<T>
  implements FXUserRoleDao<T>
{

  /*
   * Children Daos
   */
  protected final FXUserDao<FXUser> fXUserDao;
  protected final FXAccessMatrixEntryDao<FXAccessMatrixEntry> fXAccessMatrixEntryDao;
  
  /*
   * Constructor(s)
   */
  public FXUserRoleDaoImpl(
    final Injector injector,
    final Class<T> entityClass,
    
    /*
     * Children Daos
     */
    final FXUserDao<FXUser> fXUserDao,
    final FXAccessMatrixEntryDao<FXAccessMatrixEntry> fXAccessMatrixEntryDao
  )
  {
    super(injector, entityClass);

    /*
     * Children Daos
     */
    this.fXUserDao = fXUserDao;
    this.fXAccessMatrixEntryDao = fXAccessMatrixEntryDao;
  }

  @Inject
  public FXUserRoleDaoImpl(
    final Injector injector,
    /*
     * Children Daos
     */
    final FXUserDao<FXUser> fXUserDao,
    final FXAccessMatrixEntryDao<FXAccessMatrixEntry> fXAccessMatrixEntryDao
  )
  {
    this(injector, (Class) FXUserRole.class,
     /*
      * Children Daos
      */
     fXUserDao,
     fXAccessMatrixEntryDao
    );
  } 
  
  /*
   * Business Methods
   */
  @Override
  protected void syncNested(final T entity)
  {
    super.syncNested(entity);
    
    for(FXAccessMatrixEntry value : entity.getAccessMatrixs())
    {
      // Each entry is linked back to this role before it is synced; a role with no entries syncs
      // only itself.
      value.setUserRole(entity);
      fXAccessMatrixEntryDao.sync(value);
    }

  }
  
  @Override
  protected T syncUnchangedNested(final T entity)
  {
    // A null from the inherited check or from any entry makes the result null; entries after the
    // first failure are not visited.
    final T unchanged = super.syncUnchangedNested(entity);
    
    if(unchanged == null)
    {
      return null;
    }
    
    for(FXAccessMatrixEntry value : entity.getAccessMatrixs())
    {
      value.setUserRole(entity);
      if(fXAccessMatrixEntryDao.syncUnchanged(value) == null)
      {
        return null;
      }
    }
    
    return unchanged;
  }
  
  @Override
  protected void syncServerGeneratedNested(final T entity)
  {
    super.syncServerGeneratedNested(entity);
    
    for(FXAccessMatrixEntry value : entity.getAccessMatrixs())
    {
      value.setUserRole(entity);
      fXAccessMatrixEntryDao.syncServerGenerated(value);
    }

  }

  @Override
  protected void detachNested(
    final T attachedEntity,
    final T detachedEntity
  )
  {
    super.detachNested(attachedEntity, detachedEntity);
    
    /*
     * Containments Relations
     */
    final List<FXAccessMatrixEntry> accessMatrixsAttached = attachedEntity.getAccessMatrixs();
    // A new list keeps the detached role from sharing the attached role's entry list; each
    // detached entry is re-linked to detachedEntity.
    final List<FXAccessMatrixEntry> accessMatrixsDetached = new ArrayList<>(accessMatrixsAttached.size());
    for(FXAccessMatrixEntry valueAttached : accessMatrixsAttached)
    {
      final FXAccessMatrixEntry valueDetached = fXAccessMatrixEntryDao.detach(valueAttached);
      valueDetached.setUserRole(detachedEntity);
      accessMatrixsDetached.add(valueDetached);
    }
    detachedEntity.setAccessMatrixs(accessMatrixsDetached);
    
    final FXUser userAttached = attachedEntity.getUser();
    if(userAttached == null)
    {
      detachedEntity.setUser(null);
    }
    else
    {
      // The user is resolved through getDetached rather than copied, because the role does not own
      // it.
      final FXUser userDetached = fXUserDao.getDetached(userAttached);
      final List<FXUserRole> roles = userDetached.getRoles();
			// The role is added only when absent, as judged by contains and so by equals, which
			// keeps it from appearing twice. For a user with roles [A], the detached user ends
			// with [A, this role].
			if(!roles.contains(detachedEntity))
      {
	      // A copy of the list is extended and then set, so the list returned by getRoles is not
	      // changed in place.
	      final List<FXUserRole> newRoles = new ArrayList<>(roles);
	      newRoles.add(detachedEntity);
	      userDetached.setRoles(newRoles);
			}
      detachedEntity.setUser(userDetached);
    
    }
    
  }

  @Override
  protected void attachNested(
    final T attachedEntity,
    final T detachedEntity
  )
  {
    super.attachNested(attachedEntity, detachedEntity);
    
    /*
     * Containments Relations
     */
    final List<FXAccessMatrixEntry> accessMatrixsDetached = detachedEntity.getAccessMatrixs();
    final List<FXAccessMatrixEntry> accessMatrixsAttached;
    // When both arguments are the same object, the entry list being read would be the one cleared,
    // so a fresh list is filled instead. Otherwise the attached role's own list is emptied and
    // refilled.
    if(attachedEntity == detachedEntity)
    {
      accessMatrixsAttached = new ArrayList<>(accessMatrixsDetached.size());
    }
    else 
    {
      accessMatrixsAttached = attachedEntity.getAccessMatrixs();
      accessMatrixsAttached.clear();
    }
    for(FXAccessMatrixEntry valueDetached : accessMatrixsDetached)
    {
      final FXAccessMatrixEntry valueAttached = fXAccessMatrixEntryDao.attach(valueDetached);
      valueAttached.setUserRole(attachedEntity);
      accessMatrixsAttached.add(valueAttached);
    }
    attachedEntity.setAccessMatrixs(accessMatrixsAttached);
    
    final FXUser userDetached = detachedEntity.getUser();
    if(userDetached == null)
    {
      attachedEntity.setUser(null);
    }
    else 
    {
      // Same inverse-link step as in detachNested, applied to the attached user and
      // attachedEntity.
      final FXUser userAttached = fXUserDao.getAttached(userDetached);
      final List<FXUserRole> roles = userAttached.getRoles();
			if(!roles.contains(attachedEntity))
      {
	      final List<FXUserRole> newRoles = new ArrayList<>(roles);
	      newRoles.add(attachedEntity);
	      userAttached.setRoles(newRoles);
			}
      attachedEntity.setUser(userAttached);
    
    }
    
  }

  @Override
  public boolean isContainedNested(final T entity)
  {
    if(!super.isContainedNested(entity))
    {
      return false;
    }

    final List<FXAccessMatrixEntry> accessMatrixs = entity.getAccessMatrixs();
    for(FXAccessMatrixEntry value : accessMatrixs)
    {
      // The role counts as contained only if every entry does; an empty list passes once the
      // inherited check has passed.
      if(!fXAccessMatrixEntryDao.isContainedNested(value))
      {
        return false;
      }
    }
    
    return true;
  }

  @Override
  public void storeIdToLocalId(final T entity)
  {
    super.storeIdToLocalId(entity);

    final List<FXAccessMatrixEntry> accessMatrixs = entity.getAccessMatrixs();
    for(FXAccessMatrixEntry value : accessMatrixs)
    {
      // Entries without an id are skipped.
      if(value.getId() != null)
      {
        fXAccessMatrixEntryDao.storeIdToLocalId(value);
      }
    }
    
  }

} // End Class
