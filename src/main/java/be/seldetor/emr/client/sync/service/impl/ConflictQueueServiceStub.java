/*
 * ConflictQueueService that never holds a conflict. Its queries report an empty queue, deleteAll
 * does nothing, and add and delete throw UnsupportedOperationException.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.dto.javafx.FXConflictData;

import java.util.Collections;
import java.util.List;

public class ConflictQueueServiceStub implements ConflictQueueService {

  @Override
  public void add(ConflictQueueEntity entity) {
    // Rejected rather than ignored, so no caller can believe a conflict was stored.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isEmpty() {
    // do nothing but return some meaningful information
    return true;
  }

  @Override
  public long size() {
    // do nothing but return some meaningful information
    return 0;
  }

  @Override
  public List<FXConflictData> findAll() {
    // do nothing but return some meaningful information
    return Collections.emptyList();
  }

  @Override
  public void delete(ConflictQueueEntity queueEntity) {
    // Fails like add, since findAll here never returns an entry that could be passed in.
    throw new UnsupportedOperationException();
  }

  @Override
  public void deleteAll() {
    // do nothing
  }

}
