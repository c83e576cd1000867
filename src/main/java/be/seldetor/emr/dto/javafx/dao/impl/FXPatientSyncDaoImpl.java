/*
 * DAO for patient sync records, built on FXAbstractEntityDaoImpl, whose only added work is
 * carrying the record's patient reference through detach and attach. The patient is resolved with
 * FXPatientDao's getDetached or getAttached and set on the other copy, with no back-reference
 * written to the patient. Sync, containment and id handling are inherited unchanged, so the
 * patient is not synced as a child here.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientSyncDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * DAO for {@link FXPatientSync}.
 *
 * @param <T> {@link FXPatientSync} implementation
 */
@Singleton
public class FXPatientSyncDaoImpl<T extends FXPatientSync> extends FXAbstractEntityDaoImpl<T> implements FXPatientSyncDao<T> {

	/**
	 * Used only to find the patient's counterpart during detach and attach.
	 */
	protected final FXPatientDao<FXPatient> fXPatientDao;
                
    /**
     * Constructor supporting inheritance of the {@link FXPatientSync} class.
     *
     * @param injector the injector that created this instance
     * @param entityClass the entity class
     * @param fXPatientDao {@link FXPatient} DAO
     */
    public FXPatientSyncDaoImpl(final Injector injector, final Class<T> entityClass, final FXPatientDao<FXPatient> fXPatientDao) {
        super(injector, entityClass);
        this.fXPatientDao = fXPatientDao;
    }

    /**
     * Constructor.
     *
     * @param injector the injector that created this instance
     * @param fXPatientDao {@link FXPatient} DAO
     */
    @Inject
    public FXPatientSyncDaoImpl(final Injector injector, final FXPatientDao<FXPatient> fXPatientDao) {
        // Unchecked cast: the injected form fixes the entity class to FXPatientSync, while
        // subclasses pass their own class to the other constructor.
        this(injector, (Class<T>) FXPatientSync.class, fXPatientDao);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final FXPatient patientAttached = attachedEntity.getPatient();
        if (patientAttached == null) {
            detachedEntity.setPatient(null);
        } else {
            FXPatient patientDetached = fXPatientDao.getDetached(patientAttached);
            detachedEntity.setPatient(patientDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        final FXPatient patientDetached = detachedEntity.getPatient();
        // A null patient on the detached record is copied as null onto the attached one instead of
        // being looked up.
        if (patientDetached == null) {
            attachedEntity.setPatient(null);
        } else {
            FXPatient patientAttached = fXPatientDao.getAttached(patientDetached);
            attachedEntity.setPatient(patientAttached);
        }
    }
    
}
