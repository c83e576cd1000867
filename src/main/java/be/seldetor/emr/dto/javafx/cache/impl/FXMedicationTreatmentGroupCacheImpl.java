/*
 * Supplies the singleton cache for FXMedicationTreatmentGroup entities, reusing
 * FXAbstractEntityCacheImpl without change. FXMedicationTreatmentCacheImpl uses it to detach a
 * treatment's group.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.cache.FXMedicationTreatmentGroupCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationTreatmentGroupCacheImpl<T extends FXMedicationTreatmentGroup>
		extends FXAbstractEntityCacheImpl<T> implements FXMedicationTreatmentGroupCache<T> {

	public FXMedicationTreatmentGroupCacheImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXMedicationTreatmentGroupCacheImpl(final Injector injector) {
		// Picked by Guice. It binds the entity class through an unchecked Class<?> cast.
		this(injector, (Class<T>) (Class<?>) FXMedicationTreatmentGroup.class);
	}
}
