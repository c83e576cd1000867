/*
 * Reads and walks the offline request queue, whose entries are ordered by their numeric id. A
 * caller starts from the lowest id and steps forward to the next entry recorded for the same local
 * id and entity class, optionally limited to one request type. Each lookup builds a JPA criteria
 * query against the EntityManager that the injector supplies at call time. Detaching an entry also
 * loads its path and link replacement tuples, so they stay readable afterwards.
 */
package be.seldetor.emr.client.sync.dao.impl;

import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.OfflineQueueEntity;
import be.seldetor.emr.client.sync.dao.OfflineQueueEntityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.util.List;

import org.hibernate.Hibernate;

/**
 * Implementation of the QueueEntityDao for {@link OfflineQueueEntity}.
 * 
 */
@Singleton
public class OfflineQueueEntityDaoImpl extends QueueEntityDaoImpl<OfflineQueueEntity> implements OfflineQueueEntityDao
{
    /**
     * Attribute name used in criteria paths; it must match the entity's property name, or building
     * the query fails.
     */
    public static final String LOCAL_ID = "localId";

    @Inject
    public OfflineQueueEntityDaoImpl(final Injector injector)
    {
        super(injector, OfflineQueueEntity.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.OfflineQueueEntityDao#findFirstAdded()
     */
    @Override
    public OfflineQueueEntity findFirstAdded()
    {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();

        CriteriaQuery<OfflineQueueEntity> q = cb.createQuery(OfflineQueueEntity.class);
        Root<OfflineQueueEntity> qRoot = q.from(OfflineQueueEntity.class);
        // Ascending id order with a one-row limit yields the lowest id. An empty table gives an
        // empty list and hence null.
        q.orderBy(cb.asc(qRoot.get(ID)));

        List<OfflineQueueEntity> results = entityMgr.createQuery(q).setMaxResults(1).getResultList();
        return results.isEmpty() ? null : results.get(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.OfflineQueueEntityDao#findNext(be.seldetor.emr.client.sync.OfflineQueueEntity)
     */
    @Override
    public OfflineQueueEntity findNext(final OfflineQueueEntity entity)
    {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();

        CriteriaQuery<OfflineQueueEntity> q = cb.createQuery(OfflineQueueEntity.class);
        Subquery<Long> sq = q.subquery(Long.class);
        Root<OfflineQueueEntity> qRoot = q.from(OfflineQueueEntity.class);
        Root<OfflineQueueEntity> sqRoot = sq.from(OfflineQueueEntity.class);

        // The subquery picks the smallest id above the given entry's id among rows with the same
        // localId and entityClass. For example, with matching ids 3, 7 and 9 and an entity id of 3
        // it returns 7, and rows of other classes are ignored.
        sq.select(cb.min(sqRoot.<Long> get(ID))).where(
                //
                cb.and(
                        //
                        cb.and(cb.equal(sqRoot.<Long> get(LOCAL_ID), entity.getLocalId()), cb.equal(sqRoot.<String> get(ENTITY_CLASS), entity.getEntityClass())),
                        cb.greaterThan(sqRoot.<Long> get(ID), Long.valueOf(entity.getId()))));

        // When no later row matches, MIN yields null and the equality matches nothing, so the
        // method returns null rather than failing.
        q.select(qRoot).where(
                //
                cb.equal(qRoot.<Long> get(ID), sq));

        List<OfflineQueueEntity> result = entityMgr.createQuery(q).setMaxResults(1).getResultList();

        return result.isEmpty() ? null : result.get(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.OfflineQueueEntityDao#findNext(be.seldetor.emr.client.sync.OfflineQueueEntity, be.seldetor.emr.client.sync.HttpRequestType)
     */
    @Override
    public OfflineQueueEntity findNext(final OfflineQueueEntity entity, final HttpRequestType type)
    {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();

        CriteriaQuery<OfflineQueueEntity> q = cb.createQuery(OfflineQueueEntity.class);
        Subquery<Long> sq = q.subquery(Long.class);
        Root<OfflineQueueEntity> qRoot = q.from(OfflineQueueEntity.class);
        Root<OfflineQueueEntity> sqRoot = sq.from(OfflineQueueEntity.class);

        // Same search as the two-argument overload, but requestType must also equal the given
        // type. For example, with ids 3, 7 and 9 where only 9 has that type, starting from 3 gives
        // 9.
        sq.select(cb.min(sqRoot.<Long> get(ID))).where(
                //
                cb.and(
                        //
                        cb.and(cb.and(cb.equal(sqRoot.<Long> get(LOCAL_ID), entity.getLocalId()), cb.equal(sqRoot.get(REQUEST_TYPE), type)), cb.equal(sqRoot.<String> get(ENTITY_CLASS), entity.getEntityClass())),
                        cb.greaterThan(sqRoot.<Long> get(ID), Long.valueOf(entity.getId()))));

        q.select(qRoot).where(
                //
                cb.equal(qRoot.<Long> get(ID), sq));

        List<OfflineQueueEntity> result = entityMgr.createQuery(q).setMaxResults(1).getResultList();

        return result.isEmpty() ? null : result.get(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.impl.QueueEntityDaoImpl#remove(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    public void remove(final OfflineQueueEntity entity)
    {
        // Removal goes through the EntityManager, so the entity must be managed, and the delete
        // takes effect when the context is flushed or the transaction commits.
        getEntityMgr().remove(entity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.impl.QueueEntityDaoImpl#initialize(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    protected void initialize(final OfflineQueueEntity entity)
    {
        super.initialize(entity);
        // Loading both tuple collections here lets detach hand out an entry whose collections can
        // still be read after it leaves the EntityManager.
        Hibernate.initialize(entity.getPathReplacementTuples());
        Hibernate.initialize(entity.getLinkReplacementTuples());
    }
}
