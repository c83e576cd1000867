/*
 * Detaches user configurations for the in-memory versionable cache by rebuilding two owned
 * collections on each copy: web-based lab request configurations and user filter settings. Each
 * element is detached through its own cache, re-parented onto the detached configuration, and
 * collected into a new list that replaces the copy's list. The attached lists are read but not
 * modified, and both collections are processed in a fixed order after the inherited nested
 * detachment.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.cache.FXUserConfigurationCache;
import be.seldetor.emr.dto.javafx.cache.FXUserFilterSettingCache;
import be.seldetor.emr.dto.javafx.cache.FXWebBasedLabRequestConfigurationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * In memory cache implementation for "FXUserConfiguration" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXUserConfigurationCacheImpl<T extends FXUserConfiguration>
	extends FXVersionableEntityCacheImpl<T>
	implements FXUserConfigurationCache<T>
{

	/**
	 * Associated nested element caches.
	 * 
	 */
	protected final FXWebBasedLabRequestConfigurationCache<FXWebBasedLabRequestConfiguration> fXWebBasedLabRequestConfigurationCache;
	protected final FXUserFilterSettingCache<FXUserFilterSetting> fXUserFilterSettingCache;

	/**
	 * Constructor.
	 * 
	 */
	public FXUserConfigurationCacheImpl(final Injector injector, final Class<T> entityClass, final FXWebBasedLabRequestConfigurationCache<FXWebBasedLabRequestConfiguration> fXWebBasedLabRequestConfigurationCache, final FXUserFilterSettingCache<FXUserFilterSetting> fXUserFilterSettingCache) {
		super(injector, entityClass);

		this.fXWebBasedLabRequestConfigurationCache = fXWebBasedLabRequestConfigurationCache;
		this.fXUserFilterSettingCache = fXUserFilterSettingCache;
	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXUserConfigurationCacheImpl(final Injector injector, final FXWebBasedLabRequestConfigurationCache<FXWebBasedLabRequestConfiguration> fXWebBasedLabRequestConfigurationCache, final FXUserFilterSettingCache<FXUserFilterSetting> fXUserFilterSettingCache) {
		this(injector, (Class<T>) FXUserConfiguration.class, fXWebBasedLabRequestConfigurationCache, fXUserFilterSettingCache);
	}

	/**
	 * Detaches the associated nested elements of a typed element.
	 *
	 * @param attachedEntity entity instance to detach from the persistance context
	 * @param detachedEntity entity instance detached from the persistance context
	 *
	 */
	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		// Super call
		super.detachNested(attachedEntity, detachedEntity);
		// detach the nested elements
		List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsAttached = attachedEntity.getWebBasedLabRequestConfigurations();
		// The attached list must be non-null because its size is read to presize the new list; an
		// empty list yields an empty detached list.
		List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsDetached = new ArrayList<>(webBasedLabRequestConfigurationsAttached.size());
		for (FXWebBasedLabRequestConfiguration valueAttached : webBasedLabRequestConfigurationsAttached) {
			FXWebBasedLabRequestConfiguration valueDetached = fXWebBasedLabRequestConfigurationCache.detach(valueAttached);
			// Each detached element points back at the detached configuration, so an attached list
			// of three entries gives the copy three detached entries, in the same order, all owned
			// by detachedEntity.
			valueDetached.setUserConfiguration(detachedEntity);
			webBasedLabRequestConfigurationsDetached.add(valueDetached);
		}
		// A fresh list is assigned, so the copy never shares a list instance with the attached
		// entity.
		detachedEntity.setWebBasedLabRequestConfigurations(webBasedLabRequestConfigurationsDetached);
		List<FXUserFilterSetting> userFilterSettingsAttached = attachedEntity.getUserFilterSettings();
		// Same pattern for filter settings: the attached list must be non-null, and each detached
		// setting is re-parented to the detached configuration.
		List<FXUserFilterSetting> userFilterSettingsDetached = new ArrayList<>(userFilterSettingsAttached.size());
		for (FXUserFilterSetting valueAttached : userFilterSettingsAttached) {
			FXUserFilterSetting valueDetached = fXUserFilterSettingCache.detach(valueAttached);
			valueDetached.setUserConfiguration(detachedEntity);
			userFilterSettingsDetached.add(valueDetached);
		}
		// Like the lab request list, the copy receives a newly built list rather than the attached
		// one.
		detachedEntity.setUserFilterSettings(userFilterSettingsDetached);
	}

}
