/*
 * Each run of this TimerTask checks whether the client should work online or offline. The client
 * counts as online only when offline mode is not forced, no newer client version is pending and
 * the server is reachable. A return from OFFLINE needs three such polls before
 * syncLocalEntities(false) runs. Any other outcome resets the counter and checks the maximum
 * offline duration. Every run is wrapped in an OpenTelemetry span.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ServerStatusService;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.sync.service.SynchronisationService;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.trace.Span;

import jakarta.inject.Inject;

import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class StatusPollingTask extends TimerTask {

    private static final Logger LOG = Logger.getLogger(StatusPollingTask.class.getName());

    /**
     * For example, polls 1 and 2 return early with the counter at 1 and 2. Poll 3 brings it to 3,
     * runs the sync, and resets it to 0.
     */
    private static final int ONLINE_COUNT_THRESHOLD = 3;

    protected final LocalContext context;
    protected final ServerStatusService serverStatusService;
    protected final SynchronisationService syncService;
    /**
     * Counts qualifying polls since the last reset. It is not reset when the status is already not
     * OFFLINE.
     */
    private int onlineCount;

    @Inject
    public StatusPollingTask(final LocalContext context, final ServerStatusService serverStatusService, final SynchronisationService syncService) {
        this.context = context;
        this.serverStatusService = serverStatusService;
        this.syncService = syncService;
    }

    @Override
    public void run() {
        Span span = GlobalOpenTelemetry.getTracer("emr-client")
                .spanBuilder("Polling Task: Status")
                .setAttribute("request.name", this.getClass().getName())
                .startSpan();
        try {
            // A non-empty available client version is handled the same way as an unreachable
            // server.
            if (!context.getSyncStatus().getForceOffline() && StringUtils.isEmpty(context.getAvailableClientVersion()) && serverStatusService.isServerReachable()) {
                // only sync when previously in offline mode
                if (context.getSyncStatus().getStatus() != Status.OFFLINE) {
                    return;
                }

                // only sync after a threshold
                onlineCount++;
                if (onlineCount < ONLINE_COUNT_THRESHOLD) {
                    return;
                }

                // Skip the sync while a logout is pending or when working offline until the next login
                if (!context.isTriggerLogout() && !context.isWorkingOfflineUntilNextLogin()) {
                    syncService.syncLocalEntities(false);
                }
                // The counter is reset even when the sync was skipped, so three more polls are
                // needed before the next attempt.
                onlineCount = 0;
            } else {
                if (context.getSyncStatus().getStatus() != Status.OFFLINE) {
                    // triggerOffline runs only on the transition, not on every poll while the
                    // client is already offline.
                    context.triggerOffline();
                }
                onlineCount = 0;
                syncService.checkMaximumOfflineDurationExceeded();
            }
        } catch (UpgradeClientException e) {
            onlineCount = 0;
            syncService.checkMaximumOfflineDurationExceeded();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Error while checking server status", e);
            onlineCount = 0;
            syncService.checkMaximumOfflineDurationExceeded();
        } finally {
            // Runs on every path, including the early returns, so the span is always ended.
            span.end();
        }
    }

}
