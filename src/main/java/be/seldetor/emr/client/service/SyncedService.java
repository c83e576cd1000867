/*
 * Lets one entity, or a list of them, be processed before a sync.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import java.util.List;

public interface SyncedService<T extends FXAbstractEntity> {

  T processBeforeSync(T entity);

  List<T> processBeforeSync(List<T> entities);
}
