/*
 * Default SynchronisationService that keeps listeners and the last online date. The add overloads
 * throw UnsupportedOperationException, and status loading and the offline-duration check are
 * empty. Subclasses reach the REST client, the context and the listener set through the protected
 * fields.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.SyncStatus;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.sync.service.SynchronisationServiceListener;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

@Singleton
public class SynchronisationServiceBase extends ServiceBase implements SynchronisationService {

  protected final RestClient restClient;

  protected final LocalContext context;

  /**
   * A LinkedHashSet ignores a listener added twice and keeps registration order for iteration.
   */
  protected final Collection<SynchronisationServiceListener> listeners = new LinkedHashSet<>();

  @Inject
  public SynchronisationServiceBase(final LocalContext context, final RestClient restClient) {
    this.context = context;
    this.restClient = restClient;
  }

  @Override
  public void syncLocalEntities(final boolean syncDownRequested) {
    // this base implementation performs no synchronisation and reports the
    // down-sync as finished
    context.syncDownFinishedNormally();
  }

  @Override
  public void add(final FXAbstractEntity fxAbstractEntry, String wsPath, HttpRequestType requestType, Set<PathReplacementTuple> pathReplacementTuples) {
    // Queuing is refused here, so a caller learns that the change was not recorded.
    throw new UnsupportedOperationException();
  }

  @Override
  public void add(final FXAbstractEntity entityToSync, final FXAbstractEntity newEntity, String wsPath, HttpRequestType requestType, Set<PathReplacementTuple> pathReplacementTuples) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void add(Object entity, String wsPath, HttpRequestType requestType) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addListener(SynchronisationServiceListener listener) {
    // Removal matches by the listener's equals and hashCode, the same identity the set used when
    // adding.
    listeners.add(listener);
  }

  @Override
  public void removeListener(SynchronisationServiceListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void loadSyncStatus() {
    // do nothing
  }

  @Override
  public void checkMaximumOfflineDurationExceeded() {
    // do nothing
  }

  @Override
  public void updateLastOnlineDate() {
    // Sets the current time on the context's SyncStatus in memory; this method saves nothing
    // itself.
    final SyncStatus syncStatus = context.getSyncStatus();
    syncStatus.setLastOnlineDate(new Date());
  }

}
