/*
 * Caches treatments in memory by reusing the sub-contact item cache behaviour unchanged; it adds
 * no fields or overrides and only fixes the entity type.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXTreatmentCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * In memory cache implementation for "FXTreatment" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXTreatmentCacheImpl<T extends FXTreatment>
	extends FXSubContactItemCacheImpl<T>
	implements FXTreatmentCache<T>
{

	/**
	 * Constructor.
	 * 
	 */
	public FXTreatmentCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
		// The user, patient and sub-contact caches are passed straight through to the parent; this
		// class keeps no reference to them.
		super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);

	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXTreatmentCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
		// The injection constructor pins the entity class to FXTreatment with an unchecked cast
		// and forwards the three nested caches in the same order.
		this(injector, (Class<T>) FXTreatment.class, fXUserCache, fXPatientCache, fXSubContactCache);
	}

}
