/*
 * Abstract base for patient record item DAOs that carries the item's patient reference across
 * detach and attach, on top of the inherited FXRecordItemDaoImpl steps. Unlike the owned children
 * in FXPatientDaoImpl, the patient is resolved through FXPatientDao's getDetached and getAttached
 * rather than detach and attach, and no back-reference is set on it. Only detach and attach are
 * overridden, so the sync, containment and id steps come unchanged from the parent.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientRecordItemDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

/**
 * DAO for {@link FXPatientRecordItem}.
 *
 * @param <T> {@link FXPatientRecordItem} implementation
 */
public abstract class FXPatientRecordItemDaoImpl<T extends FXPatientRecordItem> extends FXRecordItemDaoImpl<T> implements FXPatientRecordItemDao<T> {

	/**
	 * Used only to look up the patient's counterpart. Subclasses supply it through the
	 * constructor.
	 */
	protected final FXPatientDao<FXPatient> fXPatientDao;
                
    /**
     * Constructor supporting inheritance of the {@link FXPatientRecordItem} class.
     *
     * @param injector the injector that created this instance
     * @param entityClass the entity class
     * @param fXUserDao {@link FXUser} DAO
     * @param fXPatientDao {@link FXPatient} DAO
     */
    public FXPatientRecordItemDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao) {
        super(injector, entityClass, fXUserDao);
        this.fXPatientDao = fXPatientDao;
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final FXPatient patientAttached = attachedEntity.getPatient();
        // A null patient is copied as null, so the detached item ends with no patient rather than
        // any earlier value. attachNested treats a null detached patient the same way.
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
        if (patientDetached == null) {
            attachedEntity.setPatient(null);
        } else {
            FXPatient patientAttached = fXPatientDao.getAttached(patientDetached);
            attachedEntity.setPatient(patientAttached);
        }
    }
    
}
