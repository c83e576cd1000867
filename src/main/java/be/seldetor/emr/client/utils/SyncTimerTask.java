/*
 * Runs on a timer and starts a sync down of local entities only when no sync is in progress and
 * the client is online. It also skips the run if the last completed sync down is more recent than
 * the configured minimum interval, or if sync down is disabled by system property.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.TimerTask;

/**
 * An impl of a {@link TimerTask} for the sync
 */
public class SyncTimerTask extends TimerTask {

    private final Injector injector;
    private final Context context;
    /** minimal time between two synchronization with the dbserver in milliseconds. */
    private final long minTimeBetweenSync;

    @Inject
    public SyncTimerTask(final Injector injector, final Context context) {
        this.context = context;
        this.injector = injector;
        // Read once at construction, so later changes to the configuration are not seen by this
        // task.
        minTimeBetweenSync = Configuration.getLongProperty("minTimeBetweenSync");
    }

    @Override
    public void run() {
        // Skips the whole run while a sync is in progress or the client is offline.
        if (!context.getSyncStatus().isCurrentlySyncing() && context.isOnline()) {
            // For example, with minTimeBetweenSync 60000 and the last sync down completed 45
            // seconds ago, nothing happens; a null date means no sync down has completed yet and
            // allows one.
            Date lastSyncDownCompleted = context.getSyncStatus().getLastSyncDownCompleted();
            // Sync periodically, but not immediately after the last completed sync down
            if (lastSyncDownCompleted == null || new Date().getTime() - lastSyncDownCompleted.getTime() > minTimeBetweenSync) {
                // Only the exact system property value "true" disables the sync; the service is
                // fetched from the injector on each run.
                if (!"true".equals(System.getProperty("disableSyncDown"))) {
                    // Actually do the sync down
                    injector.getInstance(SynchronisationService.class).syncLocalEntities(false);
                }
            }
        }
    }
}
