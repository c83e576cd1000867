/*
 * Supplies the singleton cache for FXMedication entities, with only the behaviour of
 * FXAbstractEntityCacheImpl.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.cache.FXMedicationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationCacheImpl<T extends FXMedication> extends FXAbstractEntityCacheImpl<T>
		implements FXMedicationCache<T> {

	public FXMedicationCacheImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXMedicationCacheImpl(final Injector injector) {
		// Guice uses this constructor, which binds the entity class through an unchecked Class<?>
		// cast.
		this(injector, (Class<T>) (Class<?>) FXMedication.class);
	}
}
