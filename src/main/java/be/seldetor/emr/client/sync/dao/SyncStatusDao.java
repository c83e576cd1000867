/*
 * Gives the SyncStatus table the same operations as QueueEntityDao, except that ids are Long and
 * there is no size method.
 */
package be.seldetor.emr.client.sync.dao;

import be.seldetor.emr.client.sync.SyncStatus;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;

import java.util.List;

/**
 * Interface for the SyncStatus table.
 */
public interface SyncStatusDao {

    EntityManager getEntityMgr();

    /**
     * Takes a Long to match SyncStatus.getId, which is null until the entity is persisted.
     */
    SyncStatus findById(Long id);

    List<SyncStatus> findAll();

    void remove(final SyncStatus entity);

    SyncStatus persist(final SyncStatus entity);

    EntityTransaction getTransaction();

    SyncStatus merge(final SyncStatus entity);

    boolean isEmpty();

    SyncStatus attach(final SyncStatus entity);

    SyncStatus detach(final SyncStatus entity);
}
