/*
 * Gives the conflict queue its persistence operations on top of the shared queue DAO base. It adds
 * a bulk clear, and it makes sure the two replacement tuple collections are loaded before an entry
 * is detached.
 */
package be.seldetor.emr.client.sync.dao.impl;

import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.client.sync.dao.ConflictQueueEntityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.hibernate.Hibernate;

/**
 * Implementation of the ConflictQueueEntityDao.
 * 
 */
@Singleton
public class ConflictQueueEntityDaoImpl extends QueueEntityDaoImpl<ConflictQueueEntity> implements ConflictQueueEntityDao
{
    @Inject
    public ConflictQueueEntityDaoImpl(final Injector injector)
    {
        super(injector, ConflictQueueEntity.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ConflictQueueEntityDao#clear()
     */
    @Override
    public void clear()
    {
        // JPQL bulk deletes skip cascades and do not update entities already loaded in the
        // EntityManager, so each table is emptied by its own statement, tuples before queue rows.
        // executeUpdate requires an active transaction.
        getEntityMgr().createQuery("DELETE FROM ConflictPathReplacementTuple").executeUpdate();
        getEntityMgr().createQuery("DELETE FROM ConflictLinkReplacementTuple").executeUpdate();
        getEntityMgr().createQuery("DELETE FROM ConflictQueueEntity").executeUpdate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.impl.QueueEntityDaoImpl#initialize(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    protected void initialize(final ConflictQueueEntity entity)
    {
        super.initialize(entity);
        Hibernate.initialize(entity.getPathReplacementTuples());
        Hibernate.initialize(entity.getLinkReplacementTuples());
    }
}
