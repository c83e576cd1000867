/*
 * Maps insurance current-data entities between attached and detached forms, with the patient as
 * the only nested link. After the superclass has done its part, detach resolves the patient
 * through the patient DAO's getDetached and attach resolves it through getAttached. No sync,
 * containment or local-id hooks are overridden here.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXInsuranceCurrentDataDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXInsuranceCurrentDataDaoImpl<T extends FXInsuranceCurrentData> extends FXAbstractEntityDaoImpl<T> implements FXInsuranceCurrentDataDao<T> {

    /**
     * The only nested DAO, used only to translate the patient link.
     */
    protected final FXPatientDao<FXPatient> fXPatientDao;


    public FXInsuranceCurrentDataDaoImpl(final Injector injector, final Class<T> entityClass, final FXPatientDao<FXPatient> fXPatientDao) {
        super(injector, entityClass);
        this.fXPatientDao = fXPatientDao;
    }

    /**
     * Guice constructor; fixes the entity class to FXInsuranceCurrentData through an unchecked
     * cast to Class<T>.
     */
    @Inject
    @SuppressWarnings("unchecked")
    public FXInsuranceCurrentDataDaoImpl(final Injector injector, final FXPatientDao<FXPatient> fXPatientDao) {
        this(injector, (Class<T>) FXInsuranceCurrentData.class, fXPatientDao);
    }


    /**
     * A null patient on the attached side is written as null, so the detached entity does not keep
     * an earlier patient reference.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        final FXPatient patientAttached = attachedEntity.getPatient();
        if (patientAttached == null) {
            detachedEntity.setPatient(null);
        }
        else {
            final FXPatient patientDetached = fXPatientDao.getDetached(patientAttached);
            detachedEntity.setPatient(patientDetached);
        }
    }

    /**
     * Symmetric to detachNested: the patient from detachedEntity, or null, becomes the attached
     * patient.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        final FXPatient patientDetached = detachedEntity.getPatient();
        if (patientDetached == null) {
            attachedEntity.setPatient(null);
        }
        else {
            final FXPatient patientAttached = fXPatientDao.getAttached(patientDetached);
            attachedEntity.setPatient(patientAttached);
        }
    }
}
