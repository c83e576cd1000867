/*
 * Supplies the singleton cache for FXMedicalIntolerance entities on top of
 * FXContraIndicationCacheImpl, which receives the user, patient and sub-contact caches through
 * these constructors. Nothing is overridden, so detaching follows the base class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXMedicalIntoleranceCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicalIntoleranceCacheImpl<T extends FXMedicalIntolerance>
		extends FXContraIndicationCacheImpl<T> implements FXMedicalIntoleranceCache<T> {

	/**
	 * Passes the entity class and all three caches straight to the superclass, leaving the choice
	 * of class to the caller.
	 */
	public FXMedicalIntoleranceCacheImpl(final Injector injector, final Class<T> entityClass,
			final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
			final FXSubContactCache<FXSubContact> fXSubContactCache) {
		super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
	}

	@Inject
	public FXMedicalIntoleranceCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache,
			final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
		// Guice's entry point. It fixes the class to FXMedicalIntolerance with an unchecked cast
		// via Class<?> and keeps the cache arguments in superclass order.
		this(injector, (Class<T>) (Class<?>) FXMedicalIntolerance.class, fXUserCache, fXPatientCache,
				fXSubContactCache);
	}
}
