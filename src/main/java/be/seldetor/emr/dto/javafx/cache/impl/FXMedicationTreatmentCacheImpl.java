/*
 * Caches FXMedicationTreatment entities on top of FXVersionableEntityCacheImpl and extends the
 * inherited detach so that a detached treatment carries a detached copy of its treatment group.
 * The group comes from the injected FXMedicationTreatmentGroupCache, whose
 * FXMedicationTreatmentGroupCacheImpl adds nothing to FXAbstractEntityCacheImpl.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.cache.FXMedicationTreatmentCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationTreatmentGroupCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationTreatmentCacheImpl<T extends FXMedicationTreatment> extends FXVersionableEntityCacheImpl<T>
		implements FXMedicationTreatmentCache<T> {

	/**
	 * Detaches the group a treatment belongs to and is fixed at construction.
	 */
	protected final FXMedicationTreatmentGroupCache<FXMedicationTreatmentGroup> fXMedicationTreatmentGroupCache;

	public FXMedicationTreatmentCacheImpl(final Injector injector, final Class<T> entityClass,
			final FXMedicationTreatmentGroupCache<FXMedicationTreatmentGroup> fXMedicationTreatmentGroupCache) {
		super(injector, entityClass);
		this.fXMedicationTreatmentGroupCache = fXMedicationTreatmentGroupCache;
	}

	@Inject
	public FXMedicationTreatmentCacheImpl(final Injector injector,
			final FXMedicationTreatmentGroupCache<FXMedicationTreatmentGroup> fXMedicationTreatmentGroupCache) {
		// Guice's constructor. It binds the entity class through an unchecked Class<?> cast.
		this(injector, (Class<T>) (Class<?>) FXMedicationTreatment.class, fXMedicationTreatmentGroupCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		// The base versionable detach runs first, and then the group is set on the copy.
		super.detachNested(attachedEntity, detachedEntity);
		final FXMedicationTreatmentGroup medicationTreatmentGroupAttached = attachedEntity.getMedicationTreatmentGroup();
		// A null group stays null, and only a present group is passed to the group cache.
		if (medicationTreatmentGroupAttached == null) {
			detachedEntity.setMedicationTreatmentGroup(null);
		} else {
			final FXMedicationTreatmentGroup medicationTreatmentGroupDetached = fXMedicationTreatmentGroupCache.detach(medicationTreatmentGroupAttached);
			detachedEntity.setMedicationTreatmentGroup(medicationTreatmentGroupDetached);
		}
	}
}
