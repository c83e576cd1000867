/*
 * Delays the end of its own shutdown: stop(Runnable) clears the running flag and hands Spring's
 * completion callback to a single-thread scheduler that runs it after the timeout. It declares no
 * phase, so it runs in the default SmartLifecycle phase, which OrderedLifecycleProcessor moves to
 * Integer.MAX_VALUE - 2500 unless the class is listed as early or late.
 */
package be.seldetor.commons.core.gracefulshutdown;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.SmartLifecycle;

/**
 * Lifecycle that reports itself as no longer running when stopped, and delays the stop callback by the configured
 * timeout.
 *
 * <p>This is particularly useful for graceful shutdowns of the service.
 * When the service is shutting down, the load balancer should be notified that the service is not healthy anymore.
 * The load balancer will then stop sending requests to the service.
 *
 * <p>In the stop method the time out will be scheduled which will allow for the load balancer to detect the service
 * is no longer healthy.
 */
public class WaitForLoadBalancerLifecycle implements SmartLifecycle, DisposableBean {
    private final Duration timeout;
    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Volatile, so a change made by start or stop on the context's thread is visible to callers of
     * isRunning on other threads.
     */
    private volatile boolean isRunning;

    public WaitForLoadBalancerLifecycle(final Duration timeout) {
        this.timeout = Validate.notNull(timeout);
    }

    @Override
    public void start() {
        this.isRunning = true;
    }

    @Override
    public void stop() {
        // Spring's processor stops SmartLifecycle beans through stop(Runnable), so this method is
        // reached only by a direct call.
        throw new UnsupportedOperationException("Stop must not be invoked directly");
    }

    @Override
    public void stop(final Runnable callback) {
        this.isRunning = false;
        // The delay is scheduled in milliseconds, so a 1500 ms timeout waits 1.5 seconds. The processor waits
        // for the callback only up to its per-phase timeout, so a longer delay here does not hold
        // shutdown beyond that limit.
        this.scheduledExecutorService.schedule(callback, this.timeout.toMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void destroy() {
        this.scheduledExecutorService.shutdown();
    }

    @Override
    public boolean isRunning() {
        return this.isRunning;
    }
}
