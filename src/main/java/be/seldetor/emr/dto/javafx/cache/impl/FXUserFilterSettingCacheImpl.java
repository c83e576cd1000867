/*
 * Caches user filter settings in memory as versionable entities and, on detach, resolves their
 * owning user by ID through the shared user cache. The user cache is supplied through the
 * constructor and kept for every detach call. The injection constructor fixes the entity class to
 * FXUserFilterSetting.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.cache.FXUserFilterSettingCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * In memory cache implementation for "FXUserFilterSetting" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXUserFilterSettingCacheImpl<T extends FXUserFilterSetting>
	extends FXVersionableEntityCacheImpl<T>
	implements FXUserFilterSettingCache<T>
{

	/**
	 * Associated nested element caches.
	 * 
	 */
	protected final FXUserCache<FXUser> fXUserCache;

	/**
	 * Constructor.
	 * 
	 */
	public FXUserFilterSettingCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
		super(injector, entityClass);

		this.fXUserCache = fXUserCache;
	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXUserFilterSettingCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
		// The unchecked cast lets the generic class be injected for the base entity type.
		this(injector, (Class<T>) FXUserFilterSetting.class, fXUserCache);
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
		Long userID = attachedEntity.getUserID();
		// The user is looked up by ID rather than detached from an attached object, so a setting
		// whose user ID is null ends with a null user on the copy.
		if (userID == null) {
			detachedEntity.setUser(null);
		}
		else {
			FXUser userDetached = fXUserCache.getDetached(userID);
			detachedEntity.setUser(userDetached);
		}
	}

}
