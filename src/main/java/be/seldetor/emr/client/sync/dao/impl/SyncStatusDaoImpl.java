/*
 * Provides create, read, update and delete for SyncStatus records through the EntityManager the
 * injector supplies at call time. attach and detach move a record between the managed and detached
 * states. attach copies a detached record onto the stored row with the same id, or onto a new
 * object if there is none. detach loads lazy state first, so the record stays readable afterwards.
 */
package be.seldetor.emr.client.sync.dao.impl;

import be.seldetor.emr.client.sync.SyncStatus;
import be.seldetor.emr.client.sync.dao.SyncStatusDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

import org.hibernate.Hibernate;

/**
 * A class for handling the CRUD of SyncStatus objects.
 * 
 */
@Singleton
public class SyncStatusDaoImpl implements SyncStatusDao
{
    public static final String ID = "id";

    protected final Injector injector;

    @Inject
    public SyncStatusDaoImpl(Injector injector)
    {
        this.injector = injector;
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.SyncStatusDao#getEntityMgr()
     */
    @Override
    public EntityManager getEntityMgr()
    {
        return injector.getInstance(EntityManager.class);
    }

    @Override
    public SyncStatus findById(final Long id)
    {
        return getEntityMgr().find(SyncStatus.class, id);
    }

    @Override
    public List<SyncStatus> findAll()
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();

        CriteriaQuery<SyncStatus> q = cb.createQuery(SyncStatus.class);
        q.from(SyncStatus.class);

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public void remove(final SyncStatus entity)
    {
        getEntityMgr().remove(entity);
    }

    @Override
    public SyncStatus persist(final SyncStatus entity)
    {
        getEntityMgr().persist(entity);
        return entity;
    }

    @Override
    public SyncStatus merge(final SyncStatus entity)
    {
        return getEntityMgr().merge(entity);
    }

    @Override
    public EntityTransaction getTransaction()
    {
        return getEntityMgr().getTransaction();
    }

    @Override
    public boolean isEmpty()
    {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();

        CriteriaQuery<Long> cq = cb.createQuery(Long.class);
        cq.select(cb.count(cq.from(SyncStatus.class)));

        // Comparing with 0L matters, since the count is a Long and a Long never equals an Integer.
        return entityMgr.createQuery(cq).getSingleResult().equals(0L);
    }

    @Override
    public SyncStatus attach(final SyncStatus detachedEntity)
    {
        if (detachedEntity == null)
        {
            return null;
        }
        assert !getEntityMgr().contains(detachedEntity);

        // A record without an id has never been stored, so no lookup is made and a new object is
        // used. An id of 5 with no stored row also falls through to a new object.
        SyncStatus attachedEntity = detachedEntity.getId() != null ? findById(detachedEntity.getId()) : null;
        if (attachedEntity == null)
        {
            // The new object is not persisted here.
            attachedEntity = new SyncStatus();
        }
        else
        {
            assert getEntityMgr().contains(attachedEntity);
        }

        assert attachedEntity != null;

        // Values flow from the detached argument onto the target, which the caller then keeps
        // instead of the argument.
        attachedEntity.map(detachedEntity);

        return attachedEntity;
    }

    @Override
    public SyncStatus detach(final SyncStatus attachedEntity)
    {
        if (attachedEntity == null)
        {
            return null;
        }
        // Loads lazy state before detach, because the EntityManager cannot fetch it once the
        // record is detached.
        initialize(attachedEntity);
        getEntityMgr().detach(attachedEntity);
        assert !getEntityMgr().contains(attachedEntity);
        return attachedEntity;
    }

    /**
     * Initializes the Hibernate entity if it is lazy.
     * 
     * @param entity the entity to initialize
     */
    protected void initialize(final SyncStatus entity)
    {
        Hibernate.initialize(entity);
    }
}
