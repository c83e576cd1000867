/*
 * Adds ordered traversal of the offline queue. Call findFirstAdded to get the oldest entry, then
 * pass each result to findNext to reach the following one. An overload limits the walk to a single
 * HttpRequestType.
 */
package be.seldetor.emr.client.sync.dao;

import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.OfflineQueueEntity;

/**
 * Interface for the OfflineQueueEntity table.<br/>
 * This extends the more generic QueueEntityDao interface with OfflineQueueEntity.
 *
 */
public interface OfflineQueueEntityDao extends QueueEntityDao<OfflineQueueEntity> {

    /**
     * Find the first entity added in the queue (table)
     */
    OfflineQueueEntity findFirstAdded();

    /**
     * Redeclares the inherited remove with the same signature and no change to its contract.
     */
    @Override
    void remove(final OfflineQueueEntity entity);

    /**
     * Find the next entity in the table following the given one.
     */
    OfflineQueueEntity findNext(final OfflineQueueEntity entity);

    /**
     * Find the next entity in the table following the given one, for the given HttpRequestType.
     */
    OfflineQueueEntity findNext(final OfflineQueueEntity entity, final HttpRequestType requestType);
}
