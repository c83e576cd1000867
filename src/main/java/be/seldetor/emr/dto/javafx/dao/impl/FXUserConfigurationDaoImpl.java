/*
 * Keeps a user configuration and its two owned child lists, web-based lab request configurations
 * and user filter settings, in step during sync, detach and attach. Every hook first runs the
 * inherited versionable-entity step for the configuration itself. It then walks both child lists,
 * always lab-request configurations first, and delegates each element to the matching child DAO
 * held in the final fields. Before delegating, each child is pointed back at the parent it belongs
 * to. Attach and detach rebuild the child lists from what the child DAOs return, so each child DAO
 * decides how its own element is copied or resolved.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.dao.FXUserConfigurationDao;
import be.seldetor.emr.dto.javafx.dao.FXUserFilterSettingDao;
import be.seldetor.emr.dto.javafx.dao.FXWebBasedLabRequestConfigurationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic in T so a subclass of the configuration entity can reuse these hooks; T is fixed by the
 * entity class given to the constructor.
 */
@Singleton
public class FXUserConfigurationDaoImpl<T extends FXUserConfiguration> 
  extends FXVersionableEntityDaoImpl<T>
  implements FXUserConfigurationDao<T>
{

  /*
   * Children Daos
   */
  protected final FXWebBasedLabRequestConfigurationDao<FXWebBasedLabRequestConfiguration> fXWebBasedLabRequestConfigurationDao;
  /**
   * Filter-setting DAO; in every hook it is called only after the lab-request list has been fully
   * handled.
   */
  protected final FXUserFilterSettingDao<FXUserFilterSetting> fXUserFilterSettingDao;
  
  /*
   * Constructor(s)
   */
  public FXUserConfigurationDaoImpl(
    final Injector injector,
    final Class<T> entityClass,
    
    /*
     * Children Daos
     */
    final FXWebBasedLabRequestConfigurationDao<FXWebBasedLabRequestConfiguration> fXWebBasedLabRequestConfigurationDao,
    final FXUserFilterSettingDao<FXUserFilterSetting> fXUserFilterSettingDao
  )
  {
    super(injector, entityClass);

    /*
     * Children Daos
     */
    this.fXWebBasedLabRequestConfigurationDao = fXWebBasedLabRequestConfigurationDao;
    this.fXUserFilterSettingDao = fXUserFilterSettingDao;
  }

  /**
   * Constructor used by dependency injection; it fixes the entity class to FXUserConfiguration
   * itself.
   */
  @Inject
  public FXUserConfigurationDaoImpl(
    final Injector injector,
    /*
     * Children Daos
     */
    final FXWebBasedLabRequestConfigurationDao<FXWebBasedLabRequestConfiguration> fXWebBasedLabRequestConfigurationDao,
    final FXUserFilterSettingDao<FXUserFilterSetting> fXUserFilterSettingDao
  )
  {
    // The raw Class cast is needed because FXUserConfiguration.class is a
    // Class<FXUserConfiguration>, not a Class<T>; a subclass has to go through the other
    // constructor to pass its own class.
    this(injector, (Class) FXUserConfiguration.class,
     /*
      * Children Daos
      */
     fXWebBasedLabRequestConfigurationDao,
     fXUserFilterSettingDao
    );
  } 
  
  /*
   * Business Methods
   */
  @Override
  protected void syncNested(final T entity)
  {
    // The configuration's own step runs before any child is touched, so children are synced only
    // after the inherited step has completed.
    super.syncNested(entity);
    
    // Each child gets its back-reference set to this entity before it is synced, so the child DAO
    // sees the current parent object; an empty list syncs nothing.
    for(FXWebBasedLabRequestConfiguration value : entity.getWebBasedLabRequestConfigurations())
    {
      value.setUserConfiguration(entity);
      fXWebBasedLabRequestConfigurationDao.sync(value);
    }
    for(FXUserFilterSetting value : entity.getUserFilterSettings())
    {
      value.setUserConfiguration(entity);
      fXUserFilterSettingDao.sync(value);
    }

  }
  
  @Override
  protected T syncUnchangedNested(final T entity)
  {
    // The inherited check runs first; a null from it ends the method before any child is visited.
    final T unchanged = super.syncUnchangedNested(entity);
    
    if(unchanged == null)
    {
      return null;
    }
    
    for(FXWebBasedLabRequestConfiguration value : entity.getWebBasedLabRequestConfigurations())
    {
      value.setUserConfiguration(entity);
      // A null from any child makes the whole result null at once. Later children in this list and
      // all filter settings are then not visited, though earlier ones have already had their
      // back-reference set.
      if(fXWebBasedLabRequestConfigurationDao.syncUnchanged(value) == null)
      {
        return null;
      }
    }
    for(FXUserFilterSetting value : entity.getUserFilterSettings())
    {
      value.setUserConfiguration(entity);
      if(fXUserFilterSettingDao.syncUnchanged(value) == null)
      {
        return null;
      }
    }
    
    return unchanged;
  }
  
  @Override
  protected void syncServerGeneratedNested(final T entity)
  {
    // Same traversal as syncNested, but each child is passed to syncServerGenerated on its DAO
    // instead of sync.
    super.syncServerGeneratedNested(entity);
    
    for(FXWebBasedLabRequestConfiguration value : entity.getWebBasedLabRequestConfigurations())
    {
      value.setUserConfiguration(entity);
      fXWebBasedLabRequestConfigurationDao.syncServerGenerated(value);
    }
    for(FXUserFilterSetting value : entity.getUserFilterSettings())
    {
      value.setUserConfiguration(entity);
      fXUserFilterSettingDao.syncServerGenerated(value);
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
    final List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsAttached = attachedEntity.getWebBasedLabRequestConfigurations();
    // A new list sized to the attached one holds the detached children, so the detached parent
    // never shares the attached parent's list. With three attached children it ends with three
    // detached ones, each pointing back to detachedEntity.
    final List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsDetached = new ArrayList<>(webBasedLabRequestConfigurationsAttached.size());
    for(FXWebBasedLabRequestConfiguration valueAttached : webBasedLabRequestConfigurationsAttached)
    {
      final FXWebBasedLabRequestConfiguration valueDetached = fXWebBasedLabRequestConfigurationDao.detach(valueAttached);
      // Re-pointing each detached child at the detached parent keeps the detached graph from
      // reaching back into the attached one.
      valueDetached.setUserConfiguration(detachedEntity);
      webBasedLabRequestConfigurationsDetached.add(valueDetached);
    }
    detachedEntity.setWebBasedLabRequestConfigurations(webBasedLabRequestConfigurationsDetached);
    final List<FXUserFilterSetting> userFilterSettingsAttached = attachedEntity.getUserFilterSettings();
    final List<FXUserFilterSetting> userFilterSettingsDetached = new ArrayList<>(userFilterSettingsAttached.size());
    for(FXUserFilterSetting valueAttached : userFilterSettingsAttached)
    {
      final FXUserFilterSetting valueDetached = fXUserFilterSettingDao.detach(valueAttached);
      valueDetached.setUserConfiguration(detachedEntity);
      userFilterSettingsDetached.add(valueDetached);
    }
    detachedEntity.setUserFilterSettings(userFilterSettingsDetached);
    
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
    final List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsDetached = detachedEntity.getWebBasedLabRequestConfigurations();
    final List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsAttached;
    // When both arguments are the same object, the detached list is read from the very entity
    // being filled. Clearing that list first would leave the loop nothing to copy, so a fresh list
    // is filled and then set instead.
    if(attachedEntity == detachedEntity)
    {
      webBasedLabRequestConfigurationsAttached = new ArrayList<>(webBasedLabRequestConfigurationsDetached.size());
    }
    else 
    {
      // Otherwise the attached entity keeps its own list instance, which is emptied and refilled
      // with the attached versions of the detached children.
      webBasedLabRequestConfigurationsAttached = attachedEntity.getWebBasedLabRequestConfigurations();
      webBasedLabRequestConfigurationsAttached.clear();
    }
    for(FXWebBasedLabRequestConfiguration valueDetached : webBasedLabRequestConfigurationsDetached)
    {
      final FXWebBasedLabRequestConfiguration valueAttached = fXWebBasedLabRequestConfigurationDao.attach(valueDetached);
      valueAttached.setUserConfiguration(attachedEntity);
      webBasedLabRequestConfigurationsAttached.add(valueAttached);
    }
    attachedEntity.setWebBasedLabRequestConfigurations(webBasedLabRequestConfigurationsAttached);
    final List<FXUserFilterSetting> userFilterSettingsDetached = detachedEntity.getUserFilterSettings();
    final List<FXUserFilterSetting> userFilterSettingsAttached;
    // Same same-object check as for the lab-request list, for the same reason.
    if(attachedEntity == detachedEntity)
    {
      userFilterSettingsAttached = new ArrayList<>(userFilterSettingsDetached.size());
    }
    else 
    {
      userFilterSettingsAttached = attachedEntity.getUserFilterSettings();
      userFilterSettingsAttached.clear();
    }
    for(FXUserFilterSetting valueDetached : userFilterSettingsDetached)
    {
      final FXUserFilterSetting valueAttached = fXUserFilterSettingDao.attach(valueDetached);
      valueAttached.setUserConfiguration(attachedEntity);
      userFilterSettingsAttached.add(valueAttached);
    }
    attachedEntity.setUserFilterSettings(userFilterSettingsAttached);
    
  }  

  @Override
  public boolean isContainedNested(final T entity)
  {
    // Containment holds only if the inherited check and every child in both lists pass. The first
    // failing child ends the check with false, and empty lists pass.
    if(!super.isContainedNested(entity))
    {
      return false;
    }

    final List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations = entity.getWebBasedLabRequestConfigurations();
    for(FXWebBasedLabRequestConfiguration value : webBasedLabRequestConfigurations)
    {
      if(!fXWebBasedLabRequestConfigurationDao.isContainedNested(value))
      {
        return false;
      }
    }
    
    final List<FXUserFilterSetting> userFilterSettings = entity.getUserFilterSettings();
    for(FXUserFilterSetting value : userFilterSettings)
    {
      if(!fXUserFilterSettingDao.isContainedNested(value))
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

    final List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations = entity.getWebBasedLabRequestConfigurations();
    for(FXWebBasedLabRequestConfiguration value : webBasedLabRequestConfigurations)
    {
      // Children with a null id are skipped, so only children that already have an id are handed
      // to the child DAO.
      if(value.getId() != null)
      {
        fXWebBasedLabRequestConfigurationDao.storeIdToLocalId(value);
      }
    }
    
    final List<FXUserFilterSetting> userFilterSettings = entity.getUserFilterSettings();
    for(FXUserFilterSetting value : userFilterSettings)
    {
      if(value.getId() != null)
      {
        fXUserFilterSettingDao.storeIdToLocalId(value);
      }
    }
    
  }

} // End Class
