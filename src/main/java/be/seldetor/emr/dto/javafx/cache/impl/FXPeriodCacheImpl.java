/*
 * Detaches period entities, building on the sub-contact item detach, which receives the user,
 * patient and sub-contact caches, and adding the institution and address. Both are copied through
 * their own caches. Unlike the patient's nested objects, neither copy is given a back-reference to
 * the period.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXAddressCache;
import be.seldetor.emr.dto.javafx.cache.FXInstitutionCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPeriodCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPeriodCacheImpl<T extends FXPeriod> extends FXSubContactItemCacheImpl<T> implements FXPeriodCache<T> {

	/**
	 * Used only in detachNested, to copy the period's institution.
	 */
	protected final FXInstitutionCache<FXInstitution> fXInstitutionCache;
	/**
	 * Used only in detachNested, to copy the period's address.
	 */
	protected final FXAddressCache<FXAddress> fXAddressCache;

	public FXPeriodCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache,
			final FXInstitutionCache<FXInstitution> fXInstitutionCache, final FXAddressCache<FXAddress> fXAddressCache) {
		super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
		this.fXInstitutionCache = fXInstitutionCache;
		this.fXAddressCache = fXAddressCache;
	}

	/**
	 * Injection constructor; fixes the entity class to FXPeriod and forwards every cache to the
	 * full constructor, which hands the first three to the superclass.
	 */
	@Inject
	@SuppressWarnings("unchecked")
	public FXPeriodCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache,
			final FXInstitutionCache<FXInstitution> fXInstitutionCache, final FXAddressCache<FXAddress> fXAddressCache) {
		this(injector, (Class<T>) FXPeriod.class, fXUserCache, fXPatientCache, fXSubContactCache, fXInstitutionCache, fXAddressCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		// Runs first, so whatever the parent detaches is in place before the period's own
		// references are added.
		super.detachNested(attachedEntity, detachedEntity);

		// A null institution maps to null. Otherwise the institution cache's detached copy
		// replaces it, and no back-link is set on that copy.
		final FXInstitution institutionAttached = attachedEntity.getInstitution();
		if (institutionAttached == null) {
			detachedEntity.setInstitution(null);
		} else {
			final FXInstitution institutionDetached = fXInstitutionCache.detach(institutionAttached);
			detachedEntity.setInstitution(institutionDetached);
		}

		// The address follows the same pattern: null stays null, otherwise the address cache's
		// copy is used.
		final FXAddress addressAttached = attachedEntity.getAddress();
		if (addressAttached == null) {
			detachedEntity.setAddress(null);
		} else {
			final FXAddress addressDetached = fXAddressCache.detach(addressAttached);
			detachedEntity.setAddress(addressDetached);
		}
	}

}
