/*
 * Data access for agenda person entities on the versionable entity DAO base, converting the nested
 * patient whenever an entity moves between its attached and detached forms. Each conversion calls
 * the base class step first and then hands the patient to the injected patient DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXAgendaPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAgendaPersonDaoImpl<T extends FXAgendaPerson> extends FXVersionableEntityDaoImpl<T> implements FXAgendaPersonDao<T> {

    protected final FXPatientDao<FXPatient> fXPatientDao;

    public FXAgendaPersonDaoImpl(final Injector injector, final Class<T> entityClass, final FXPatientDao<FXPatient> fXPatientDao) {
        super(injector, entityClass);
        this.fXPatientDao = fXPatientDao;
    }

    @Inject
    public FXAgendaPersonDaoImpl(final Injector injector, final FXPatientDao<FXPatient> fXPatientDao) {
        // Fixes T to FXAgendaPerson for the injected singleton by casting the class literal
        // through Class<?>.
        this(injector, (Class<T>) (Class<?>) FXAgendaPerson.class, fXPatientDao);
    }

    // Detach and attach of nested properties
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // Process nested bidirectional references
        FXPatient patientAttached = attachedEntity.getPatient();
        // A missing patient is copied as null rather than left as it was on the detached copy.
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
        // Process nested bidirectional references
        Long patientID = detachedEntity.getPatientID();
        // When the detached side carries a patient ID, the attached patient is whatever findById
        // returns for it, null included; the detached patient object is consulted only when the ID
        // is null, and with neither the reference is cleared.
        if (patientID != null) {
            FXPatient patientAttached = fXPatientDao.findById(patientID);
            attachedEntity.setPatient(patientAttached);
        } else {
            FXPatient patientDetached = detachedEntity.getPatient();
            if (patientDetached != null) {
                FXPatient patientAttached = fXPatientDao.getAttached(patientDetached);
                attachedEntity.setPatient(patientAttached);
            } else {
                attachedEntity.setPatient(null);
            }
        }
    }
}
