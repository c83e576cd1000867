/*
 * Wraps an executor service so that every task submitted to it first passes through the given
 * decorators, in order (the first decorator wraps the task, the next wraps that result, and so
 * on). Runnables are decorated as callables that return null.
 */
package be.seldetor.commons.core.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.Validate;

/**
 * Static factories only; the private constructor blocks instances.
 */
public final class ExecutorDecorator {

    private ExecutorDecorator() {
    }

    /**
     * The wrapper is built with no scheduled delegate. The caller gets only the ExecutorService
     * view, and on this object every schedule method throws UnsupportedOperationException through
     * scheduled().
     */
    public static ExecutorService decorateExecutorService(final ExecutorService executorService, final CallableDecorator... decorators) {
        return new DecoratedScheduledExecutorService(executorService, null, decorators);
    }

    public static ScheduledExecutorService decorateScheduledExecutorService(final ScheduledExecutorService scheduledExecutorService,
                                                                            final CallableDecorator... decorators) {
        // The same executor fills both roles, so execute, submit and schedule all reach one pool.
        return new DecoratedScheduledExecutorService(scheduledExecutorService, scheduledExecutorService, decorators);
    }

    private static final class DecoratedScheduledExecutorService implements ScheduledExecutorService {
        private final ExecutorService delegate;
        /**
         * Null when built by decorateExecutorService; read only through scheduled().
         */
        private final ScheduledExecutorService scheduledDelegate;
        private final List<CallableDecorator> decorators;

        private DecoratedScheduledExecutorService(final ExecutorService delegate, final ScheduledExecutorService scheduledDelegate,
                                                  final CallableDecorator... decorators) {
            this.delegate = Validate.notNull(delegate);
            this.scheduledDelegate = scheduledDelegate;
            // List.of copies the varargs array, so later changes to the caller's array do not
            // reach this wrapper. A null decorator is rejected here rather than on the first task.
            this.decorators = List.of(Validate.noNullElements(decorators));
        }

        private <T> Callable<T> decorate(final Callable<T> callable) {
            Callable<T> decorated = Validate.notNull(callable);
            // Order example: with decorators [a, b] the result is b.decorate(a.decorate(task)), so
            // b's wrapper is outermost and runs first on the worker thread. With no decorators the
            // task itself is returned.
            for (final CallableDecorator decorator : decorators) {
                decorated = decorator.decorate(decorated);
            }
            return decorated;
        }

        private Runnable decorate(final Runnable runnable) {
            Validate.notNull(runnable);
            // Adapting the runnable to a callable returning null lets the same CallableDecorators
            // apply to runnables.
            final Callable<Object> decorated = decorate(() -> {
                runnable.run();
                return null;
            });
            // Callable.call may throw checked exceptions but Runnable.run cannot. A
            // RuntimeException passes through unchanged, and any checked exception, for example
            // one thrown by a decorator, is wrapped in IllegalStateException.
            return () -> {
                try {
                    decorated.call();
                } catch (final RuntimeException e) {
                    throw e;
                } catch (final Exception e) {
                    throw new IllegalStateException(e);
                }
            };
        }

        private <T> List<Callable<T>> decorateAll(final Collection<? extends Callable<T>> tasks) {
            // Each task is decorated on its own, in the collection's order, so returned futures
            // line up with the caller's tasks. A null task throws NullPointerException before any
            // task is submitted.
            return tasks.stream().map(this::decorate).toList();
        }

        /**
         * Guards every schedule method; lifecycle and submit calls never reach it.
         */
        private ScheduledExecutorService scheduled() {
            if (scheduledDelegate == null) {
                throw new UnsupportedOperationException("The decorated executor service does not schedule tasks");
            }
            return scheduledDelegate;
        }

        @Override
        public void execute(final Runnable command) {
            delegate.execute(decorate(command));
        }

        @Override
        public <T> Future<T> submit(final Callable<T> task) {
            return delegate.submit(decorate(task));
        }

        @Override
        public <T> Future<T> submit(final Runnable task, final T result) {
            // The delegate supplies result to the Future; the decorated wrapper's null is dropped.
            return delegate.submit(decorate(task), result);
        }

        @Override
        public Future<?> submit(final Runnable task) {
            return delegate.submit(decorate(task));
        }

        @Override
        public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return delegate.invokeAll(decorateAll(tasks));
        }

        @Override
        public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks, final long timeout, final TimeUnit unit)
                throws InterruptedException {
            return delegate.invokeAll(decorateAll(tasks), timeout, unit);
        }

        @Override
        public <T> T invokeAny(final Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
            return delegate.invokeAny(decorateAll(tasks));
        }

        @Override
        public <T> T invokeAny(final Collection<? extends Callable<T>> tasks, final long timeout, final TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.invokeAny(decorateAll(tasks), timeout, unit);
        }

        @Override
        public ScheduledFuture<?> schedule(final Runnable command, final long delay, final TimeUnit unit) {
            return scheduled().schedule(decorate(command), delay, unit);
        }

        @Override
        public <V> ScheduledFuture<V> schedule(final Callable<V> callable, final long delay, final TimeUnit unit) {
            return scheduled().schedule(decorate(callable), delay, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(final Runnable command, final long initialDelay, final long period, final TimeUnit unit) {
            // Decorated once, so the same wrapper runs every period. Under
            // ScheduledExecutorService rules, an exception from any run, including a wrapped
            // IllegalStateException, stops later runs.
            return scheduled().scheduleAtFixedRate(decorate(command), initialDelay, period, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable command, final long initialDelay, final long delay, final TimeUnit unit) {
            return scheduled().scheduleWithFixedDelay(decorate(command), initialDelay, delay, unit);
        }

        @Override
        public void shutdown() {
            // Lifecycle calls bypass the decorators. shutdownNow hands back the tasks the delegate
            // holds, which are not the caller's original objects.
            delegate.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return delegate.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public boolean awaitTermination(final long timeout, final TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }
    }
}
