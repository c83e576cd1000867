/*
 * Callback interface the sync service notifies about sync exceptions, conflicts and a dropped
 * local database.
 */
package be.seldetor.emr.client.sync.service;

public interface SynchronisationServiceListener {

  public void onSynchronisationException(Throwable throwable);

  public void onConflict();

  public void onDatabaseDropped(final Throwable throwable);

}
