/*
 * Abstract base for caches of items that belong to a patient. After the record-item detach, it
 * replaces the attached patient with the patient cache's detached instance, looked up by id.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientRecordItemCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXPatientRecordItemCacheImpl<T extends FXPatientRecordItem> extends FXRecordItemCacheImpl<T> implements FXPatientRecordItemCache<T> {

	protected final FXPatientCache<FXPatient> fXPatientCache;

	public FXPatientRecordItemCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache) {
		super(injector, entityClass, fXUserCache);
		this.fXPatientCache = fXPatientCache;
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);

		// The patient is looked up by id rather than detached from the attached object. The copy
		// therefore holds whatever getDetached returns for that id, including null when it returns
		// none.
		final FXPatient patientAttached = attachedEntity.getPatient();
		if (patientAttached == null) {
			detachedEntity.setPatient(null);
		} else {
			final FXPatient patientDetached = fXPatientCache.getDetached(patientAttached.getId());
			detachedEntity.setPatient(patientDetached);
		}
	}

}
