/*
 * Runs the status page check on a fixed schedule. Right after construction, the injector calls the
 * @Inject method, which submits a task to the injected executor; the task calls
 * PagerDutyStatusPageService.update immediately and then one minute after each run ends. close
 * cancels the pending schedule, and the singleton scope means only one schedule exists per
 * injector.
 */
package be.seldetor.emr.client.service.impl.scheduler;

import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.Closeable;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@Singleton
public class StatusPageScheduler implements Closeable {
    private final ScheduledExecutorService scheduledExecutorService;
    private final PagerDutyStatusPageService statusPageService;

    /**
     * Holds the handle of the scheduled task. It is null before scheduling and after close.
     */
    private ScheduledFuture<?> taskFuture;

    @Inject
    public StatusPageScheduler(final ScheduledExecutorService scheduledExecutorService,
                               final PagerDutyStatusPageService statusPageService) {
        this.scheduledExecutorService = scheduledExecutorService;
        this.statusPageService = statusPageService;
    }

    /**
     * Method injection: the injector calls this after the constructor, so scheduling starts as
     * soon as the singleton is created, with no explicit call.
     */
    @Inject
    public void initializeStatusPageServiceCheck() {
        // With a fixed delay, the next run starts one minute after the previous one finishes. A
        // slow update therefore pushes later runs back instead of letting them overlap.
        taskFuture = scheduledExecutorService.scheduleWithFixedDelay(
                new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            statusPageService.update();
                        } catch (RuntimeException e) {
                            // A failed check is skipped so the schedule stays alive; the next run
                            // tries again.
                        }
                    }
                },
                0,
                1,
                TimeUnit.MINUTES);
    }

    @Override
    public void close() {
        if (taskFuture != null) {
            // With false, an update that is already running finishes, and only future runs are
            // dropped.
            taskFuture.cancel(false);
            // Clearing the handle makes a second close call do nothing.
            taskFuture = null;
        }
    }
}
