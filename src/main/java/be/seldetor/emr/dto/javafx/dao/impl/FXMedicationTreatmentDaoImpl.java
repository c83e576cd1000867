/*
 * Handles a medication treatment's one nested reference, its treatment group, in each persistence
 * hook after the superclass has handled the treatment itself. Every hook passes the group to the
 * injected group DAO. Depending on the hook, a null group is either skipped or written as null.
 * The medication entry DAO calls into this class for an entry's treatment, so a group reached
 * through an entry is processed two levels below the entry.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.dao.FXMedicationTreatmentDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationTreatmentGroupDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationTreatmentDaoImpl<T extends FXMedicationTreatment> extends FXVersionableEntityDaoImpl<T> implements FXMedicationTreatmentDao<T>{
    /**
     * The only nested DAO; every hook below sends the treatment group through it.
     */
    protected final FXMedicationTreatmentGroupDao<FXMedicationTreatmentGroup> fXMedicationTreatmentGroupDao;

    /**
     * Takes the entity class explicitly for subclasses that bind T to a treatment subtype; only
     * the injector and the class go to the superclass.
     */
    public FXMedicationTreatmentDaoImpl( 
            final Injector injector,
            final Class<T> entityClass,
            final FXMedicationTreatmentGroupDao<FXMedicationTreatmentGroup> fXMedicationTreatmentGroupDao
    ) {
        super(injector, entityClass);
        this.fXMedicationTreatmentGroupDao = fXMedicationTreatmentGroupDao;
    }
    
    @Inject
    public FXMedicationTreatmentDaoImpl( 
            final Injector injector,
            final FXMedicationTreatmentGroupDao<FXMedicationTreatmentGroup> fXMedicationTreatmentGroupDao
    ) {
        // Fixes T to FXMedicationTreatment with an unchecked cast of the class literal.
        this(injector, (Class<T>)FXMedicationTreatment.class, fXMedicationTreatmentGroupDao);
    }

    /**
     * Syncs the group, if present, after the treatment's own sync.
     */
    @Override
    protected void syncNested(T entity){
        super.syncNested(entity);
        FXMedicationTreatmentGroup medicationTreatmentGroup = entity.getMedicationTreatmentGroup();
        if( medicationTreatmentGroup != null ) {
            fXMedicationTreatmentGroupDao.sync(medicationTreatmentGroup);
        }
    }
    
    /**
     * Yields null when either the superclass or the group's unchanged-sync yields null, and
     * otherwise the superclass result. A treatment without a group depends on the superclass
     * alone.
     */
    @Override
    protected T syncUnchangedNested(T entity){
        T unchanged = super.syncUnchangedNested(entity);
        if( unchanged == null ) return null;
        FXMedicationTreatmentGroup medicationTreatmentGroup = entity.getMedicationTreatmentGroup();
        if( medicationTreatmentGroup != null ) {
            if( fXMedicationTreatmentGroupDao.syncUnchanged(medicationTreatmentGroup) == null ) return null;
        }
        return unchanged;
    }
    
    /**
     * Same pattern as syncNested, using syncServerGenerated for the group.
     */
    @Override
    protected void syncServerGeneratedNested(T entity){
        super.syncServerGeneratedNested(entity);
        FXMedicationTreatmentGroup medicationTreatmentGroup = entity.getMedicationTreatmentGroup();
        if( medicationTreatmentGroup != null ) {
            fXMedicationTreatmentGroupDao.syncServerGenerated(medicationTreatmentGroup);
        }
    }

    /**
     * A null group on the attached treatment clears the detached copy's group; otherwise the copy
     * gets the object the group DAO detaches.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity){
        super.detachNested(attachedEntity, detachedEntity);
        
        FXMedicationTreatmentGroup medicationTreatmentGroupAttached = attachedEntity.getMedicationTreatmentGroup();
        if( medicationTreatmentGroupAttached == null ) {
            detachedEntity.setMedicationTreatmentGroup(null);
        }
        else {
            FXMedicationTreatmentGroup medicationTreatmentGroupDetached = fXMedicationTreatmentGroupDao.detach(medicationTreatmentGroupAttached);
            detachedEntity.setMedicationTreatmentGroup(medicationTreatmentGroupDetached);
        }
    }
    
    /**
     * Mirrors detachNested: the detached copy's group is attached through the group DAO, or
     * cleared when null.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity){
        super.attachNested(attachedEntity, detachedEntity);
        
        FXMedicationTreatmentGroup medicationTreatmentGroupDetached = detachedEntity.getMedicationTreatmentGroup();
        if( medicationTreatmentGroupDetached == null ) {
            attachedEntity.setMedicationTreatmentGroup(null);
        }
        else {
            FXMedicationTreatmentGroup medicationTreatmentGroupAttached = fXMedicationTreatmentGroupDao.attach(medicationTreatmentGroupDetached);
            attachedEntity.setMedicationTreatmentGroup(medicationTreatmentGroupAttached);
        }
    }

    /**
     * False if the superclass check fails or a present group is not contained; a missing group
     * does not make it false.
     */
    @Override
    public boolean isContainedNested(T entity){
        if( !super.isContainedNested(entity) ) {
            return false;
        }
        
        FXMedicationTreatmentGroup medicationTreatmentGroup = entity.getMedicationTreatmentGroup();
        if( medicationTreatmentGroup != null ) {
            if( !fXMedicationTreatmentGroupDao.isContainedNested(medicationTreatmentGroup) ) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void storeIdToLocalId(final T entity){
        super.storeIdToLocalId(entity);
        FXMedicationTreatmentGroup medicationTreatmentGroup = entity.getMedicationTreatmentGroup();
        // The group is forwarded only when it has an id, so a group whose id is null is skipped.
        if( medicationTreatmentGroup != null && medicationTreatmentGroup.getId() != null ) {
            fXMedicationTreatmentGroupDao.storeIdToLocalId(medicationTreatmentGroup);
        }
    }
}
