/*
 * Base DAO for coded posology entries. It cascades each nested-graph step to the entry's moments
 * of intake through one injected moment DAO, always after the superclass step. When an entry is
 * attached, its posology container is first replaced by its attached form. Moments are re-pointed
 * at the entry being processed, except during sync and unchanged-sync, where moments the entity
 * manager already holds keep their current link.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

public abstract class FXCodedPosologyEntryDaoImpl<T extends FXCodedPosologyEntry> extends FXAbstractEntityDaoImpl<T> implements FXCodedPosologyEntryDao<T> {
    /**
     * One moment DAO is shared by every call, unlike the posology DAO, which looks up a DAO per
     * entry class.
     */
    protected final FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao;
    
    public FXCodedPosologyEntryDaoImpl(Injector injector, Class<T> entityClass, FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        super(injector, entityClass);
        this.fXMomentOfIntakeDao = fXMomentOfIntakeDao;
    }

    @Override
    protected void attachContainers(T entity) {
        super.attachContainers(entity);
        // A null posology is left null. Otherwise the reference is swapped for what getAttached
        // returns from the DAO registered for FXCodedPosology itself, not for the posology's
        // runtime class.
        FXCodedPosology posology = entity.getPosology();
        if (posology != null) {
            FXDao<FXCodedPosology> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXCodedPosology.class));
            entity.setPosology(dao.getAttached(posology));
        }
    }    
    
    @Override
    protected void syncNested(T entity) {
        super.syncNested(entity);
        EntityManager em = getEntityMgr();
        // Only moments outside the entity manager get their back-reference set before being
        // synced.
        for (FXMomentOfIntake value : entity.getMomentsOfIntake()) {
            if (!em.contains(value))
                value.setPosologyEntry(entity);
            fXMomentOfIntakeDao.sync(value);
        }
    }

    @Override
    protected boolean hasSameContents(T entity, T entityDB) {
        // The moment-id comparison runs only when the superclass contents already match.
        return super.hasSameContents(entity, entityDB) && 
                haveSameIds(entity.getMomentsOfIntake(), entityDB.getMomentsOfIntake());
    }    
    
    @Override
    protected T syncUnchangedNested(T entity) {
        // A null from the superclass or from any moment aborts the rest of the loop and yields
        // null.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null)
            return null;
        
        EntityManager em = getEntityMgr();
        for (FXMomentOfIntake value : entity.getMomentsOfIntake()) {
            if (!em.contains(value))
                value.setPosologyEntry(entity);
            if (fXMomentOfIntakeDao.syncUnchanged(value) == null)
                return null;
        }        
        return unchanged;
    }   
    
    @Override
    protected void syncServerGeneratedNested(T entity) {
        super.syncServerGeneratedNested(entity);
        for (FXMomentOfIntake value : entity.getMomentsOfIntake()) {
            // Unlike syncNested, every moment's back-reference is set, managed or not.
            value.setPosologyEntry(entity);
            fXMomentOfIntakeDao.syncServerGenerated(value);
        }
    }  
    
    @Override
    protected void detachNested(T attachedEntity, T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        List<FXMomentOfIntake> momentsOfIntakeAttached = attachedEntity.getMomentsOfIntake();
        // The detached copies are collected in a new list, so the attached list is left intact;
        // each copy points at detachedEntity.
        List<FXMomentOfIntake> momentsOfIntakeDetached = new ArrayList<>(momentsOfIntakeAttached.size());
        for (FXMomentOfIntake valueAttached : momentsOfIntakeAttached) {
            FXMomentOfIntake valueDetached = fXMomentOfIntakeDao.detach(valueAttached);
            valueDetached.setPosologyEntry(detachedEntity);
            momentsOfIntakeDetached.add(valueDetached);
        }
        detachedEntity.setMomentsOfIntake(momentsOfIntakeDetached);
    }
    
    @Override
    protected void attachNested(T attachedEntity, T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        List<FXMomentOfIntake> momentsOfIntakeDetached = detachedEntity.getMomentsOfIntake();
        List<FXMomentOfIntake> momentsOfIntakeAttached;
        // The fresh list avoids clearing the list being iterated when both arguments are the same
        // object.
        if (attachedEntity == detachedEntity)
            momentsOfIntakeAttached = new ArrayList<>(momentsOfIntakeDetached.size());
        else {
            momentsOfIntakeAttached = attachedEntity.getMomentsOfIntake();
            momentsOfIntakeAttached.clear();
        }
        EntityManager em = getEntityMgr();
        for (FXMomentOfIntake valueDetached : momentsOfIntakeDetached) {
            FXMomentOfIntake valueAttached = fXMomentOfIntakeDao.attach(valueDetached);
            // A moment that is still unmanaged after attach is kept only if it has an id and the
            // entry is managed. It is then synced, and the returned instance is re-linked;
            // otherwise it is silently dropped from the list.
            if (attachedEntity == detachedEntity || em.contains(valueAttached)) {
                valueAttached.setPosologyEntry(attachedEntity);
                momentsOfIntakeAttached.add(valueAttached);
            } else if (valueAttached.getId() != null && em.contains(attachedEntity)) {
                // unmanaged moments are kept only if they have an id and the parent is managed
                valueAttached.setPosologyEntry(attachedEntity);
                valueAttached = fXMomentOfIntakeDao.sync(valueAttached);
                valueAttached.setPosologyEntry(attachedEntity);
                momentsOfIntakeAttached.add(valueAttached);
            }
        }
        attachedEntity.setMomentsOfIntake(momentsOfIntakeAttached);
    }

    @Override
    public boolean isContainedNested(T entity) {
        // Any moment that is not contained makes the whole entry not contained.
        if (!super.isContainedNested(entity))
            return false;        
        List<FXMomentOfIntake> momentsOfIntake = entity.getMomentsOfIntake();
        for (FXMomentOfIntake value : momentsOfIntake) {
            if (!fXMomentOfIntakeDao.isContainedNested(value))
                return false;
        }
        return true;
    }    

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        List<FXMomentOfIntake> momentsOfIntake = entity.getMomentsOfIntake();
        for (FXMomentOfIntake value : momentsOfIntake) {
            // Moments without an id are skipped, so storeIdToLocalId is never called with a null
            // id here.
            if (value.getId() != null)
                fXMomentOfIntakeDao.storeIdToLocalId(value);
        }        
    }    
}
