/*
 * Keeps health-insurance entities in step with their nested titular person, institution and
 * patient by overriding the base DAO's nested hooks. Each hook calls the superclass first. It then
 * forwards the titular and the institution to their own DAOs for sync, unchanged-sync,
 * server-generated sync, containment checks and local-id storage. The patient is handled only
 * during detach and attach, through the patient DAO's getDetached and getAttached. Detach and
 * attach also carry null links across, so a link that is empty on one side is cleared on the
 * other.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.dao.FXHealthInsuranceDao;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * One instance per injector serves every health-insurance call together with its three nested
 * DAOs; the type parameter T lets subclasses reuse these hooks for derived insurance types.
 */
@Singleton
public class FXHealthInsuranceDaoImpl<T extends FXHealthInsurance> extends FXVersionableEntityDaoImpl<T> implements FXHealthInsuranceDao<T> {

    /**
     * Used only in detachNested and attachNested to map the patient link.
     */
    protected final FXPatientDao<FXPatient> fXPatientDao;
    /**
     * Handles the titular person, which takes part in every hook, unlike the patient.
     */
    protected final FXPersonDao<FXPerson> fXPersonDao;
    protected final FXInstitutionDao<FXInstitution> fXInstitutionDao;


    /**
     * Takes the entity class explicitly so that a subclass of this DAO can pass its own type up to
     * FXVersionableEntityDaoImpl.
     */
    public FXHealthInsuranceDaoImpl(final Injector injector, final Class<T> entityClass, final FXPatientDao<FXPatient> fXPatientDao, final FXPersonDao<FXPerson> fXPersonDao, final FXInstitutionDao<FXInstitution> fXInstitutionDao) {
        super(injector, entityClass);
        this.fXPatientDao = fXPatientDao;
        this.fXPersonDao = fXPersonDao;
        this.fXInstitutionDao = fXInstitutionDao;
    }

    /**
     * Constructor Guice uses; it fixes the entity class to FXHealthInsurance, and the unchecked
     * cast is what turns that literal into Class<T>.
     */
    @Inject
    @SuppressWarnings("unchecked")
    public FXHealthInsuranceDaoImpl(final Injector injector, final FXPatientDao<FXPatient> fXPatientDao, final FXPersonDao<FXPerson> fXPersonDao, final FXInstitutionDao<FXInstitution> fXInstitutionDao) {
        this(injector, (Class<T>) FXHealthInsurance.class, fXPatientDao, fXPersonDao, fXInstitutionDao);
    }


    /**
     * Syncs the insurance itself through super first, then the titular and the institution; a null
     * link is skipped.
     */
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);

        final FXPerson titular = entity.getTitular();
        if (titular != null) {
            fXPersonDao.sync(titular);
        }

        final FXInstitution institution = entity.getInstitution();
        if (institution != null) {
            fXInstitutionDao.sync(institution);
        }
    }

    /**
     * Returns the superclass result only if it and every present nested entity come back non-null
     * from syncUnchanged; any null short-circuits to null. For example, if the institution DAO
     * returns null, the method returns null even though the insurance itself was unchanged.
     */
    @Override
    protected T syncUnchangedNested(final T entity) {
        final T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }

        // The nested result is only tested for null; the entity's titular reference is left as it
        // was.
        FXPerson titular = entity.getTitular();
        if (titular != null) {
            titular = fXPersonDao.syncUnchanged(titular);
            if (titular == null) {
                return null;
            }
        }

        FXInstitution institution = entity.getInstitution();
        if (institution != null) {
            institution = fXInstitutionDao.syncUnchanged(institution);
            if (institution == null) {
                return null;
            }
        }

        return unchanged;
    }

    /**
     * Applies server-generated values to the insurance through super, then to the titular and the
     * institution, skipping null links.
     */
    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);

        final FXPerson titular = entity.getTitular();
        if (titular != null) {
            fXPersonDao.syncServerGenerated(titular);
        }

        final FXInstitution institution = entity.getInstitution();
        if (institution != null) {
            fXInstitutionDao.syncServerGenerated(institution);
        }
    }


    /**
     * Fills detachedEntity from attachedEntity: the titular and the institution go through their
     * DAOs' detach, while the patient is resolved with getDetached. A null link on the attached
     * side is written as null, so no earlier reference stays on the detached entity.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        final FXPerson titularAttached = attachedEntity.getTitular();
        if (titularAttached == null) {
            detachedEntity.setTitular(null);
        }
        else {
            final FXPerson titularDetached = fXPersonDao.detach(titularAttached);
            detachedEntity.setTitular(titularDetached);
        }

        final FXInstitution institutionAttached = attachedEntity.getInstitution();
        if (institutionAttached == null) {
            detachedEntity.setInstitution(null);
        }
        else {
            final FXInstitution institutionDetached = fXInstitutionDao.detach(institutionAttached);
            detachedEntity.setInstitution(institutionDetached);
        }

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
     * Mirror of detachNested: it reads each link from detachedEntity and sets the attached
     * counterpart on attachedEntity, clearing any link that is null on the detached side.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        final FXPerson titularDetached = detachedEntity.getTitular();
        if (titularDetached == null) {
            attachedEntity.setTitular(null);
        }
        else {
            final FXPerson titularAttached = fXPersonDao.attach(titularDetached);
            attachedEntity.setTitular(titularAttached);
        }

        final FXInstitution institutionDetached = detachedEntity.getInstitution();
        if (institutionDetached == null) {
            attachedEntity.setInstitution(null);
        }
        else {
            final FXInstitution institutionAttached = fXInstitutionDao.attach(institutionDetached);
            attachedEntity.setInstitution(institutionAttached);
        }

        final FXPatient patientDetached = detachedEntity.getPatient();
        if (patientDetached == null) {
            attachedEntity.setPatient(null);
        }
        else {
            final FXPatient patientAttached = fXPatientDao.getAttached(patientDetached);
            attachedEntity.setPatient(patientAttached);
        }
    }


    /**
     * True only if the superclass check passes and each non-null titular and institution is itself
     * contained; the patient is not consulted, and checking stops at the first false.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        }

        final FXPerson titular = entity.getTitular();
        if (titular != null) {
            if (!fXPersonDao.isContainedNested(titular)) {
                return false;
            }
        }

        final FXInstitution institution = entity.getInstitution();
        if (institution != null) {
            if (!fXInstitutionDao.isContainedNested(institution)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Stores local ids for the insurance through super, then for the titular and the institution,
     * but only when they already carry an id; a nested entity with a null id is skipped.
     */
    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);

        final FXPerson titular = entity.getTitular();
        if (titular != null) {
            final Long titularId = titular.getId();
            if (titularId != null) {
                fXPersonDao.storeIdToLocalId(titular);
            }
        }

        final FXInstitution institution = entity.getInstitution();
        if (institution != null) {
            final Long institutionId = institution.getId();
            if (institutionId != null) {
                fXInstitutionDao.storeIdToLocalId(institution);
            }
        }
    }
}
