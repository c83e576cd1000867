/*
 * Caches user installations in memory as versionable entities and, when detaching, sets the copy's
 * user to the user cache's detached user for the same ID. Unlike the sibling caches that read a
 * stored user ID, this one starts from the attached user object.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserInstallation;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.cache.FXUserInstallationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * In memory cache implementation for "FXUserInstallation" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXUserInstallationCacheImpl<T extends FXUserInstallation>
	extends FXVersionableEntityCacheImpl<T>
	implements FXUserInstallationCache<T>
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
	public FXUserInstallationCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
		super(injector, entityClass);

		this.fXUserCache = fXUserCache;
	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXUserInstallationCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
		this(injector, (Class<T>) FXUserInstallation.class, fXUserCache);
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
		FXUser userAttached = attachedEntity.getUser();
		// A missing user object leaves the copy with a null user and avoids calling getId on null.
		if (userAttached == null) {
			detachedEntity.setUser(null);
		}
		else {
			// Only the attached user's ID is used; for a user with ID 7 the copy gets the user
			// cache's detached user for 7, not the attached instance.
			FXUser userDetached = fXUserCache.getDetached(userAttached.getId());
			detachedEntity.setUser(userDetached);
		}
	}

}
