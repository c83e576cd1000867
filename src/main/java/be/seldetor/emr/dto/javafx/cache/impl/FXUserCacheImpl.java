/*
 * Produces detached users for the in-memory versionable cache, rebuilding the person and
 * institution links on each copy after the inherited nested detachment has run. The person is
 * detached through the person cache and then pointed back at the detached user, so the pair stays
 * linked both ways. The institution is detached through its own cache with no back-reference.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXInstitutionCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * In memory cache implementation for "FXUser" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXUserCacheImpl<T extends FXUser>
	extends FXVersionableEntityCacheImpl<T>
	implements FXUserCache<T>
{

	/**
	 * Associated nested element caches.
	 * 
	 */
	protected final FXPersonCache<FXPerson> fXPersonCache;
	protected final FXInstitutionCache<FXInstitution> fXInstitutionCache;

	/**
	 * Constructor.
	 * 
	 */
	public FXUserCacheImpl(final Injector injector, final Class<T> entityClass, final FXPersonCache<FXPerson> fXPersonCache, final FXInstitutionCache<FXInstitution> fXInstitutionCache) {
		super(injector, entityClass);

		this.fXPersonCache = fXPersonCache;
		this.fXInstitutionCache = fXInstitutionCache;
	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXUserCacheImpl(final Injector injector, final FXPersonCache<FXPerson> fXPersonCache, final FXInstitutionCache<FXInstitution> fXInstitutionCache) {
		this(injector, (Class<T>) FXUser.class, fXPersonCache, fXInstitutionCache);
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
		FXPerson personAttached = attachedEntity.getPerson();
		// A user with no person gets a null person on the copy, and no call reaches the person
		// cache.
		if (personAttached == null) {
			detachedEntity.setPerson(null);
		}
		else {
			// The detached person's user is set to the detached copy, not the attached user, so
			// navigation from person to user stays among detached objects.
			FXPerson personDetached = fXPersonCache.detach(personAttached);
			personDetached.setUser(detachedEntity);
			detachedEntity.setPerson(personDetached);
		}
		FXInstitution institutionAttached = attachedEntity.getInstitution();
		if (institutionAttached == null) {
			detachedEntity.setInstitution(null);
		}
		else {
			// Only the institution cache is consulted here; this code does not link the
			// institution back to the user.
			FXInstitution institutionDetached = fXInstitutionCache.detach(institutionAttached);
			detachedEntity.setInstitution(institutionDetached);
		}
	}

}
