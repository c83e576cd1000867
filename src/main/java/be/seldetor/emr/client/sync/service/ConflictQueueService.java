/*
 * Contract for the queue of sync conflicts: entries are added, counted, listed as FXConflictData
 * with their patient, and deleted one at a time or all at once.
 */
package be.seldetor.emr.client.sync.service;

import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.dto.javafx.FXConflictData;

import java.util.List;

public interface ConflictQueueService {

  public void add(final ConflictQueueEntity conflictQueueEntry);

  public boolean isEmpty();

  public long size();

  public List<FXConflictData> findAll();

  public void delete(final ConflictQueueEntity queueEntity);

  public void deleteAll();

}
