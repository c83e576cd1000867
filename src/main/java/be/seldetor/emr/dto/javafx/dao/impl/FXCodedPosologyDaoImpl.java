/*
 * Cascades every nested-graph step (sync, unchanged check, server-generated sync, detach, attach,
 * containment check, id storage) from a coded posology to each of its entries. Each step runs the
 * superclass step first. For every entry, the DAO is looked up from that entry's concrete class
 * through FXDomainUtils.getFXDao and the Guice injector, so each entry subclass uses its own DAO.
 * Most steps also point each entry's posology back-reference at the parent being processed.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;

@Singleton
public class FXCodedPosologyDaoImpl<T extends FXCodedPosology> extends FXPosologyDaoImpl<T> implements FXCodedPosologyDao<T> {

    
    /**
     * Lets subclasses bind the DAO to a more specific posology class; the injected constructor
     * below fixes it to FXCodedPosology.
     */
    public FXCodedPosologyDaoImpl(Injector injector, Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXCodedPosologyDaoImpl(Injector injector) {
        this(injector, (Class<T>)FXCodedPosology.class);
    }    
    @Override
    protected void syncNested(T entity) {
        super.syncNested(entity);
        EntityManager em = getEntityMgr();
        // Entries the entity manager already holds keep their current posology; only unmanaged
        // entries are re-pointed at this parent before their own sync.
        for (FXCodedPosologyEntry value : entity.getEntries()) {
            if (!em.contains(value))
                value.setPosology(entity);
            // Hibernate.getClass unwraps a lazy proxy, so the lookup uses the real entry class
            // rather than the proxy class.
            FXDao<FXCodedPosologyEntry> fxDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
            fxDao.sync(value);
        }
    }
    
    @Override
    protected boolean hasSameContents(T entity, T entityDB) {
        // The && skips the entry-id comparison when the superclass already reports a difference.
        return super.hasSameContents(entity, entityDB) && haveSameIds(entity.getEntries(), entityDB.getEntries());
    }
    
    @Override
    protected T syncUnchangedNested(T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        // A null from the superclass or from any entry's syncUnchanged makes the whole result
        // null, and the loop stops at the first null entry.
        if (unchanged == null)
            return null;
        
        EntityManager em = getEntityMgr();
        for (FXCodedPosologyEntry value : entity.getEntries()) {
            if (!em.contains(value))
                value.setPosology(entity);
            FXDao<FXCodedPosologyEntry> fxDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
            if (fxDao.syncUnchanged(value) == null)
                return null;
        }        
        return unchanged;
    }
    
    @Override
    protected void syncServerGeneratedNested(T entity) {
        super.syncServerGeneratedNested(entity);
        for (FXCodedPosologyEntry value : entity.getEntries()) {
            value.setPosology(entity);
            FXDao<FXCodedPosologyEntry> fxDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
            fxDao.syncServerGenerated(value);
        }
    }  
    
    @Override
    protected void detachNested(T attachedEntity, T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        List<FXCodedPosologyEntry> entriesAttached = attachedEntity.getEntries();
        // The detached copies go into a new list, so the attached entity's list is read but never
        // changed; no entries gives an empty list.
        List<FXCodedPosologyEntry> entriesDetached = new ArrayList<>(entriesAttached.size());
        for (FXCodedPosologyEntry valueAttached : entriesAttached) {
            FXDao<FXCodedPosologyEntry> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(valueAttached)));
            FXCodedPosologyEntry valueDetached = dao.detach(valueAttached);
            valueDetached.setPosology(detachedEntity);
            entriesDetached.add(valueDetached);
        }
        detachedEntity.setEntries(entriesDetached);
    }

    @Override
    protected void attachNested(T attachedEntity, T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        List<FXCodedPosologyEntry> entriesDetached = detachedEntity.getEntries();
        List<FXCodedPosologyEntry> entriesAttached;
        // For the same object, the loop reads the list that would otherwise be cleared, so a fresh
        // list is built; a distinct attached parent has its own list cleared and refilled in
        // place.
        if (attachedEntity == detachedEntity)
            entriesAttached = new ArrayList<>(entriesDetached.size());
        else {
            entriesAttached = attachedEntity.getEntries();
            entriesAttached.clear();
        }
        EntityManager em = getEntityMgr();
        for (FXCodedPosologyEntry valueDetached : entriesDetached) {
            FXDao<FXCodedPosologyEntry> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(valueDetached)));
            FXCodedPosologyEntry valueAttached = dao.attach(valueDetached);
            // An unmanaged entry is kept only if it has an id and the parent is managed. Sync may
            // return another instance, so the back-reference is set again on the result. Example:
            // an entry with id 7 under a managed parent is kept, and one with a null id is
            // dropped.
            if (attachedEntity == detachedEntity || em.contains(valueAttached)) {
                valueAttached.setPosology(attachedEntity);
                entriesAttached.add(valueAttached);
            } else if (valueAttached.getId() != null && em.contains(attachedEntity)) {
                // unmanaged entries are kept only if they have an id and the parent is managed
                valueAttached.setPosology(attachedEntity);
                valueAttached = dao.sync(valueAttached);
                valueAttached.setPosology(attachedEntity);
                entriesAttached.add(valueAttached);
            }
        }
        // In the same-object case, the freshly built list reaches the entity only through this
        // call.
        attachedEntity.setEntries(entriesAttached);
    }    
    
    @Override
    public boolean isContainedNested(T entity) {
        // Returns false at the first parent or entry that is not contained; with no entries, the
        // superclass answer stands.
        if (!super.isContainedNested(entity))
            return false;        
        List<FXCodedPosologyEntry> entries = entity.getEntries();
        for (FXCodedPosologyEntry value : entries) {
            FXDao<FXCodedPosologyEntry> fxDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
            if (!fxDao.isContainedNested(value))
                return false;
        }
        return true;
    }     

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        List<FXCodedPosologyEntry> entries = entity.getEntries();
        // Every entry is passed on, including entries whose id is null.
        for (FXCodedPosologyEntry value : entries) {
            FXDao<FXCodedPosologyEntry> fxDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
            fxDao.storeIdToLocalId(value);
        }        
    }    
}
