/*
 * Detaches user roles for the in-memory cache, rebuilding the role's access matrix entries and its
 * user on each copy after the base nested detachment. Entries are detached one by one and
 * re-parented onto the detached role. The user is then fetched as a detached user by ID, and the
 * role is added to that user's role list if it is missing. This keeps the detached user and the
 * detached role pointing at each other.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.cache.FXAccessMatrixEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.cache.FXUserRoleCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * In memory cache implementation for "FXUserRole" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXUserRoleCacheImpl<T extends FXUserRole>
	extends FXAbstractEntityCacheImpl<T>
	implements FXUserRoleCache<T>
{

	/**
	 * Associated nested element caches.
	 * 
	 */
	protected final FXUserCache<FXUser> fXUserCache;
	protected final FXAccessMatrixEntryCache<FXAccessMatrixEntry> fXAccessMatrixEntryCache;

	/**
	 * Constructor.
	 * 
	 */
	public FXUserRoleCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXAccessMatrixEntryCache<FXAccessMatrixEntry> fXAccessMatrixEntryCache) {
		super(injector, entityClass);

		this.fXUserCache = fXUserCache;
		this.fXAccessMatrixEntryCache = fXAccessMatrixEntryCache;
	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXUserRoleCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXAccessMatrixEntryCache<FXAccessMatrixEntry> fXAccessMatrixEntryCache) {
		this(injector, (Class<T>) FXUserRole.class, fXUserCache, fXAccessMatrixEntryCache);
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
		List<FXAccessMatrixEntry> accessMatrixsAttached = attachedEntity.getAccessMatrixs();
		// The attached list must be non-null, since its size presizes the copy; each detached
		// entry is given the detached role as its owner.
		List<FXAccessMatrixEntry> accessMatrixsDetached = new ArrayList<>(accessMatrixsAttached.size());
		for (FXAccessMatrixEntry valueAttached : accessMatrixsAttached) {
			FXAccessMatrixEntry valueDetached = fXAccessMatrixEntryCache.detach(valueAttached);
			valueDetached.setUserRole(detachedEntity);
			accessMatrixsDetached.add(valueDetached);
		}
		detachedEntity.setAccessMatrixs(accessMatrixsDetached);
		FXUser userAttached = attachedEntity.getUser();
		if (userAttached == null) {
			detachedEntity.setUser(null);
		}
		else {
			FXUser userDetached = fXUserCache.getDetached(userAttached.getId());
			// register the detached role on the detached user if it is not there yet
			List<FXUserRole> roles = userDetached.getRoles();
			// contains relies on equals, so detaching an equal role again adds nothing. Example:
			// if the user holds roles [A] and the copy is B, the user receives a new list [A, B];
			// the existing list is copied rather than changed in place.
			if (!roles.contains(detachedEntity)) {
				List<FXUserRole> newRoles = new ArrayList<>(roles);
				newRoles.add(detachedEntity);
				userDetached.setRoles(newRoles);
			}
			// The role's user is set last, after the user's role list has been updated.
			detachedEntity.setUser(userDetached);
		}
	}

}
