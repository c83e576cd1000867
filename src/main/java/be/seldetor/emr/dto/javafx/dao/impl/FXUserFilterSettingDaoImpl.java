/*
 * Handles a user filter setting, whose container is a user configuration and which also refers to
 * a user it does not own. On attach, the container is swapped for its attached instance and the
 * user reference is resolved, preferring the stored user id. On detach, the user is replaced by
 * the user DAO's detached instance rather than by a fresh copy.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.dao.FXUserFilterSettingDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserFilterSettingDaoImpl<T extends FXUserFilterSetting> 
  extends FXVersionableEntityDaoImpl<T>
  implements FXUserFilterSettingDao<T>
{

  /*
   * Children Daos
   */
  protected final FXUserDao<FXUser> fXUserDao;
  
  /*
   * Constructor(s)
   */
  public FXUserFilterSettingDaoImpl(
    final Injector injector,
    final Class<T> entityClass,
    
    /*
     * Children Daos
     */
    final FXUserDao<FXUser> fXUserDao
  )
  {
    super(injector, entityClass);

    /*
     * Children Daos
     */
    this.fXUserDao = fXUserDao;
  }

  @Inject
  public FXUserFilterSettingDaoImpl(
    final Injector injector,
    /*
     * Children Daos
     */
    final FXUserDao<FXUser> fXUserDao
  )
  {
    this(injector, (Class) FXUserFilterSetting.class,
     /*
      * Children Daos
      */
     fXUserDao
    );
  } 
  
  /*
   * Business Methods
   */
    @Override
  protected void attachContainers(final T entity)
  {
    super.attachContainers(entity);
    
    final FXUserConfiguration userConfiguration = entity.getUserConfiguration();
    if(userConfiguration != null)
    {
      // The configuration DAO is fetched from the injector at call time rather than taken as a
      // constructor argument, because the configuration DAO's constructor already takes this DAO.
      // The cast is unchecked because the lookup result is not typed.
      @SuppressWarnings("unchecked")
      final FXDao<FXUserConfiguration> dao = (FXDao<FXUserConfiguration>)this.injector.getInstance(FXDomainUtils.getFXDao(FXUserConfiguration.class));
      // A setting with no configuration is left unchanged.
      entity.setUserConfiguration(dao.getAttached(userConfiguration));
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
     * Simple References Relations without inverse
     */
    final FXUser userAttached = attachedEntity.getUser();
    if(userAttached == null)
    {
      detachedEntity.setUser(null);
    }
    else
    {
      // The user is looked up through getDetached rather than copied with detach, because the
      // setting refers to the user without owning it.
      final FXUser userDetached = fXUserDao.getDetached(userAttached);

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
     * Simple References Relations without inverse
     */
    final Long userID = detachedEntity.getUserID();
    if(userID != null)
    {
      final FXUser userAttached = fXUserDao.findById(userID);
      attachedEntity.setUser(userAttached);
    }
    else
    {
      final FXUser userDetached = detachedEntity.getUser();
      if(userDetached != null)
      {
        final FXUser userAttached = fXUserDao.getAttached(userDetached);
        attachedEntity.setUser(userAttached);
      }
      else
      {
        attachedEntity.setUser(null);
      }
    }
    
  }  

} // End Class
