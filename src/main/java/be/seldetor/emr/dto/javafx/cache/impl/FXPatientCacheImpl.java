/*
 * Produces detached copies of patient entities by extending the versionable-entity detach with the
 * patient's person, blood group and export preferences. Each nested object is detached through its
 * own injected cache. Each copy is then pointed back at the new patient copy, so the detached
 * graph links to itself rather than to attached objects. The superclass detach runs first, so
 * inherited fields are settled before the nested ones are filled in.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.cache.FXBloodGroupCache;
import be.seldetor.emr.dto.javafx.cache.FXExportPreferenceCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXPatientCacheImpl<T extends FXPatient> extends FXVersionableEntityCacheImpl<T> implements FXPatientCache<T> {

	protected final FXPersonCache<FXPerson> fXPersonCache;
	protected final FXBloodGroupCache<FXBloodGroup> fXBloodGroupCache;
	protected final FXExportPreferenceCache<FXExportPreference> fXExportPreferenceCache;

	/**
	 * Takes the entity class explicitly so a subclass cache can pass a subtype of FXPatient. The
	 * three caches are kept only for the nested detach steps.
	 */
	public FXPatientCacheImpl(final Injector injector, final Class<T> entityClass, final FXPersonCache<FXPerson> fXPersonCache, final FXBloodGroupCache<FXBloodGroup> fXBloodGroupCache, final FXExportPreferenceCache<FXExportPreference> fXExportPreferenceCache) {
		super(injector, entityClass);
		this.fXPersonCache = fXPersonCache;
		this.fXBloodGroupCache = fXBloodGroupCache;
		this.fXExportPreferenceCache = fXExportPreferenceCache;
	}

	/**
	 * Constructor used by injection; it fixes the entity class to FXPatient, hence the unchecked
	 * cast to Class<T>.
	 */
	@SuppressWarnings("unchecked")
	@Inject
	public FXPatientCacheImpl(final Injector injector, final FXPersonCache<FXPerson> fXPersonCache, final FXBloodGroupCache<FXBloodGroup> fXBloodGroupCache, final FXExportPreferenceCache<FXExportPreference> fXExportPreferenceCache) {
		this(injector, (Class<T>) FXPatient.class, fXPersonCache, fXBloodGroupCache, fXExportPreferenceCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);

		// A null person is copied as null. Otherwise the person cache's copy gets its patient
		// back-reference set to the detached patient, so it does not point at the attached one.
		final FXPerson personAttached = attachedEntity.getPerson();
		if (personAttached == null) {
			detachedEntity.setPerson(null);
		} else {
			final FXPerson personDetached = fXPersonCache.detach(personAttached);
			personDetached.setPatient(detachedEntity);
			detachedEntity.setPerson(personDetached);
		}

		final FXBloodGroup bloodGroupAttached = attachedEntity.getBloodGroup();
		if (bloodGroupAttached == null) {
			detachedEntity.setBloodGroup(null);
		} else {
			final FXBloodGroup bloodGroupDetached = fXBloodGroupCache.detach(bloodGroupAttached);
			bloodGroupDetached.setPatient(detachedEntity);
			detachedEntity.setBloodGroup(bloodGroupDetached);
		}

		// The attached list must be non-null because its size is read directly. An empty list
		// yields an empty detached list, and order is kept because copies are appended in
		// iteration order.
		final List<FXExportPreference> exportPreferenceAttached = attachedEntity.getExportPreference();
		final List<FXExportPreference> exportPreferenceDetached = new ArrayList<FXExportPreference>(exportPreferenceAttached.size());
		for (FXExportPreference valueAttached : exportPreferenceAttached) {
			final FXExportPreference valueDetached = fXExportPreferenceCache.detach(valueAttached);
			valueDetached.setPatient(detachedEntity);
			exportPreferenceDetached.add(valueDetached);
		}
		detachedEntity.setExportPreference(exportPreferenceDetached);
	}

}
