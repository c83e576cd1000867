/*
 * Contract for the client's sync service. Callers queue entity changes with a web-service path, a
 * request type and path placeholder tuples, and they start syncing of local entities. The service
 * also tracks online time and lets listeners register for sync errors, conflicts and a dropped
 * database.
 */
package be.seldetor.emr.client.sync.service;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.service.ServiceConstants;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import java.util.Set;

public interface SynchronisationService extends ServiceConstants, HasListeners<SynchronisationServiceListener> {

  /**
   * Initiates synchronisation of the local entities; the flag tells whether
   * a down-sync from the server is requested.
   * 
   */
  public void syncLocalEntities(final boolean syncDownRequested);

  public void add(final FXAbstractEntity fxEntry, final String wsPath, final HttpRequestType requestType, final Set<PathReplacementTuple> pathReplacementTuples);

  public void add(final FXAbstractEntity entityToSync, final FXAbstractEntity newEntity, final String wsPath, final HttpRequestType requestType,
                  final Set<PathReplacementTuple> pathReplacementTuples);

  /**
   * The queue helper rejects FXAbstractEntity payloads in this form, so entities must go through
   * the overloads above, which carry their placeholder tuples.
   */
  public void add(final Object wrappedData, final String wsPath, final HttpRequestType requestType);

  public void loadSyncStatus();

  public void updateLastOnlineDate();

  public void checkMaximumOfflineDurationExceeded();

}
