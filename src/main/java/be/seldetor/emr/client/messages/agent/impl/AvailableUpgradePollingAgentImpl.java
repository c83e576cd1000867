/*
 * Periodically asks the server which upgrade is available and stores the answer in the local
 * context. start schedules checkUpgradeAvailable on the shared executor, first after five minutes
 * and then every sixty minutes. close cancels the next run without interrupting a check that is
 * already running. No check runs while the context has no practice.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.AvailableUpgradePollingAgent;
import be.seldetor.emr.client.service.ServerStatusService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.response.AvailableUpgradeInformation;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class AvailableUpgradePollingAgentImpl extends ServiceBase implements AvailableUpgradePollingAgent {
    private static final Logger LOG = Logger.getLogger(AvailableUpgradePollingAgentImpl.class.getName());
    protected final ServerStatusService serverStatusService;
    protected final LocalContext context;
    private final ScheduledExecutorService scheduledExecutorService;
    /**
     * Makes start take effect only on its first call, even when several threads call it.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    private ScheduledFuture<?> scheduledFuture;

    @Inject
    public AvailableUpgradePollingAgentImpl(ServerStatusService serverStatusService, LocalContext context, ScheduledExecutorService scheduledExecutorService) {
        this.serverStatusService = serverStatusService;
        this.context = context;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public void start() {
        // compareAndSet lets exactly one caller schedule the task; close leaves started true, so a
        // later start does nothing.
        if (started.compareAndSet(false, true) && scheduledFuture == null) {
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    checkUpgradeAvailable();
                }
            }, 5, 60, TimeUnit.MINUTES);
            LOG.info("AvailableUpgradePollingAgentImpl started");
        }
    }

    @Override
    public void close() {
        if (scheduledFuture != null) {
            // Passing false lets a check that is already running finish; clearing the field makes
            // a repeated close do nothing.
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }
    }

    protected void checkUpgradeAvailable() {
        String practice = context.getPractice();
        // Without a practice in the context, the server is not queried at all.
        if (StringUtils.isNotBlank(practice)) {
            try {
                AvailableUpgradeInformation availableUpgradeInformation = serverStatusService.getAvailableUpgradeInformation();
                context.setAvailableUpgradeVersion(availableUpgradeInformation);
            } catch (RuntimeException e) {
                LOG.log(Level.INFO, "Could not fetch available upgrade version: " + e.getMessage());
            }
        }
    }
}
