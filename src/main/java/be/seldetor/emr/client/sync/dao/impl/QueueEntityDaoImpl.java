/*
 * Shared persistence logic for queue entity types, parameterised by the entity class that each
 * subclass constructor passes in. Every operation asks the injector for an EntityManager at the
 * moment it runs, so all work follows whatever instance and transaction that binding provides.
 * attach and detach move entries between the detached and managed states. attach copies a detached
 * entry's values onto the managed row with the same id, and detach first loads lazy state through
 * the overridable initialize hook.
 */
package be.seldetor.emr.client.sync.dao.impl;

import be.seldetor.emr.client.sync.QueueEntity;
import be.seldetor.emr.client.sync.dao.QueueEntityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

import org.hibernate.Hibernate;

/**
 * The base class for QueueEntity DAO implementations.
 * 
 * @param <T> the queue entity type
 */
public abstract class QueueEntityDaoImpl<T extends QueueEntity> implements QueueEntityDao<T>
{
    /**
     * Attribute names used in criteria paths by this class and its subclasses; they must match the
     * entities' property names.
     */
    public static final String ID = "id";
    public static final String ENTITY_CLASS = "entityClass";
    public static final String REQUEST_TYPE = "requestType";
    
    protected final Injector injector;
    /**
     * Class used for all queries, find calls and reflective creation in attach.
     */
    protected final Class<T> entityClass;

    @Inject
    public QueueEntityDaoImpl(final Injector injector, final Class<T> entityClass)
    {
        this.injector = injector;
        this.entityClass = entityClass;
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#getEntityMgr()
     */
    @Override
    public EntityManager getEntityMgr()
    {
        return injector.getInstance(EntityManager.class);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#findAll()
     */
    @Override
    public List<T> findAll()
    {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();

        CriteriaQuery<T> q = cb.createQuery(entityClass);
        q.from(entityClass);

        return getEntityMgr().createQuery(q).getResultList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#remove(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    public void remove(final T entity)
    {
        getEntityMgr().remove(entity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#persist(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    public T persist(final T entity)
    {
        getEntityMgr().persist(entity);
        return entity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#merge(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    public T merge(final T entity)
    {
        return getEntityMgr().merge(entity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#getTransaction()
     */
    @Override
    public EntityTransaction getTransaction()
    {
        return getEntityMgr().getTransaction();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#isEmpty()
     */
    @Override
    public boolean isEmpty()
    {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();

        CriteriaQuery<Long> cq = cb.createQuery(Long.class);
        cq.select(cb.count(cq.from(entityClass)));

        // The count comes back as a Long, so the literal must be 0L; an int 0 would box to Integer
        // and never be equal.
        return entityMgr.createQuery(cq).getSingleResult().equals(0L);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#size()
     */
    @Override
    public long size()
    {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();

        CriteriaQuery<Long> cq = cb.createQuery(Long.class);
        cq.select(cb.count(cq.from(entityClass)));

        return entityMgr.createQuery(cq).getSingleResult();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#attach(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    public T attach(T detachedEntity)
    {
        if (detachedEntity == null)
        {
            return null;
        }
        // Assertions run only with -ea. The argument is expected to be outside the persistence
        // context; otherwise find would return that same instance and map would copy it onto
        // itself.
        assert !getEntityMgr().contains(detachedEntity);

        T attachedEntity = findById(detachedEntity.getId());
        if (attachedEntity == null)
        {
            // No row with that id exists, so a fresh instance is made through the class's
            // no-argument constructor. It is not persisted here, and reflection failures are
            // rethrown unchecked.
            try
            {
                attachedEntity = entityClass.newInstance();
            }
            catch (InstantiationException | IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
        }
        else
        {
            assert getEntityMgr().contains(attachedEntity);
        }

        assert attachedEntity != null;

        // The detached entry's state is copied onto the target, so the returned object, not the
        // argument, is the one to keep using.
        attachedEntity.map(detachedEntity);

        return attachedEntity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#findById(long)
     */
    @Override
    public T findById(long id)
    {
        return getEntityMgr().find(entityClass, Long.valueOf(id));
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.QueueEntityDao#detach(be.seldetor.emr.client.sync.QueueEntity)
     */
    @Override
    public T detach(final T attachedEntity)
    {
        // Lazy state must be loaded before detaching, since the EntityManager can no longer fetch
        // it afterwards; the same instance is returned.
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
    protected void initialize(final T entity)
    {
        // Subclasses extend this to also load their lazy collections.
        Hibernate.initialize(entity);
    }
}
