/*
 * Keeps a user and its two single-valued children, a person and an institution, in step during
 * sync, detach and attach. Each hook first runs the inherited versionable-entity step for the
 * user. It then handles the person and after that the institution through their DAOs, skipping
 * whichever one is null. Only the person carries a back-reference to the user, so it alone is
 * re-pointed at the parent. The institution is passed to its DAO unchanged.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserDaoImpl<T extends FXUser> 
  extends FXVersionableEntityDaoImpl<T>
  implements FXUserDao<T>
{

  /*
   * Children Daos
   */
  protected final FXPersonDao<FXPerson> fXPersonDao;
  protected final FXInstitutionDao<FXInstitution> fXInstitutionDao;
  
  /*
   * Constructor(s)
   */
  public FXUserDaoImpl(
    final Injector injector,
    final Class<T> entityClass,
    
    /*
     * Children Daos
     */
    final FXPersonDao<FXPerson> fXPersonDao,
    final FXInstitutionDao<FXInstitution> fXInstitutionDao
  )
  {
    super(injector, entityClass);

    /*
     * Children Daos
     */
    this.fXPersonDao = fXPersonDao;
    this.fXInstitutionDao = fXInstitutionDao;
  }

  @Inject
  public FXUserDaoImpl(
    final Injector injector,
    /*
     * Children Daos
     */
    final FXPersonDao<FXPerson> fXPersonDao,
    final FXInstitutionDao<FXInstitution> fXInstitutionDao
  )
  {
    // The raw Class cast lets FXUser.class stand in for Class<T> when dependency injection builds
    // the DAO.
    this(injector, (Class) FXUser.class,
     /*
      * Children Daos
      */
     fXPersonDao,
     fXInstitutionDao
    );
  } 
  
  /*
   * Business Methods
   */
  @Override
  protected void syncNested(final T entity)
  {
    super.syncNested(entity);
    
    final FXPerson person = entity.getPerson();
    // The person is linked back to this user before it is synced; a user without a person or
    // institution syncs only its own fields.
    if(person != null)
    {
      person.setUser(entity);
      fXPersonDao.sync(person);
    }
    final FXInstitution institution = entity.getInstitution();
    // The institution is synced as it is, without being linked to the user.
    if(institution != null)
    {
      fXInstitutionDao.sync(institution);
    }

  }
  
  @Override
  protected T syncUnchangedNested(final T entity)
  {
    // A null from the inherited check, the person or the institution makes the whole result null;
    // a missing person or institution does not count as a failure.
    final T unchanged = super.syncUnchangedNested(entity);
    
    if(unchanged == null)
    {
      return null;
    }

    final FXPerson person = entity.getPerson();
    if(person != null)
    {
      person.setUser(entity);
      if(fXPersonDao.syncUnchanged(person) == null)
      {
        return null;
      }
    }
    final FXInstitution institution = entity.getInstitution();
    if(institution != null)
    {
      if(fXInstitutionDao.syncUnchanged(institution) == null)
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
    
    final FXPerson person = entity.getPerson();
    if(person != null)
    {
      person.setUser(entity);
      fXPersonDao.syncServerGenerated(person);
    }
    final FXInstitution institution = entity.getInstitution();
    if(institution != null)
    {
      fXInstitutionDao.syncServerGenerated(institution);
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
    final FXPerson personAttached = attachedEntity.getPerson();
    // A null attached person is copied as an explicit null, which clears any person the detached
    // entity already held.
    if(personAttached == null)
    {
      detachedEntity.setPerson(null);
    }
    else 
    {
      // The person is detached through its DAO and then re-linked to the detached user, so the
      // copy's person points at the copy rather than at the attached user.
      final FXPerson personDetached = fXPersonDao.detach(personAttached);
      personDetached.setUser(detachedEntity);
      detachedEntity.setPerson(personDetached);
    }
    final FXInstitution institutionAttached = attachedEntity.getInstitution();
    if(institutionAttached == null)
    {
      detachedEntity.setInstitution(null);
    }
    else 
    {
      // The institution goes through detach like the person, as a contained child rather than a
      // shared reference, but it gets no back-link.
      final FXInstitution institutionDetached = fXInstitutionDao.detach(institutionAttached);
      detachedEntity.setInstitution(institutionDetached);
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
    final FXPerson personDetached = detachedEntity.getPerson();
    // Mirror of detachNested: a null detached person clears the attached one; otherwise the person
    // DAO's attached version is linked to attachedEntity.
    if(personDetached == null)
    {
      attachedEntity.setPerson(null);
    }
    else 
    {
      final FXPerson personAttached = fXPersonDao.attach(personDetached);
      personAttached.setUser(attachedEntity);
      attachedEntity.setPerson(personAttached);
    }
    final FXInstitution institutionDetached = detachedEntity.getInstitution();
    if(institutionDetached == null)
    {
      attachedEntity.setInstitution(null);
    }
    else 
    {
      final FXInstitution institutionAttached = fXInstitutionDao.attach(institutionDetached);
      attachedEntity.setInstitution(institutionAttached);
    }
    
  }  

  @Override
  public boolean isContainedNested(final T entity)
  {
    if(!super.isContainedNested(entity))
    {
      return false;
    }

    final FXPerson person = entity.getPerson();
    // A null child counts as contained; only a present child that its DAO rejects makes the result
    // false.
    if(person != null && !fXPersonDao.isContainedNested(person))
    {
      return false;
    }
    final FXInstitution institution = entity.getInstitution();
    if(institution != null && !fXInstitutionDao.isContainedNested(institution))
    {
      return false;
    }
    
    return true;
  }

  @Override
  public void storeIdToLocalId(final T entity)
  {
    super.storeIdToLocalId(entity);

    final FXPerson person = entity.getPerson();
    // Only a present child that already has an id is passed on for id storage.
    if(person != null && person.getId() != null)
    {
      fXPersonDao.storeIdToLocalId(person);
    }
    final FXInstitution institution = entity.getInstitution();
    if(institution != null && institution.getId() != null)
    {
      fXInstitutionDao.storeIdToLocalId(institution);
    }
    
  }

} // End Class
