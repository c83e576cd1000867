/*
 * Copies a medication entry's references between attached and detached forms, and runs sync,
 * unchanged-sync, server-generated sync, containment checks and id storage across them. Each hook
 * first calls the superclass version, then visits five parts in a fixed order: medication,
 * delivered medication, the list of medication stops, the posology and the medication treatment.
 * Medication, stops and treatment go to DAOs injected at construction. The posology DAO is looked
 * up through the injector on every call, from the posology's runtime class. Every hook iterates
 * the stops list directly, so an entity whose getMedicationStops returns null throws a
 * NullPointerException.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationStopDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationTreatmentDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;

@Singleton
public class FXMedicationEntryDaoImpl<T extends FXMedicationEntry> extends FXSubContactItemDaoImpl<T> implements FXMedicationEntryDao<T>{
    /**
     * Handles both the medication and the delivered medication, so both references go through this
     * one DAO instance.
     */
    protected final FXMedicationDao<FXMedication> fXMedicationDao;
    protected final FXMedicationStopDao<FXMedicationStop> fXMedicationStopDao;
    protected final FXMedicationTreatmentDao<FXMedicationTreatment> fXMedicationTreatmentDao;

    /**
     * Takes the entity class explicitly so a subclass can bind T to its own entry type and still
     * reuse the nested handling below; the first five arguments go straight to the superclass.
     */
    public FXMedicationEntryDaoImpl( 
            final Injector injector,
            final Class<T> entityClass,
            final FXUserDao<FXUser> fXUserDao,
            final FXPatientDao<FXPatient> fXPatientDao,
            final FXSubContactDao<FXSubContact> fXSubContactDao,
            final FXMedicationDao<FXMedication> fXMedicationDao,
            final FXMedicationStopDao<FXMedicationStop> fXMedicationStopDao,
            final FXMedicationTreatmentDao<FXMedicationTreatment> fXMedicationTreatmentDao
    ) {
        super(injector, entityClass, fXUserDao, fXPatientDao,fXSubContactDao);
        this.fXMedicationDao = fXMedicationDao;
        this.fXMedicationStopDao = fXMedicationStopDao;
        this.fXMedicationTreatmentDao = fXMedicationTreatmentDao;
    }
    
    /**
     * The constructor the injector uses; it fixes T to FXMedicationEntry with an unchecked cast of
     * the class literal and hands everything to the constructor above.
     */
    @Inject
    public FXMedicationEntryDaoImpl( 
            final Injector injector,
            final FXUserDao<FXUser> fXUserDao,
            final FXPatientDao<FXPatient> fXPatientDao,
            final FXSubContactDao<FXSubContact> fXSubContactDao,
            final FXMedicationDao<FXMedication> fXMedicationDao,
            final FXMedicationStopDao<FXMedicationStop> fXMedicationStopDao,
            final FXMedicationTreatmentDao<FXMedicationTreatment> fXMedicationTreatmentDao
    ) {
        this(injector, (Class<T>)FXMedicationEntry.class, fXUserDao, fXPatientDao, fXSubContactDao, fXMedicationDao, fXMedicationStopDao, fXMedicationTreatmentDao);
    }
    
    /**
     * Syncs each present part through its own DAO after the superclass has synced the entry
     * itself; null single references are skipped, and an empty stops list syncs nothing.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void syncNested(T entity){
        super.syncNested(entity);
        FXMedication medication = entity.getMedication();
        if( medication != null ) {
            fXMedicationDao.sync(medication);
        }
        FXMedication deliveredMedication = entity.getDeliveredMedication();
        if( deliveredMedication != null ) {
            fXMedicationDao.sync(deliveredMedication);
        }
        // There is no per-element null check, so every element of the stops list must be non-null.
        for( FXMedicationStop value : entity.getMedicationStops() ) {
            fXMedicationStopDao.sync(value);
        }
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            // The DAO is chosen from the posology's concrete class, with Hibernate.getClass
            // resolving a proxy to its real entity class, so each posology subtype is handled by
            // the DAO registered for it rather than by a fixed field.
            FXDao fXDao = (FXDao)injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology)));
            fXDao.sync(posology);
        }
        FXMedicationTreatment medicationTreatment = entity.getMedicationTreatment();
        if( medicationTreatment != null ) {
            fXMedicationTreatmentDao.sync(medicationTreatment);
        }
    }
    
    /**
     * Returns the superclass result only if every present part also syncs unchanged, and the first
     * null from the superclass or any part DAO ends the walk with null. For example, if the
     * medication passes but the delivered medication returns null, the stops, posology and
     * treatment are not visited and null is returned.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected T syncUnchangedNested(T entity){
        T unchanged = super.syncUnchangedNested(entity);
        // A null here stops the walk before any part DAO is called.
        if( unchanged == null ) return null;
        FXMedication medication = entity.getMedication();
        if( medication != null ) {
            if( fXMedicationDao.syncUnchanged(medication) == null ) return null;
        }
        FXMedication deliveredMedication = entity.getDeliveredMedication();
        if( deliveredMedication != null ) {
            if( fXMedicationDao.syncUnchanged(deliveredMedication) == null ) return null;
        }
        for( FXMedicationStop value : entity.getMedicationStops() ) {
            if( fXMedicationStopDao.syncUnchanged(value) == null ) return null;
        }
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            FXDao fXDao = (FXDao)injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology)));
            
            if( fXDao.syncUnchanged(posology) == null ) return null;
        }
        FXMedicationTreatment medicationTreatment = entity.getMedicationTreatment();
        if( medicationTreatment != null ) {
            if( fXMedicationTreatmentDao.syncUnchanged(medicationTreatment) == null ) return null;
        }
        return unchanged;
    }
    
    /**
     * Same walk as syncNested, but calls syncServerGenerated on each present part; the posology
     * DAO is again resolved from its runtime class.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void syncServerGeneratedNested(T entity){
        super.syncServerGeneratedNested(entity);
        FXMedication medication = entity.getMedication();
        if( medication != null ) {
            fXMedicationDao.syncServerGenerated(medication);
        }
        FXMedication deliveredMedication = entity.getDeliveredMedication();
        if( deliveredMedication != null ) {
            fXMedicationDao.syncServerGenerated(deliveredMedication);
        }
        for( FXMedicationStop value : entity.getMedicationStops() ) {
            fXMedicationStopDao.syncServerGenerated(value);
        }
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            FXDao fXDao = (FXDao)injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology)));
            fXDao.syncServerGenerated(posology);
        }
        FXMedicationTreatment medicationTreatment = entity.getMedicationTreatment();
        if( medicationTreatment != null ) {
            fXMedicationTreatmentDao.syncServerGenerated(medicationTreatment);
        }
    }

    /**
     * Fills the detached copy from the attached entry part by part, and each part's DAO produces
     * its own detached object. A null attached reference is written as null, so whatever the copy
     * held before is overwritten.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void detachNested(final T attachedEntity, final T detachedEntity){
        super.detachNested(attachedEntity, detachedEntity);

        FXMedication medicationAttached = attachedEntity.getMedication();
        if( medicationAttached == null ) {
            detachedEntity.setMedication(null);
        }
        else {
            FXMedication medicationDetached = fXMedicationDao.detach(medicationAttached);
            detachedEntity.setMedication(medicationDetached);
        }
        
        FXMedication deliveredMedicationAttached = attachedEntity.getDeliveredMedication();
        if( deliveredMedicationAttached == null ) {
            detachedEntity.setDeliveredMedication(null);
        }
        else {
            FXMedication deliveredMedicationDetached = fXMedicationDao.detach(deliveredMedicationAttached);
            detachedEntity.setDeliveredMedication(deliveredMedicationDetached);
        }

        List<FXMedicationStop> medicationStopsAttached = attachedEntity.getMedicationStops();
        // A new list, sized to the attached one and filled in the same order, so the detached
        // entry never shares the attached list object. Example: three attached stops give a
        // three-element list holding the three detached stops in their original positions.
        List<FXMedicationStop> medicationStopsDetached = new ArrayList<>(medicationStopsAttached.size());
        for( FXMedicationStop valueAttached : medicationStopsAttached ) {
            FXMedicationStop valueDetached = fXMedicationStopDao.detach(valueAttached);
            medicationStopsDetached.add(valueDetached);
        }
        detachedEntity.setMedicationStops(medicationStopsDetached);

        // The posology first goes through getImplementation, and the returned object is used both
        // for the null check and to pick the DAO by its class.
        FXPosology posologyAttached = getImplementation(attachedEntity.getPosology());
        if (posologyAttached == null) {
            detachedEntity.setPosology(null);
        }
        else {
            // The raw FXDao cast lets the injector's result be used as a posology DAO; the generic
            // type is not checked at runtime.
            FXDao<FXPosology> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posologyAttached)));
            FXPosology posologyDetached = dao.detach(posologyAttached);
            detachedEntity.setPosology(posologyDetached);
        }

        // The active consult response is copied as the same reference, without going through a
        // DAO.
        detachedEntity.setActiveConsultResponse(attachedEntity.getActiveConsultResponse());

        FXMedicationTreatment medicationTreatmentAttached = attachedEntity.getMedicationTreatment();
        if( medicationTreatmentAttached == null ) {
            detachedEntity.setMedicationTreatment(null);
        }
        else {
            FXMedicationTreatment medicationTreatmentDetached = fXMedicationTreatmentDao.detach(medicationTreatmentAttached);
            detachedEntity.setMedicationTreatment(medicationTreatmentDetached);
        }
    }
    
    /**
     * Reverses detachNested: each part of the detached entry is attached through its DAO and set
     * on the attached entry, and null parts clear the attached reference.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void attachNested(final T attachedEntity, final T detachedEntity){
        super.attachNested(attachedEntity, detachedEntity);
        
        FXMedication medicationDetached = detachedEntity.getMedication();
        if( medicationDetached == null ) {
            attachedEntity.setMedication(null);
        }
        else {
            FXMedication medicationAttached = fXMedicationDao.attach(medicationDetached);
            attachedEntity.setMedication(medicationAttached);
        }
        
        FXMedication deliveredMedicationDetached = detachedEntity.getDeliveredMedication();
        if( deliveredMedicationDetached == null ) {
            attachedEntity.setDeliveredMedication(null);
        }
        else {
            FXMedication deliveredMedicationAttached = fXMedicationDao.attach(deliveredMedicationDetached);
            attachedEntity.setDeliveredMedication(deliveredMedicationAttached);
        }

        List<FXMedicationStop> medicationStopsDetached = detachedEntity.getMedicationStops();
        // A new list of attached stops, in the same order, replaces whatever list the attached
        // entry held.
        List<FXMedicationStop> medicationStopsAttached = new ArrayList<>(medicationStopsDetached.size());
        for( FXMedicationStop valueDetached : medicationStopsDetached ) {
            FXMedicationStop valueAttached = fXMedicationStopDao.attach(valueDetached);
            medicationStopsAttached.add(valueAttached);
        }
        attachedEntity.setMedicationStops(medicationStopsAttached);

        FXPosology posologyDetached = detachedEntity.getPosology();
        if (posologyDetached == null) {
            attachedEntity.setPosology(null);
        }
        else {
            // Resolved from the detached posology's class, as in the other hooks.
            FXDao<FXPosology> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posologyDetached)));
            FXPosology posologyAttached = dao.attach(posologyDetached);
            attachedEntity.setPosology(posologyAttached);
        }

        FXMedicationTreatment medicationTreatmentDetached = detachedEntity.getMedicationTreatment();
        if( medicationTreatmentDetached == null ) {
            attachedEntity.setMedicationTreatment(null);
        }
        else {
            FXMedicationTreatment medicationTreatmentAttached = fXMedicationTreatmentDao.attach(medicationTreatmentDetached);
            attachedEntity.setMedicationTreatment(medicationTreatmentAttached);
        }
    }

    /**
     * True only when the superclass check and every present part pass, and the first failing part
     * returns false. Null single references and an empty stops list count as passing.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean isContainedNested(T entity){
        if( !super.isContainedNested(entity) ) {
            return false;
        }
        
        FXMedication medication = entity.getMedication();
        if( medication != null ) {
            if( !fXMedicationDao.isContainedNested(medication) ) {
                return false;
            }
        }
        
        FXMedication deliveredMedication = entity.getDeliveredMedication();
        if( deliveredMedication != null ) {
            if( !fXMedicationDao.isContainedNested(deliveredMedication) ) {
                return false;
            }
        }
        
        List<FXMedicationStop> medicationStops = entity.getMedicationStops();
        for( FXMedicationStop value: medicationStops ) {
            if( !fXMedicationStopDao.isContainedNested(value) ) {
                return false;
            }
        }
        
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            FXDao fXDao = (FXDao)injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology)));
            if( !fXDao.isContainedNested(posology) ) {
                return false;
            }
        }

        FXMedicationTreatment medicationTreatment = entity.getMedicationTreatment();
        if( medicationTreatment != null ) {
            if( !fXMedicationTreatmentDao.isContainedNested(medicationTreatment) ) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Forwards id storage to each part whose id is set, after the superclass has handled the
     * entry's own id. A medication with a null id is skipped, whereas the posology is forwarded
     * whenever it is present, without that id check.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void storeIdToLocalId(final T entity){
        super.storeIdToLocalId(entity);
        FXMedication medication = entity.getMedication();
        if( medication != null && medication.getId() != null ) {
            fXMedicationDao.storeIdToLocalId(medication);
        }
        FXMedication deliveredMedication = entity.getDeliveredMedication();
        if( deliveredMedication != null && deliveredMedication.getId() != null ) {
            fXMedicationDao.storeIdToLocalId(deliveredMedication);
        }
        List<FXMedicationStop> medicationStops = entity.getMedicationStops();
        for( FXMedicationStop value: medicationStops ) {
            if( value.getId() != null ) {
                fXMedicationStopDao.storeIdToLocalId(value);
            }
        }
        FXPosology posology = entity.getPosology();
        if (posology != null) {
            FXDao fXDao = (FXDao)injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(posology)));
            fXDao.storeIdToLocalId(posology);
        }
        FXMedicationTreatment medicationTreatment = entity.getMedicationTreatment();
        if( medicationTreatment != null && medicationTreatment.getId() != null ) {
            fXMedicationTreatmentDao.storeIdToLocalId(medicationTreatment);
        }
    }
}
