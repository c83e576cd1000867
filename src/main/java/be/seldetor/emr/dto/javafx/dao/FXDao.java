/*
 * Generic data-access contract for FX entities backed by a JPA EntityManager. It covers lookup by
 * id or local id, persist, merge and remove, detaching and attaching copies, syncing with another
 * instance, and revision bookkeeping. Implementations supply the entity class and the entity
 * manager. The one default method builds its criteria query from those two alone, so
 * getEntityClass must return a mapped entity class before localSummary runs. The string constants
 * are JPA attribute names shared by the queries.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.client.filestore.Filestore;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface FXDao<T extends FXAbstractEntity> {
    /* JPA property name constants
     * used in queries
     */
    /* Audit columns */
    public final static String LOCAL_ID = "localId";
    /**
     * ID and LOCAL_ID name two distinct attributes, matching the separate findById and
     * findByLocalId lookups.
     */
    public final static String ID = "id";
    /**
     * This attribute's maximum is what localSummary reports as the latest modification date.
     */
    public final static String LMD = "lastModificationDate";
    /* Revisionable columns */
    public final static String ORIG_ID = "origId";
    /**
     * Path lookups on these names fail in JPA for entity types that lack these attributes.
     */
    public final static String LOCAL_ORIG_ID = "localOrigId";
    public final static String REV = "revision";
        
    /* entityClass setter */
    public void setEntityClass(Class<T> entityClass);
    public Class<T> getEntityClass();
    
    public EntityManager getEntityMgr();
    
    public Filestore getFilestore();
    
    public T findById(Long id);
    
    public List<T> findByIds(Collection<Long> ids);
    
    public T findByLocalId(Long localId);
    
    public List<T> findByLocalIds(Collection<Long> localIds);
    
    public T persist(T entity);
    
    public T merge(T entity);
    
    public void remove(T entity);
    
    public void refresh(T entity);
    
    public EntityTransaction getTransaction();
    
    public T sync(T other);
    
    public T syncUnchanged(T other);
    
    public T syncServerGenerated(T other);
    
    public List<Long> findAllIds();
    
    public List<Long> findAllLocalIdsWithoutId();
    
    public T detach(T entity);
    
    public T getDetached(T entity);
    
    public T attach(T entity);
    
    public T getAttached(T entity);
    
    public Index localIndex();
    
    /* count of entities and latest last modification date */
    default public LocalSummary localSummary() {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        Root<T> entity = q.from(getEntityClass());
        // Both aggregates come back in one row; for an empty table the count is 0 and greatest is
        // null, so the returned date can be null.
        q.select(cb.array(
            cb.count(entity),
            cb.greatest(entity.<Date>get(LMD))
        ));
        // getSingleResult fits here because an aggregate query without grouping always yields
        // exactly one row.
        Object[] result = getEntityMgr().createQuery(q).getSingleResult();
        // JPA types count results as Long; the Date cast relies on lastModificationDate being
        // mapped as a Date.
        return new LocalSummary((Long) result[0], (Date) result[1]);
    }
    
    public T updateDetached(T entity);
    
    public T findCurrent(T entity);
    
    /* JPA-specific utilities */
    public boolean isContainedNested(T o);
    
    /**
     * Generic in S rather than T, so it serves typed queries for any result type, such as ids or
     * counts.
     */
    public <S> S singleOrNoResult(TypedQuery<S> query);
    
    public void storeIdToLocalId(T entity);

    public boolean existsId(Long id);

    /**
     * Set-in, set-out form lets callers test many ids in one call instead of calling existsId once
     * per id.
     */
    public Set<Long> existingIds(Set<Long> ids);

    public void updatePreviousRevisions(T entity);
}
