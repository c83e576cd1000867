/*
 * Runs controller work off the JavaFX thread and reports the outcome back through callbacks or a
 * Future. Each public doAsync or doAsyncOnline overload checks whether OpenTelemetry tracing is
 * enabled and picks either a traced or an untraced variant. Every variant names the request from
 * the caller's stack frame, times it, and logs the outcome twice, once through AsyncLoggingUtils
 * and once through ClientPerformanceLoggingAgent. Each variant also closes the worker thread's
 * entity managers when the task ends. The offline variants react to a connection failure by
 * switching the shared CommonContext offline and running the task again. The online variants
 * report failures without retrying. Activation state and the view-disable flag decide whether view
 * changes reach the screen.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.AsyncResult;
import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.config.OpenTelemetryClientConfig;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.di.CommonContext;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.messages.MessageDirectoryMissingException;
import be.seldetor.emr.client.messages.agent.ClientPerformanceLoggingAgent;
import be.seldetor.emr.client.service.DummyKeyStoreException;
import be.seldetor.emr.client.service.InvalidKeyStoreException;
import be.seldetor.emr.client.service.OnlineOnlyConnectionException;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.exceptions.PatientAccessDeniedException;
import be.seldetor.emr.common.exceptions.RuntimeValidationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.exceptions.ValidationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.StatusCode;
import io.opentelemetry.api.trace.Tracer;
import io.opentelemetry.context.Context;
import io.opentelemetry.context.Scope;

import jakarta.inject.Inject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;

/**
 * The executor and thread pool are set by setter injection after the constructor has run, so no
 * async method may be called before that injection finishes. getExecutor returns whatever was
 * injected.
 */
public abstract class ControllerImpl implements Controller {

    /**
     * One logger is shared by all subclasses, so their log lines appear under this class's name.
     */
    protected static final Logger LOG = Logger.getLogger(ControllerImpl.class.getName());
    protected final Injector injector;
    /**
     * This is the same object as commonContext, narrowed to LocalContext. It is null when the
     * injected context is some other CommonContext type, so any use of it must check for null.
     */
    protected final LocalContext context;
    protected final CommonContext commonContext;
    protected final Dialogs dialogs;
    protected final View view;

    /**
     * This is the default failure handler that the overloads without an explicit onFailure pass
     * on. Those overloads therefore get an error dialog and a re-enabled view when they fail.
     */
    protected final CallResponse<Throwable> onFailure;

    /**
     * Every background task is run or submitted here, through getExecutor.
     */
    private ExecutorService executor;
    /**
     * This is only passed to AsyncLoggingUtils.logAsyncRequestStart when a task begins on a worker
     * thread. No task is run on it directly.
     */
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Gates whether setViewDisable reaches the view. It is set by activate and deactivate.
     */
    private boolean active;
    /**
     * Always holds the last requested disable state, even while the controller is inactive.
     */
    private boolean viewDisable;

    /**
     * Runs on every change of the online property. It hops to the FX thread and disables the view
     * while offline. For example, a change from true to false calls setViewDisable(true). It is
     * only registered in online-only mode.
     */
    private final ChangeListener<Boolean> onlineListener = (observable, oldValue, newValue) -> Platform.runLater(() -> setViewDisable(!newValue));

    @Inject
    public ControllerImpl(final Injector injector, final CommonContext context, final Dialogs dialogs, final View view) {
        this.injector = injector;
        commonContext = context;
        // Only a LocalContext is kept in context. Any other CommonContext leaves that field null,
        // but it is still available through commonContext.
        if (context instanceof LocalContext) {
            this.context = (LocalContext) context;
        } else {
            this.context = null;
        }
        this.dialogs = dialogs;
        this.view = view;
        // An OnlineOnlyConnectionException only re-enables the view, with no log entry and no
        // dialog. This is the exception that the offline variants hand over in online-only mode.
        // Any other exception is logged at the level chosen by determineUncaughtExceptionLevel. It
        // then gets an error dialog, which receives a callback that re-enables the view.
        this.onFailure = exception -> {
            if (exception instanceof OnlineOnlyConnectionException) {
                // This just stops the disabled view.
                setViewDisable(false);
            } else {
                logUncaughtException(exception);
                dialogs.error(exception, () -> setViewDisable(false));
            }
        };
    }

    /**
     * Determine log level for exceptions.
     */
    protected static Level determineUncaughtExceptionLevel(final Throwable exception) {
        // The checks run top to bottom and the first matching instanceof wins. A subclass of two
        // listed types therefore takes the level of the earlier one. For example, a
        // ValidationException maps to INFO, an InvalidKeyStoreException to WARNING, and an
        // unlisted IllegalStateException or a null falls through to SEVERE.
        if (exception == null) {
            return Level.SEVERE;
        } else if (exception instanceof PatientAccessDeniedException) {
            return Level.INFO;
        } else if (exception instanceof UnsupportedOfflineException) {
            return Level.INFO;
        } else if (exception instanceof ValidationException) {
            return Level.INFO;
        } else if (exception instanceof RuntimeValidationException) {
            return Level.INFO;
        } else if (exception instanceof OnlineOnlyConnectionException) {
            return Level.INFO;
        } else if (exception instanceof DummyKeyStoreException) {
            return Level.WARNING;
        } else if (exception instanceof InvalidKeyStoreException) {
            return Level.WARNING;
        } else if (exception instanceof MessageDirectoryMissingException) {
            return Level.WARNING;
        } else {
            return Level.SEVERE;
        }
    }

    @Override
    public void activate() {
        // The controller is marked active before the listener is attached, so a change that
        // arrives straight away already reaches the view.
        setActive(true);
        // The online-only setting is read again on every call, with false as the default. Only
        // online-only clients watch the connectivity property.
        if (Configuration.getBooleanProperty("onlineOnly", false)) {
            commonContext.onlineProperty().addListener(onlineListener);
        }
    }

    @Override
    public void deactivate() {
        // deactivate mirrors activate: it detaches the listener before clearing the active flag.
        // The listener is only removed when the online-only setting is still true at this moment.
        if (Configuration.getBooleanProperty("onlineOnly", false)) {
            commonContext.onlineProperty().removeListener(onlineListener);
        }
        setActive(false);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    protected void setActive(final boolean active) {
        this.active = active;
    }

    @Override
    public void refresh() {
        // Empty implementation does nothing.
    }

    public boolean isViewDisable() {
        return viewDisable;
    }

    /**
     * Set whether the controller's view should be disabled.
     *
     * @param viewDisable {@code true} to disable the view, {@code false} to enabled
     *                    it again
     */
    public void setViewDisable(final boolean viewDisable) {
        // The flag is stored first in every case, so isViewDisable reports the request even for an
        // inactive controller. activate does not reapply the stored value to the view.
        this.viewDisable = viewDisable;
        if (isActive()) {
            updateViewDisable(viewDisable);
        }
    }

    /**
     * Disables or enables the view of this controller.<br>
     * Does nothing when the controller does not have a view.
     *
     * @param disable {@code true} to disable the view, {@code false} to enable the
     *                view.
     */
    protected void updateViewDisable(final boolean disable) {
        // A controller without a view silently ignores the request. Enabling is done through
        // view.done() rather than through a separate enable call.
        if (view != null) {
            if (disable) {
                view.disable();
            } else {
                view.done();
            }
        }
    }

    /**
     * Perform an asynchronous task.
     *
     * @param task      Task to run. Called from a background thread.
     * @param onSuccess Function to be called after the task completes. This
     *                  function will not be called in case of an error.
     * @param onFailure Function to be called when the async callable fails.
     */
    protected <T> void doAsync(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure) {
        // if tracing is enabled, and only if it is enabled, use the tracing method, otherwise the legacy async method
        // that called inside checks again.
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            // The overloads without an interactive flag record the request as interactive, which
            // is true.
            doAsyncWithTracingCall(task, onSuccess, onFailure, true);
        } else {
            // Goes through the four-argument overload, which then reaches doAsyncCall with a
            // request name taken from the stack.
            doAsync(task, onSuccess, onFailure, true);
        }
    }

    /**
     * Perform an asynchronous task.
     *
     * @param task       Task to run. Called from a background thread.
     * @param onSuccess  Function to be called after the task completes. This
     *                   function will not be called in case of an error.
     * @param onFailure  Function to be called when the async callable fails.
     * @param interactive if the operation was executed by user interaction or not
     */
    protected <T> void doAsync(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure,
                               final boolean interactive) {
        // if tracing is enabled, and only if it is enabled, use the tracing method, otherwise the legacy async method
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            doAsyncWithTracingCall(task, onSuccess, onFailure, interactive);
        } else {
            // The request name is computed here, on the calling thread, because
            // retrieveAsyncRequest walks the current stack. Once execution has moved to the
            // worker, the caller's frame is no longer visible.
            doAsyncCall(task, onSuccess, onFailure, interactive, retrieveAsyncRequest());
        }
    }
    
    /**
     * Perform an asynchronous task.
     *
     * @param task      Task to run. Called from a background thread. If the task
     *                  fails, an error dialog will be shown.
     * @param onSuccess Function to be called after the task completes. This
     *                  function will not be called in case of an error.
     */
    protected <T> void doAsyncOnline(final Callable<T> task, final CallResponse<T> onSuccess) {
        // if tracing is enabled, and only if it is enabled, use the tracing method, otherwise the legacy async method
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            // Passes the controller's default onFailure, so a failure ends in an error dialog and
            // a re-enabled view. Online calls never switch the client offline or retry.
            doAsyncOnlineWithTracing(task, onSuccess, onFailure, true);
        } else {
            doAsyncOnlineCall(task, onSuccess, onFailure, true);
        }
    }

    /**
     * Perform an asynchronous task.
     *
     * @param task      Task to run. Called from a background thread.
     * @param onSuccess Function to be called after the task completes. This
     *                  function will not be called in case of an error.
     * @param onFailure  Function to be called when the async callable fails.
     * @param interactive if the operation was executed by user interaction or not
     */
    protected <T> void doAsyncOnline(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure,
                                     final boolean interactive) {
        // if tracing is enabled, and only if it is enabled, use the tracing method, otherwise the legacy async method
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            doAsyncOnlineWithTracing(task, onSuccess, onFailure, interactive);
        } else {
            // Untraced online path, with no offline retry and no UpgradeClientException handling.
            doAsyncOnlineCall(task, onSuccess, onFailure, interactive);
        }
    }

    /**
     * Perform an asynchronous task.
     *
     * @param task      Task to run. Called from a background thread.
     * @param onSuccess Function to be called after the task completes. This
     *                  function will not be called in case of an error.
     * @param onFailure  Function to be called when the async callable fails.
     */
    protected <T> void doAsyncOnline(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure) {
        // if tracing is enabled, and only if it is enabled, use the tracing method, otherwise the legacy async method
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            doAsyncOnlineWithTracing(task, onSuccess, onFailure, true);
        } else {
            // Same as the four-argument overload with interactive set to true.
            doAsyncOnlineCall(task, onSuccess, onFailure, true);
        }
    }

    /**
     * Executes an asynchronous task with OpenTelemetry tracing support for online operations.
     *
     * @param task The task to be executed asynchronously.
     *
     * @param onSuccess The callback to be executed if the task completes successfully.
     *                  Can be null if no success handling is needed.
     *
     * @param onFailure The callback to be executed if the task fails.
     *                  Can be null if no failure handling is needed.
     *
     * @param interactive Indicates whether the task is interactive; recorded on the span
     *                    and in the request logging.
     *
     */
    private <T> void doAsyncOnlineWithTracing(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure,
                                              final boolean interactive) {
        // startTime is taken on the caller's thread. Every later duration therefore counts from
        // submission and includes the time spent waiting in the executor queue.
        final long startTime = System.currentTimeMillis();
        final String asyncRequest = retrieveAsyncRequest();

        // The online parent span groups the delay, execution and response child spans of this one
        // request.
        final Span parentSpan = createAsyncOnlineSpan(interactive, asyncRequest, startTime);

        // The scope only makes the span current on the calling thread. The worker and the state
        // listener link their spans through the captured parentContext instead.
        try (Scope scope = parentSpan.makeCurrent()) {
            Context parentContext = Context.current().with(parentSpan);
            // Started at submission and ended when call() begins, so it measures queue wait. For
            // example, submission at 1000 ms and a start at 1040 ms record task.delay.ms = 40.
            final Span taskDelayExecutionSpan = createTaskDelayExecutionSpan(asyncRequest, parentContext);
            final Task<T> fxTask = new Task<T>() {
                @Override
                @SuppressWarnings("squid:S1181")
                protected T call() throws Exception {
                    taskDelayExecutionSpan.setAttribute("task.delay.ms", System.currentTimeMillis() - startTime);
                    taskDelayExecutionSpan.end();

                    // The execution span is made current while task.call() runs, so spans the task
                    // creates nest under it.
                    final Span taskSpan = createTaskExecutionSpan(asyncRequest, parentContext);

                    try (Scope taskScope = taskSpan.makeCurrent()) {
                        return task.call();
                    } finally {
                        // Entity managers are closed on the worker thread that used them, before
                        // the execution span is ended. This happens whether the task returns or
                        // throws.
                        closeEntityManagersSilently();
                        taskSpan.end();
                    }
                }
            };
            // A JavaFX Task reports state changes on the FX application thread, so the callbacks
            // below may touch the UI. Only SUCCEEDED, CANCELLED and FAILED do anything in the
            // switch.
            fxTask.stateProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != Worker.State.SUCCEEDED && newValue != Worker.State.CANCELLED && newValue != Worker.State.FAILED) {
                    return;
                }
                final long totalTime = System.currentTimeMillis() - startTime;

                // The state name goes into the span name, so each outcome appears as its own
                // response span.
                final Span responseSpan = createTaskResponseSpan(asyncRequest, parentContext, newValue);

                try (Scope taskScope = responseSpan.makeCurrent()) {
                    switch (newValue) {
                        case SUCCEEDED: {
                            parentSpan.setStatus(StatusCode.OK, "Task completed successfully");
                            parentSpan.addEvent("Task succeeded", Attributes.builder()
                                    .put("execution.time.ms", totalTime)
                                    .put("status", "SUCCEEDED")
                                    .build());

                            // The success is logged before onSuccess runs, so a callback that
                            // later throws still counts as a successful request.
                            logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                            if (onSuccess != null) {
                                try {
                                    // An exception thrown by the success callback is sent to
                                    // onFailure rather than being lost on the FX thread.
                                    onSuccess.response(fxTask.getValue());
                                } catch (Exception exception) {
                                    doOnFailure(onFailure, exception);
                                }
                            }
                            break;
                        }

                        // In the online variant a cancellation is logged as a failure, but
                        // onFailure is not called and the span status is left unset.
                        case CANCELLED: {
                            parentSpan.addEvent("Task cancelled", Attributes.builder()
                                    .put("execution.time.ms", totalTime)
                                    .put("status", "CANCELLED")
                                    .build());
                            logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                            parentSpan.setStatus(StatusCode.UNSET, "Task was cancelled");
                            break;
                        }
                        // In the online variant the failure goes straight to onFailure. There is
                        // no connection check, no offline switch and no retry.
                        case FAILED: {
                            final Throwable exception = fxTask.getException();
                            parentSpan.recordException(exception);
                            parentSpan.setStatus(StatusCode.ERROR, "Task failed with exception");

                            parentSpan.addEvent("Task failed", Attributes.builder()
                                    .put("error.message", exception.getMessage())
                                    .put("exception.class", exception.getClass().getSimpleName())
                                    .put("status", "FAILED")
                                    .build());

                            logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);

                            // With no onFailure handler, doOnFailure logs the exception instead.
                            doOnFailure(onFailure, exception);
                            break;
                        }
                        default:
                            break;
                    }
                } finally {
                    responseSpan.end();
                    parentSpan.end();
                }
            });

            // The listener must be attached before execute, so that no state change is missed.
            getExecutor().execute(fxTask);
        } catch (Exception e) {
            // Only failures while building or submitting the task reach this block. The span is
            // closed with an error and the exception is rethrown to the caller.
            parentSpan.recordException(e);
            parentSpan.setStatus(StatusCode.ERROR, "Error in task execution setup");
            parentSpan.end();
            throw e;
        }
    }

    /**
     * Executes an asynchronous task with OpenTelemetry tracing support. On a connection
     * exception the context is triggered offline and the task is retried, unless the
     * client is configured online-only.
     *
     * @param task The task to be executed asynchronously.
     *
     * @param onSuccess The callback to be executed if the task completes successfully.
     *                  Can be null if no success handling is needed.
     *
     * @param onFailure The callback to be executed if the task fails. Can be null if
     *                  no failure handling is needed.
     *
     * @param interactive Indicates whether the task is interactive; recorded on the span
     *                    and in the request logging.
     *
     */
    @SuppressWarnings("java:S3776")
    private <T> void doAsyncWithTracingCall(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure,
                                            final boolean interactive) {
        // The request name is resolved before the clock starts. It is captured once and shared by
        // all spans and log lines of this attempt.
        final String asyncRequest = retrieveAsyncRequest();

        final long startTime = System.currentTimeMillis();
        final Span parentSpan = createAsyncSpan(interactive, asyncRequest, startTime);

        try (Scope scope = parentSpan.makeCurrent()) {

            Context parentContext = Context.current().with(parentSpan);
            final Span taskDelayExecutionSpan = createTaskDelayExecutionSpan(asyncRequest, parentContext);

            final Task<T> fxTask = new Task<T>() {
                @Override
                @SuppressWarnings("squid:S1181")
                protected T call() throws Exception {
                    taskDelayExecutionSpan.setAttribute("task.delay.ms", System.currentTimeMillis() - startTime);
                    taskDelayExecutionSpan.end();

                    final Span taskSpan = createTaskExecutionSpan(asyncRequest, parentContext);

                    try (Scope taskScope = taskSpan.makeCurrent()) {
                        return task.call();
                    } finally {
                        closeEntityManagersSilently();
                        taskSpan.end();
                    }
                }
            };
            fxTask.stateProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != Worker.State.SUCCEEDED && newValue != Worker.State.CANCELLED && newValue != Worker.State.FAILED) {
                    return;
                }
                final long totalTime = System.currentTimeMillis() - startTime;

                final Span responseSpan = createTaskResponseSpan(asyncRequest, parentContext, newValue);

                try (Scope taskScope = responseSpan.makeCurrent()) {
                    switch (newValue) {
                        case SUCCEEDED: {
                            // Unlike the online variant, success only adds an event here and does
                            // not set an explicit OK status.
                            parentSpan.addEvent("Task succeeded", Attributes.builder()
                                    .put("execution.time.ms", totalTime)
                                    .put("status", "SUCCEEDED")
                                    .build());
                            logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                            if (onSuccess != null) {
                                try {
                                    // The success callback is timed separately, because it runs on
                                    // the FX thread and can hold up the UI.
                                    long start = System.currentTimeMillis();
                                    onSuccess.response(fxTask.getValue());
                                    AsyncLoggingUtils.logClientThread(asyncRequest + ".success", start);
                                } catch (Exception exception) {
                                    doOnFailure(onFailure, exception);
                                }
                            }
                            break;
                        }

                        // A cancellation is handled exactly like a failure, including the
                        // connection check and the retry.
                        case CANCELLED:
                        case FAILED: {

                            final Throwable exception = fxTask.getException();
                            final Throwable cause = exception.getCause();

                            // An UpgradeClientException is recognised either as the exception
                            // itself or as its direct cause. Its expected version is published on
                            // the context, and then normal failure handling continues.
                            if (exception instanceof UpgradeClientException clientException1) {
                                commonContext.setAvailableClientVersion(clientException1.getExpectedVersion());
                            } else if (cause instanceof UpgradeClientException clientException) {
                                commonContext.setAvailableClientVersion(clientException.getExpectedVersion());
                            }
                            // A connection failure switches the context offline. Outside
                            // online-only mode the whole traced call runs again, presumably
                            // against the offline data source. This retry calls
                            // retrieveAsyncRequest from this listener's stack, not from the
                            // original caller's.
                            if (be.seldetor.emr.client.di.Context.isConnectionException(exception)) {
                                logAsyncRequest(asyncRequest, AsyncResult.CONNECTION_EXCEPTION, commonContext.isOnline(), totalTime, interactive);
                                logException(exception, Level.INFO);
                                commonContext.triggerOffline();
                                if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                                    doAsyncWithTracingCall(task, onSuccess, onFailure, interactive);
                                } else {
                                    // In online-only mode there is no retry. The handler gets
                                    // OnlineOnlyConnectionException, which the default onFailure
                                    // treats as a quiet re-enable of the view.
                                    doOnFailure(onFailure, new OnlineOnlyConnectionException());
                                }
                            } else {
                                // Any failure that is not a connection failure is logged as
                                // FAILURE and handed to onFailure without a retry.
                                logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                                doOnFailure(onFailure, exception);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } finally {
                    responseSpan.end();
                    parentSpan.end();
                }
            });

            // The task is submitted only after the listener is in place, so no state change is
            // missed.
            getExecutor().execute(fxTask);
        } catch (Exception e) {
            parentSpan.recordException(e);
            parentSpan.setStatus(StatusCode.ERROR, "Error in task execution setup");
            parentSpan.end();
            throw e;
        }
    }

    /**
     * Untraced online variant: it times and logs the request, calls the callbacks on the FX
     * thread, and never switches offline or retries.
     */
    private <T> void doAsyncOnlineCall(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure,
                                       final boolean interactive) {
        final long startTime = System.currentTimeMillis();
        final String asyncRequest = retrieveAsyncRequest();
        final Task<T> fxTask = new Task<T>() {
            @Override
            @SuppressWarnings("squid:S1181")
            protected T call() throws Exception {
                try {
                    // The start is logged on the worker thread when the task is picked up,
                    // together with the pool, not at submission.
                    AsyncLoggingUtils.logAsyncRequestStart(asyncRequest, threadPoolExecutor);
                    return task.call();
                } finally {
                    closeEntityManagersSilently();
                }
            }
        };
        fxTask.stateProperty().addListener((observable, oldValue, newValue) -> {

            // The duration counts from the caller's submission, so it includes queue wait as well
            // as run time.
            final long totalTime = System.currentTimeMillis() - startTime;
            switch (newValue) {
                case SUCCEEDED: {
                    logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                    if (onSuccess != null) {
                        try {
                            long start = System.currentTimeMillis();
                            onSuccess.response(fxTask.getValue());
                            // Records how long the success callback took on the client thread,
                            // under the request name plus ".success".
                            AsyncLoggingUtils.logClientThread(asyncRequest + ".success", start);
                        } catch (Exception exception) {
                            doOnFailure(onFailure, exception);
                        }
                    }
                    break;
                }
                // Cancellation and failure share one path. The exception from getException is
                // passed on as it stands.
                case CANCELLED:
                case FAILED: {
                    logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                    final Throwable exception = fxTask.getException();
                    doOnFailure(onFailure, exception);
                    break;
                }
                default:
                    break;
            }
        });

        getExecutor().execute(fxTask);
    }

    /**
     * Future-returning online call with interactive set to true. No callbacks are involved, so the
     * caller reads the result or the failure from the Future.
     */
    protected <T> Future<T> doAsyncOnline(final Callable<T> task) {
        // if tracing is enabled, use the tracing method, otherwise the legacy async method
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            return doAsyncOnlineFutureCallWithTracing(task, true);
        }
        return doAsyncOnlineFutureCall(task, true);
    }

    protected <T> Future<T> doAsyncOnline(final Callable<T> task, final boolean interactive) {
        // if tracing is enabled, use the tracing method, otherwise the legacy async method
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            return doAsyncOnlineFutureCallWithTracing(task, interactive);
        }
        return doAsyncOnlineFutureCall(task, interactive);
    }

    /**
     * Wraps the task so the outcome is logged inside the worker. In normal mode a thrown exception
     * is rethrown, so Future.get reports it. In online-only mode it is logged at WARNING and the
     * Future yields null instead.
     */
    private <T> Future<T> doAsyncOnlineFutureCall(final Callable<T> task, final boolean interactive) {
        final long startTime = System.currentTimeMillis();
        final String asyncRequest = retrieveAsyncRequest();
        // Only Exception is caught. An Error passes through untouched, although the finally block
        // still closes the entity managers.
        Callable<T> loggingWrapper = () -> {
            try {
                AsyncLoggingUtils.logAsyncRequestStart(asyncRequest, threadPoolExecutor);
                final T t = task.call();
                final long totalTime = System.currentTimeMillis() - startTime;
                logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                return t;
            } catch (Exception e) {
                final long totalTime = System.currentTimeMillis() - startTime;
                logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                // The online-only setting is read at failure time, not at submission.
                if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                    throw e;
                } else {
                    logException(e, Level.WARNING);
                    // Online-only -> the failure is only logged.
                    return null;
                }
            } finally {
                closeEntityManagersSilently();
            }
        };
        // submit, unlike execute, keeps the result or the exception in the returned Future.
        return getExecutor().submit(loggingWrapper);
    }

    /**
     * The parent span is ended in the finally block right after submission, so it covers only the
     * set-up. The task span on the worker is linked to it explicitly through parentContext.
     */
    private <T> Future<T> doAsyncOnlineFutureCallWithTracing(final Callable<T> task, final boolean interactive) {

        final long startTime = System.currentTimeMillis();
        final String asyncRequest = retrieveAsyncRequest();

        final Span parentSpan = createAsyncSpan(interactive, asyncRequest, startTime);

        try (Scope scope = parentSpan.makeCurrent()) {
            Callable<T> loggingWrapper = () -> {
                // Context.current() here is the worker's context. The parent span is added to it
                // explicitly, because the caller's scope does not carry over to the worker thread.
                Context parentContext = Context.current().with(parentSpan);
                final Span taskSpan = createTaskExecutionSpan(asyncRequest, parentContext);

                try {
                    AsyncLoggingUtils.logAsyncRequestStart(asyncRequest, threadPoolExecutor);
                    final T t = task.call();
                    final long totalTime = System.currentTimeMillis() - startTime;
                    logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                    return t;
                } catch (Exception e) {
                    final long totalTime = System.currentTimeMillis() - startTime;
                    logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                    if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                        throw e;
                    } else {
                        logException(e, Level.WARNING);
                        // Online-only -> the failure is only logged.
                        return null;
                    }
                } finally {
                    // The task span is ended before the entity managers are closed, so their
                    // closing time is not counted in it.
                    taskSpan.end();
                    closeEntityManagersSilently();
                }
            };
            return getExecutor().submit(loggingWrapper);
        } catch (Exception e) {
            parentSpan.recordException(e);
            parentSpan.setStatus(StatusCode.ERROR, "Error in task execution setup");
            parentSpan.end();
            throw e;
        } finally {
            parentSpan.end();
        }
    }

    /**
     * Perform an asynchronous task.
     *
     * @param task      Task to run. Called from a background thread. If the task
     *                  fails, an error dialog will be shown.
     * @param onSuccess Function to be called after the task completes. This
     *                  function will not be called in case of an error.
     */
    protected <T> void doAsync(final Callable<T> task, final CallResponse<T> onSuccess) {
        // Uses the default onFailure, which means an error dialog appears on failure, as the
        // Javadoc states.
        doAsync(task, onSuccess, onFailure);
    }

    /**
     * Perform an asynchronous task.
     *
     * @param task       Task to run. Called from a background thread. If the task
     *                   fails, an error dialog will be shown.
     * @param onSuccess  Function to be called after the task completes. This
     *                   function will not be called in case of an error.
     * @param interactive if the operation was executed by user interaction or not
     */
    protected <T> void doAsync(final Callable<T> task, final CallResponse<T> onSuccess, final boolean interactive) {
        // Same as above, with the interactive flag passed through.
        doAsync(task, onSuccess, onFailure, interactive);
    }

    /**
     * Perform an asynchronous task without callbacks.
     * <p>
     * Errors are ignored (except logging).
     *
     * @param task Task to run. Called from a background thread. Any exception is
     *             logged.
     * @return Future of the task.
     */
    protected <T> Future<T> doAsync(final Callable<T> task) {
        // Records the request as interactive.
        return doAsync(task, true);
    }

    /**
     * Perform an asynchronous task without callbacks.
     * <p>
     * Errors are ignored (except logging).
     *
     * @param task Task to run. Called from a background thread. Any exception is
     *             logged.
     * @param interactive if the operation was executed by user interaction or not
     * @return Future of the task.
     */
    protected <T> Future<T> doAsync(final Callable<T> task, final boolean interactive) {
        // if tracing is enabled, use the tracing method, otherwise the legacy async method
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            // Both Future variants retry after a connection failure, except in online-only mode.
            return doAsyncFutureWithTracingCall(task, interactive);
        }
        return doAsyncFutureCall(task, interactive);
    }

    /**
     * Performs an asynchronous task without additional callback handling for success or failure scenarios.
     * This method executes the provided task on a background thread and handles
     * connection exceptions by triggering an offline state and retrying the task,
     * unless running in online-only mode.
     *
     * @param task        The callable task to be executed asynchronously.
     * @param interactive if the operation was executed by user interaction or not
     * @return a Future representing the pending completion of the task. The future
     *         completes with the task's result, or null when running in online-only
     *         mode and a connection exception occurs. Other exceptions are rethrown.
     */
    private <T> Future<T> doAsyncFutureCall(final Callable<T> task, final boolean interactive) {
        // startTime belongs to the first attempt. The retry's own duration is derived from it
        // further down.
        final long startTime = System.currentTimeMillis();
        final String asyncRequest = retrieveAsyncRequest();

        // Only one retry is made, and it runs straight away on the same worker thread. An
        // exception from the retry is not caught here. It skips the logging and reaches the
        // Future, with the entity managers still closed in the finally block.
        final Callable<T> retryOfflineWrapper = () -> {
            try {
                AsyncLoggingUtils.logAsyncRequestStart(asyncRequest, threadPoolExecutor);
                final T t = task.call();
                final long totalTime = System.currentTimeMillis() - startTime;
                logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                return t;

            } catch (Exception e) {
                final long totalTime = System.currentTimeMillis() - startTime;
                // A connection failure is logged at INFO as CONNECTION_EXCEPTION before the
                // context is switched offline. That way the log line records the online state the
                // failure happened in.
                if (be.seldetor.emr.client.di.Context.isConnectionException(e)) {
                    logAsyncRequest(asyncRequest, AsyncResult.CONNECTION_EXCEPTION, commonContext.isOnline(), totalTime, interactive);
                    logException(e, Level.INFO);
                    commonContext.triggerOffline();
                    if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                        final T t = task.call();
                        // Subtracts the first attempt from the total. For example, a start at 1000
                        // ms, a failure at 1300 ms (totalTime 300) and a retry ending at 1800 ms
                        // give 1800 - 300 - 1000 = 500, which is the retry alone.
                        final long offlineRetryTime = System.currentTimeMillis() - totalTime - startTime;
                        logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), offlineRetryTime, interactive);
                        return t;
                    } else {
                        // In online-only mode a connection failure resolves the Future to null
                        // rather than to an exception.
                        return null;
                    }
                } else {
                    logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                    // Other failures are logged here at the level chosen by
                    // determineUncaughtExceptionLevel and then rethrown. Future.get therefore
                    // reports them as well.
                    logUncaughtException(e);
                    throw e;
                }
            } finally {
                // The finally block runs once, after both attempts. The managers used by the first
                // attempt therefore stay open during the retry.
                closeEntityManagersSilently();
            }
        };

        return getExecutor().submit(retryOfflineWrapper);
    }

    /**
     * Perform an asynchronous task without callbacks.
     * <p>
     * Errors are ignored (except logging).
     *
     * @param task Task to run. Called from a background thread. Any exception is
     *             logged.
     * @param interactive if the operation was executed by user interaction or not
     * @return Future of the task.
     */
    private <T> Future<T> doAsyncFutureWithTracingCall(final Callable<T> task, final boolean interactive) {

        // Follows the same retry rules as doAsyncFutureCall, with a parent span and a task span
        // added.
        final long startTime = System.currentTimeMillis();
        final String asyncRequest = retrieveAsyncRequest();

        final Span parentSpan = createAsyncSpan(interactive, asyncRequest, startTime);

        try (Scope scope = parentSpan.makeCurrent()) {
            final Callable<T> retryOfflineWrapper = () -> {
                // The parent is attached explicitly because this lambda runs on a worker thread.
                Context parentContext = Context.current().with(parentSpan);
                final Span taskSpan = createTaskExecutionSpan(asyncRequest, parentContext);
                try {
                    AsyncLoggingUtils.logAsyncRequestStart(asyncRequest, threadPoolExecutor);
                    final T t = task.call();
                    final long totalTime = System.currentTimeMillis() - startTime;
                    logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                    return t;

                } catch (Exception e) {
                    final long totalTime = System.currentTimeMillis() - startTime;
                    if (be.seldetor.emr.client.di.Context.isConnectionException(e)) {
                        logAsyncRequest(asyncRequest, AsyncResult.CONNECTION_EXCEPTION, commonContext.isOnline(), totalTime, interactive);
                        logException(e, Level.INFO);
                        commonContext.triggerOffline();
                        if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                            final T t = task.call();
                            final long offlineRetryTime = System.currentTimeMillis() - totalTime - startTime;
                            logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), offlineRetryTime, interactive);
                            return t;
                        } else {
                            return null;
                        }
                    } else {
                        logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                        logUncaughtException(e);
                        throw e;
                    }
                } finally {
                    taskSpan.end();
                    closeEntityManagersSilently();
                }
            };

            // The parent span is ended in the finally block below as soon as the task is queued,
            // so only the worker's task span covers the run itself.
            return getExecutor().submit(retryOfflineWrapper);

        } catch (Exception e) {
            parentSpan.recordException(e);
            parentSpan.setStatus(StatusCode.ERROR, "Error in task execution setup");
            parentSpan.end();
            throw e;
        } finally {
            parentSpan.end();
        }
    }

    /**
     * Perform a task that first shows a confirmation dialog before performing
     * the actual task.
     *
     * @param confirmationMessage key of the message showed to the user in the
     *                            confirmation window.
     * @param task                Operation to perform when the user confirms.
     * @param onSuccess           Optional function to call after the task completed
     *                            successfully. May be <code>null</code>.
     * @param onCancel            Runnable that is called when the user denies the
     *                            confirmation.
     */
    protected <T> void doAsyncAfterConfirmation(final String confirmationMessage, final Callable<T> task, final CallResponse<T> onSuccess,
                                                final Runnable onCancel) {
        // The argument is a message key, translated through I18NUtility before it is shown. Any
        // dialog result other than OK counts as a refusal. onCancel is called without a null
        // check, so callers must always supply one. Confirmed work goes through doAsync with the
        // default onFailure.
        dialogs.message(I18NUtility.getMessage(confirmationMessage), null, true, result -> {
            if (result == Dialogs.DialogResult.OK) {
                doAsync(task, onSuccess);
            } else {
                onCancel.run();
            }
        });
    }

    /**
     * Perform a task on the JavaFX UI thread.
     *
     * @param task The task to perform. It is run directly when already on the
     *             JavaFX UI thread, otherwise it is scheduled there.
     */
    protected void doSync(final Runnable task) {
        doSync(task, false);
    }

    /**
     * Perform a task on the JavaFX UI thread.
     *
     * @param task      The task to perform.
     * @param forceLater Force the task to be scheduled with {@link Platform#runLater(Runnable)},
     *                  even if it is already on the JavaFX UI thread.
     */
    protected void doSync(final Runnable task, final boolean forceLater) {
        // From a background thread the task is always queued. On the FX thread it runs inline,
        // unless forceLater asks for it to be queued behind pending UI events.
        if (forceLater || !Platform.isFxApplicationThread()) {
            Platform.runLater(task);
        } else {
            task.run();
        }
    }

    /**
     * Delegate to {@link ControllerUtil#retryWhenOffline(Callable, CommonContext)}.
     *
     * @param task The task to perform.
     * @see ControllerUtil#retryWhenOffline(Callable, CommonContext)
     */
    protected <T> T retryWhenOffline(final Callable<T> task) throws Exception {
        // This variant is synchronous and runs on the calling thread. The offline fallback is
        // handled by ControllerUtil against the shared commonContext.
        return ControllerUtil.retryWhenOffline(task, commonContext);
    }

    /**
     * Every async variant reads the executor through this getter, so a subclass can override it to
     * use a different executor.
     */
    protected ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Method injection, which runs after construction, sets the executor.
     */
    @Inject
    protected void setExecutor(final ExecutorService executor) {
        this.executor = executor;
    }

    @Inject
    public void setThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
        this.threadPoolExecutor = threadPoolExecutor;
    }

    protected void logException(final Throwable exception, final Level level) {
        // Logs at the level the caller chooses, whereas logUncaughtException picks the level from
        // the exception type.
        EMRApp.logException(LOG, exception, level);
    }

    protected void logUncaughtException(final Throwable exception) {
        // A null exception is ignored, so a null getException from a state listener causes no log
        // entry.
        if (exception == null) {
            return;
        }
        final Level level = determineUncaughtExceptionLevel(exception);
        // The exception's message becomes the log text, and the full stack trace is attached.
        LOG.log(level, exception.getMessage(), exception);
    }

    /**
     * The request name is passed in rather than looked up again. The retry below can then reuse
     * the original caller's name, even though it starts from inside a listener.
     */
    private <T> void doAsyncCall(final Callable<T> task, final CallResponse<T> onSuccess, final CallResponse<Throwable> onFailure,
                                 final boolean interactive, final String asyncRequest) {
        final long startTime = System.currentTimeMillis();
        final Task<T> fxTask = new Task<T>() {

            @Override
            protected T call() throws Exception {
                try {
                    AsyncLoggingUtils.logAsyncRequestStart(asyncRequest, threadPoolExecutor);
                    return task.call();
                } finally {
                    closeEntityManagersSilently();
                }
            }

        };
        // On the FX thread only terminal states run the callbacks. Each attempt keeps its own
        // startTime, so a retried request logs separate durations.
        fxTask.stateProperty().addListener((observable, oldValue, newValue) -> {

            final long totalTime = System.currentTimeMillis() - startTime;
            switch (newValue) {
                case SUCCEEDED: {
                    logAsyncRequest(asyncRequest, AsyncResult.SUCCESS, commonContext.isOnline(), totalTime, interactive);
                    if (onSuccess != null) {
                        try {
                            long start = System.currentTimeMillis();
                            onSuccess.response(fxTask.getValue());
                            AsyncLoggingUtils.logClientThread(asyncRequest + ".success", start);
                        } catch (Exception exception) {
                            doOnFailure(onFailure, exception);
                        }
                    }
                    break;
                }
                case CANCELLED:
                case FAILED: {
                    final Throwable exception = fxTask.getException();
                    final Throwable cause = exception.getCause();

                    // The client version reported by an UpgradeClientException is published
                    // whether that exception arrived directly or wrapped one level deep.
                    if (exception instanceof UpgradeClientException clientException1) {
                        commonContext.setAvailableClientVersion(clientException1.getExpectedVersion());
                    } else if (cause instanceof UpgradeClientException clientException) {
                        commonContext.setAvailableClientVersion(clientException.getExpectedVersion());
                    }
                    if (be.seldetor.emr.client.di.Context.isConnectionException(exception)) {
                        logAsyncRequest(asyncRequest, AsyncResult.CONNECTION_EXCEPTION, commonContext.isOnline(), totalTime, interactive);
                        logException(exception, Level.INFO);
                        // The context is switched offline before the retry, so the repeated task
                        // finds the client already offline.
                        commonContext.triggerOffline();
                        if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                            // Runs the whole async cycle again with the same callbacks and the
                            // same request name. Each call submits a new JavaFX Task.
                            doAsyncCall(task, onSuccess, onFailure, interactive, asyncRequest);
                        } else {
                            // In online-only mode the caller gets OnlineOnlyConnectionException
                            // instead of a retry.
                            doOnFailure(onFailure, new OnlineOnlyConnectionException());
                        }
                    } else {
                        logAsyncRequest(asyncRequest, AsyncResult.FAILURE, commonContext.isOnline(), totalTime, interactive);
                        doOnFailure(onFailure, exception);
                    }
                    break;
                }
                default:
                    break;
            }
        });
        getExecutor().execute(fxTask);
    }

    /**
     * Every failure report goes through here. A missing handler is not an error: the exception is
     * logged at its computed level instead.
     */
    private void doOnFailure(final CallResponse<Throwable> onFailure, final Throwable exception) {
        if (onFailure != null) {
            long start = System.currentTimeMillis();
            onFailure.response(exception);
            // The handler's run time is logged under its class's simple name plus ".failure".
            AsyncLoggingUtils.logClientThread(onFailure.getClass().getSimpleName() + ".failure", start);
        } else {
            logUncaughtException(exception);
        }
    }

    protected void logAsyncRequest(final String asyncRequest, final AsyncResult result, final boolean online, long duration,
                                   final boolean interactive) {
        // Both sinks receive the same name, result, online state and duration. Only the
        // performance agent also gets the interactive flag.
        AsyncLoggingUtils.logAsyncRequest(asyncRequest, result, online, duration);
        // The agent is looked up from the injector on every call rather than kept in a field.
        injector.getInstance(ClientPerformanceLoggingAgent.class).recordAsyncRequest(asyncRequest, result, online, duration, interactive);
    }

    /**
     * Names the request after the first application stack frame outside this class,
     * as "SimpleClassName.method:line".
     */
    private String retrieveAsyncRequest() {
        try {
            // The first frames belong to Thread.getStackTrace and to this class. The filters below
            // skip them.
            final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                // A frame qualifies only when its method name contains neither "doAsync" nor
                // "retrieveAsyncRequest", its class name does not contain ".ControllerImpl", and
                // its class is in a be.seldetor package. The last filter drops JDK and JavaFX
                // frames. A subclass method whose name contains "doAsync" is skipped as well, so
                // the name comes from the frame that called it.
                if (!stackTraceElement.getMethodName().contains("doAsync") && !stackTraceElement.getMethodName().contains("retrieveAsyncRequest")
                        && !stackTraceElement.getClassName().contains(".ControllerImpl") && stackTraceElement.getClassName().contains("be.seldetor")) {
                    String completeClassName = stackTraceElement.getClassName();
                    String simpleClassName = completeClassName.substring(completeClassName.lastIndexOf(".") + 1);

                    return simpleClassName + "." + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber();
                }
            }
            // Returns an empty name when no frame matches, for example when the call comes from a
            // listener whose stack has no application frame outside this class.
            return "";
        } catch (Exception e) {
            // Failing to name a request must never stop the task, so the error is only logged at
            // FINE.
            logException(e, Level.FINE);
            return "";
        }
    }

    protected void closeEntityManagersSilently() {
        try {
            // Each provider is closed in its own try block, so a failure on the first still lets
            // the second be closed.
            injector.getInstance(EntityManagerProvider.class).closeLocalThread();
        } catch (RuntimeException e) {
            // Only RuntimeException is caught and logged at WARNING. An Error still propagates.
            LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
        }
        try {
            injector.getInstance(LookupEntityManagerProvider.class).closeLocalThread();
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
        }
    }

    private Tracer getTracer() {
        // Uses the globally registered OpenTelemetry instance under the instrumentation name
        // "emr-client". If none has been registered, the global API hands out no-op spans.
        return GlobalOpenTelemetry.getTracer("emr-client");
    }

    private Span createTaskDelayExecutionSpan(final String asyncRequest, final Context parentContext) {
        // The parent is set explicitly because this span is started on one thread and ended on a
        // worker thread.
        return getTracer().spanBuilder("Task Delay Execution: " + asyncRequest)
                .setParent(parentContext)
                .setAttribute("request.name", asyncRequest)
                .startSpan();
    }

    private Span createTaskExecutionSpan(final String asyncRequest, final Context parentContext) {
        // Started on the worker thread. parentContext links it to the request's parent span.
        return getTracer().spanBuilder("Task Execution: " + asyncRequest)
                .setParent(parentContext)
                .setAttribute("request.name", asyncRequest)
                .startSpan();
    }

    private Span createTaskResponseSpan(final String asyncRequest, final Context parentContext, final Worker.State newValue) {
        // The state goes into the name. For a failed request the name reads "Task Response
        // [FAILED]: " followed by the request name.
        return getTracer().spanBuilder(String.format("Task Response [%s]: %s", newValue.name(), asyncRequest))
                .setParent(parentContext)
                .setAttribute("request.name", asyncRequest)
                .startSpan();
    }

    private Span createAsyncSpan(final boolean interactive, final String asyncRequest, final long startTime) {
        // No explicit parent is set, so the span takes whatever span is current on the calling
        // thread as its parent.
        return getTracer().spanBuilder("Async: " + asyncRequest)
                .setAttribute("request.name", asyncRequest)
                .setAttribute("interactive", interactive)
                .setAttribute("start.time", startTime)
                .startSpan();
    }

    private Span createAsyncOnlineSpan(final boolean interactive, final String asyncRequest, final long startTime) {
        // Differs from createAsyncSpan only in its name, which separates online requests in
        // traces.
        return getTracer().spanBuilder("Async online: " + asyncRequest)
                .setAttribute("request.name", asyncRequest)
                .setAttribute("interactive", interactive)
                .setAttribute("start.time", startTime)
                .startSpan();
    }

}
