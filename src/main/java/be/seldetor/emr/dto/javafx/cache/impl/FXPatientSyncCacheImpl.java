/*
 * Detaches patient sync entities. Beyond the abstract-entity detach, its only work is to resolve
 * the patient reference through the patient cache by id.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientSyncCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPatientSyncCacheImpl<T extends FXPatientSync> extends FXAbstractEntityCacheImpl<T> implements FXPatientSyncCache<T> {

	protected final FXPatientCache<FXPatient> fXPatientCache;

	/**
	 * Subclasses pass their own entity class here; the injected constructor below passes
	 * FXPatientSync.
	 */
	public FXPatientSyncCacheImpl(final Injector injector, final Class<T> entityClass, final FXPatientCache<FXPatient> fXPatientCache) {
		super(injector, entityClass);
		this.fXPatientCache = fXPatientCache;
	}

	@SuppressWarnings("unchecked")
	@Inject
	public FXPatientSyncCacheImpl(final Injector injector, final FXPatientCache<FXPatient> fXPatientCache) {
		this(injector, (Class<T>) FXPatientSync.class, fXPatientCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);

		// A null patient stays null. Otherwise the copy points at the patient cache's detached
		// instance for the same id, not at a fresh copy of the attached patient.
		final FXPatient patientAttached = attachedEntity.getPatient();
		if (patientAttached == null) {
			detachedEntity.setPatient(null);
		} else {
			final FXPatient patientDetached = fXPatientCache.getDetached(patientAttached.getId());
			detachedEntity.setPatient(patientDetached);
		}
	}

}
