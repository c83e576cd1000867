/*
 * Handles a prescription entry's links when the entry is synced, attached, detached, checked or
 * given local ids. The owning prescription is treated as a container and replaced by its attached
 * instance. The posology and medication are cascaded into through their DAOs, and the medication
 * entry is only mapped across during attach and detach. The posology DAO is never injected: each
 * call finds it from the posology's runtime class through Hibernate.getClass and the injector, so
 * each posology subtype goes to the DAO bound for that class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionEntryDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.hibernate.Hibernate;

/**
 * Singleton; T lets subclasses of FXPrescriptionEntry reuse these steps through the constructor
 * that takes an entity class.
 */
@Singleton
public class FXPrescriptionEntryDaoImpl<T extends FXPrescriptionEntry> extends FXAbstractEntityDaoImpl<T> implements FXPrescriptionEntryDao<T> {

    protected final FXMedicationEntryDao<FXMedicationEntry> fXMedicationEntryDao;
    protected final FXMedicationDao<FXMedication> fXMedicationDao;

    public FXPrescriptionEntryDaoImpl(final Injector injector,
                                      final Class<T> entityClass,
                                      final FXMedicationEntryDao<FXMedicationEntry> fXMedicationEntryDao,
                                      final FXMedicationDao<FXMedication> fXMedicationDao) {
        super(injector, entityClass);
        this.fXMedicationEntryDao = fXMedicationEntryDao;
        this.fXMedicationDao = fXMedicationDao;
    }

    @Inject
    public FXPrescriptionEntryDaoImpl(final Injector injector,
                                      final FXMedicationEntryDao<FXMedicationEntry> fXMedicationEntryDao,
                                      final FXMedicationDao<FXMedication> fXMedicationDao) {
        // The class literal is widened to Class<?> and narrowed to Class<T>; the cast is
        // unchecked.
        this(injector, (Class<T>)(Class<?>) FXPrescriptionEntry.class, fXMedicationEntryDao, fXMedicationDao);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        // Many-to-one
        FXPrescription prescription = entity.getPrescription();
        if (prescription != null) {
            // The prescription DAO is fetched from the injector at call time rather than held as a
            // field, and the entity's prescription is replaced with whatever getAttached returns
            // for it.
            FXDao<FXPrescription> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXPrescription.class));
            entity.setPrescription(dao.getAttached(prescription));
        }
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        FXPosology posology = entity.getPosology();
        // Hibernate.getClass yields the real entity class even for a proxy, so the lookup picks
        // the DAO of the concrete posology subtype; the raw FXDao cast is what lets sync accept
        // it.
        if (posology != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology))))
                    .sync(posology);
        }
        // The medication entry is not synced here; only posology and medication are cascaded.
        FXMedication medication = entity.getMedication();
        if (medication != null) {
            fXMedicationDao.sync(medication);
        }
    }
    
    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        // Any nested DAO returning null makes the whole entry count as changed; if the posology
        // check returns null, the medication is never checked.
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            if (((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology))))
                    .syncUnchanged(posology) == null) {
                return null;
            }
        }
        FXMedication medication = entity.getMedication();
        if (medication != null) {
            if (fXMedicationDao.syncUnchanged(medication) == null) {
                return null;
            }
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        // Same cascade as syncNested, asking each DAO for its server-generated values.
        super.syncServerGeneratedNested(entity);
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology))))
                    .syncServerGenerated(posology);
        }
        FXMedication medication = entity.getMedication();
        if (medication != null) {
            fXMedicationDao.syncServerGenerated(medication);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // The medication entry is mapped with getDetached, while posology and medication are
        // copied with detach.
        FXMedicationEntry medicationEntryAttached = attachedEntity.getMedicationEntry();
        if (medicationEntryAttached == null) {
            detachedEntity.setMedicationEntry(null);
        } else {
            FXMedicationEntry medicationEntryDetached = fXMedicationEntryDao.getDetached(medicationEntryAttached);
            detachedEntity.setMedicationEntry(medicationEntryDetached);
        }
        // The posology passes through getImplementation before its runtime class picks the DAO; a
        // null result clears the posology on the copy.
        FXPosology posologyAttached = getImplementation(attachedEntity.getPosology());
        if (posologyAttached == null) {
            detachedEntity.setPosology(null);
        } else {
            @SuppressWarnings("unchecked")
            FXDao<FXPosology> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posologyAttached)));
            FXPosology posologyDetached = dao.detach(posologyAttached);
            detachedEntity.setPosology(posologyDetached);
        }
        FXMedication medicationAttached = attachedEntity.getMedication();
        if (medicationAttached == null) {
            detachedEntity.setMedication(null);
        } else {
            FXMedication medicationDetached = fXMedicationDao.detach(medicationAttached);
            detachedEntity.setMedication(medicationDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        // A stored medication entry id wins: the entry is loaded by findById even if an object is
        // also set. Otherwise the object goes through getAttached, and with neither the link is
        // cleared.
        Long medicationEntryID = detachedEntity.getMedicationEntryID();
        if (medicationEntryID != null) {
            FXMedicationEntry medicationEntryAttached = fXMedicationEntryDao.findById(medicationEntryID);
            attachedEntity.setMedicationEntry(medicationEntryAttached);
        } else {
            FXMedicationEntry medicationEntryDetached = detachedEntity.getMedicationEntry();
            if (medicationEntryDetached != null) {
                FXMedicationEntry medicationEntryAttached = fXMedicationEntryDao.getAttached(medicationEntryDetached);
                attachedEntity.setMedicationEntry(medicationEntryAttached);
            } else {
                attachedEntity.setMedicationEntry(null);
            }
        }
        // Unlike detachNested, the posology is used as given, without getImplementation, to choose
        // its DAO.
        FXPosology posologyDetached = detachedEntity.getPosology();
        if (posologyDetached == null) {
            attachedEntity.setPosology(null);
        } else {
            @SuppressWarnings("unchecked")
            FXDao<FXPosology> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posologyDetached)));
            FXPosology posologyAttached = dao.attach(posologyDetached);
            attachedEntity.setPosology(posologyAttached);
        }
        FXMedication medicationDetached = detachedEntity.getMedication();
        if (medicationDetached == null) {
            attachedEntity.setMedication(null);
        } else {
            FXMedication medicationAttached = fXMedicationDao.attach(medicationDetached);
            attachedEntity.setMedication(medicationAttached);
        }
    }

    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        }
        // Only posology and medication are checked; a null in either is skipped rather than
        // counted as not contained.
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            if (!((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology))))
                    .isContainedNested(posology)) {
                return false;
            }
        }
        FXMedication medication = entity.getMedication();
        if (medication != null) {
            if (!fXMedicationDao.isContainedNested(medication)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        FXPosology posology = entity.getPosology();
        // The posology is forwarded whether or not it has an id, while the medication is forwarded
        // only when getId() is non-null.
        if (posology != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology))))
                    .storeIdToLocalId(posology);
        }
        FXMedication medication = entity.getMedication();
        if (medication != null) {
            if (medication.getId() != null) {
                fXMedicationDao.storeIdToLocalId(medication);
            }
        }
    }
}
