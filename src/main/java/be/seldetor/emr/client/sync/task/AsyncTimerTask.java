/*
 * Polls a computation on a fixed delay. Each run hands the callable to asyncFunction, blocks on
 * the returned Future, passes the result to callback and lets stopFunction decide whether to end
 * the polling. Errors from the computation go to callbackError and always end it. start and stop
 * share the started flag and the stored ScheduledFuture, so one schedule is active at a time and a
 * stopped task can be started again.
 */
package be.seldetor.emr.client.sync.task;

import be.seldetor.emr.client.concurrent.CallResponse;

import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

public class AsyncTimerTask<T>{

    private final ScheduledExecutorService scheduledExecutorService;
    /**
     * Delay in seconds between the end of one run and the start of the next; the shorter
     * constructor uses 5.
     */
    private final long period;
    private final Function<Callable<T>, Future<T>> asyncFunction;
    private final Callable<T> callable;
    private final CallResponse<T> callback;
    private final CallResponse<Throwable> callbackError;
    /**
     * Returns true to end the polling after a result. It may be null, in which case only an error
     * or stop() ends it.
     */
    private final Function<T, Boolean> stopFunction;
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final AtomicReference<ScheduledFuture<?>> scheduledFuture = new AtomicReference<>();

    public AsyncTimerTask(final ScheduledExecutorService scheduledExecutorService,
                          final Function<Callable<T>, Future<T>> asyncFunction,
                          final Callable<T> callable,
                          final CallResponse<T> callback,
                          final CallResponse<Throwable> callbackError,
                          final Function<T, Boolean> stopFunction) {
        this(scheduledExecutorService, asyncFunction, callable, callback, callbackError, stopFunction, 5);
    }

    public AsyncTimerTask(final ScheduledExecutorService scheduledExecutorService,
                          final Function<Callable<T>, Future<T>> asyncFunction,
                          final Callable<T> callable,
                          final CallResponse<T> callback,
                          final CallResponse<Throwable> callbackError,
                          final Function<T, Boolean> stopFunction,
                          final long period) {
        super();

        this.scheduledExecutorService = scheduledExecutorService;
        this.asyncFunction = asyncFunction;
        this.callable = callable;
        this.callback = callback;
        this.callbackError = callbackError;
        this.stopFunction = stopFunction;
        this.period = period;
    }

    public void start() {
        // Only the first start after construction or after stop schedules anything; repeat calls
        // while running do nothing.
        if (started.compareAndSet(false, true)) {
        	// The first run starts immediately (initial delay 0). Because run blocks on get(), the
        	// fixed delay means the next call begins period seconds after the previous result
        	// arrived, so calls never overlap.
        	boolean futureResult = scheduledFuture.compareAndSet(null,
	            scheduledExecutorService.scheduleWithFixedDelay(
	                new TimerTask() {
	                    @Override
	                    public void run() {
	                        try {
	                        	T task = asyncFunction.apply(callable).get();
		                        callback.response(task);
		                        if (stopFunction != null && stopFunction.apply(task)) {
		                            stop();
		                        }
	                        } catch (ExecutionException|InterruptedException e) {
	                            callbackError.response(e);
	                            stop();
	                        }
	                    }
	                }, 0, period, TimeUnit.SECONDS) );
        	if (!futureResult) {
        		stop();
        	} else if (!started.get()) {
        		// The first run may already have called stop before the future was stored.
        		ScheduledFuture<?> future = scheduledFuture.getAndSet(null);
        		if (future != null) {
        			future.cancel(false);
        		}
        	}
        }
    }

    public void stop() {
        // Clearing the flag first makes stop idempotent and lets start schedule anew.
        // cancel(false) lets a run already in progress finish, which is why stop can be called
        // from inside run itself.
        if (started.compareAndSet(true, false)) {
            ScheduledFuture<?> future = scheduledFuture.getAndSet(null);
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
