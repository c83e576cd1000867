/*
 * Defines the common DAO operations for any QueueEntity subtype. It exposes the EntityManager and
 * EntityTransaction so that callers can group several calls into one transaction. attach and
 * detach move an entity into and out of the managed state.
 */
package be.seldetor.emr.client.sync.dao;

import be.seldetor.emr.client.sync.QueueEntity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;

import java.util.List;

/**
 * Interface for the queue entity tables.
 * <br><br>
 * @param <T> the queue entity type
 */
public interface QueueEntityDao<T extends QueueEntity> {

    EntityManager getEntityMgr();

    T findById(long id);

    List<T> findAll();

    void remove(final T entity);

    T persist(final T entity);

    EntityTransaction getTransaction();

    T merge(final T entity);

    boolean isEmpty();

    /**
     * size returns a long, matching the long ids used by QueueEntity.
     */
    long size();

    T attach(final T entity);

    T detach(final T entity);
}
