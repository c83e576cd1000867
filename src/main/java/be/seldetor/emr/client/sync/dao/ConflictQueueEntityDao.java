/*
 * Extends the generic queue DAO for conflict entries with one extra operation, clear.
 */
package be.seldetor.emr.client.sync.dao;

import be.seldetor.emr.client.sync.ConflictQueueEntity;

/**
 * Interface for the ConflictQueueEntity table.<br/>
 * This extends the more generic QueueEntityDao interface with ConflictQueueEntity.
 *
 */
public interface ConflictQueueEntityDao extends QueueEntityDao<ConflictQueueEntity> {

    void clear();

}
