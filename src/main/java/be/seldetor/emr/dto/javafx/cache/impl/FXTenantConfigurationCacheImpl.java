/*
 * Keeps tenant configurations in the in-memory versionable entity cache and, when a copy is
 * detached, sets its auto-integrate user from the shared user cache. The injection constructor
 * fixes the entity class to FXTenantConfiguration and delegates to the general constructor, which
 * stores the user cache for later detach calls.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXTenantConfigurationCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * In memory cache implementation for "FXTenantConfiguration" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXTenantConfigurationCacheImpl<T extends FXTenantConfiguration>
	extends FXVersionableEntityCacheImpl<T>
	implements FXTenantConfigurationCache<T>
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
	public FXTenantConfigurationCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
		super(injector, entityClass);

		this.fXUserCache = fXUserCache;
	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXTenantConfigurationCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
		// Unchecked cast of the class literal; a subclass needing another entity class uses the
		// three-argument constructor instead.
		this(injector, (Class<T>) FXTenantConfiguration.class, fXUserCache);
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
		Long autoIntegrateUserID = attachedEntity.getAutoIntegrateUserID();
		// The auto-integrate user is optional: with no ID the copy gets null, and with an ID of,
		// say, 42 it gets the user cache's detached user for 42.
		if (autoIntegrateUserID == null) {
			detachedEntity.setAutoIntegrateUser(null);
		}
		else {
			FXUser autoIntegrateUserDetached = fXUserCache.getDetached(autoIntegrateUserID);
			detachedEntity.setAutoIntegrateUser(autoIntegrateUserDetached);
		}
	}

}
