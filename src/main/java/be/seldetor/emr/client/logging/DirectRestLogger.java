/*
 * Sends client log messages to a server REST endpoint in batches, and falls back to
 * java.util.logging when REST is unavailable or a send fails. Every public info, warn and error
 * overload goes through send. send fills {} placeholders, sanitizes the text, wraps it in a
 * LogRequest with the client version and optional metadata, and queues it. The queue is drained
 * every 20 s by a fixed-rate task, at once when it reaches 10 entries or the caller asks for a
 * flush, and one last time in shutdown. restClient and context arrive through setters after
 * construction, and until both are set every message goes only to the local log.
 */
package be.seldetor.emr.client.logging;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.LogRequest;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import lombok.Setter;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.message.ParameterizedMessage;

@Singleton
public class DirectRestLogger extends ServiceBase {

    /**
     * The limit is applied after control characters are replaced. Longer messages are cut here and
     * get an ellipsis appended.
     */
    private final static int MAX_MESSAGE_LENGTH = 2000;
    private static final Logger LOG = Logger.getLogger(DirectRestLogger.class.getName());
    private static final String INFO = "INFO";
    private static final String WARN = "WARN";
    private static final String ERROR = "ERROR";
    /**
     * Queue size at or above which send starts an immediate drain.
     */
    private final static int BATCH_SIZE = 10;
    private final static int LOG_FLUSH_INTERVAL_SECONDS = 20;

    private final String clientVersion;
    private final ScheduledExecutorService scheduledExecutorService;
    /**
     * The queue is unbounded and thread-safe between the calling threads and the executor.
     */
    private final BlockingQueue<LogRequest> logQueue = new LinkedBlockingQueue<>();
    @Setter
    private RestClient restClient;
    @Setter
    private LocalContext context;
    private ScheduledFuture<?> periodicLogFlushTask;

    @Inject
    public DirectRestLogger(final ScheduledExecutorService scheduledExecutorService) {
        this.scheduledExecutorService = scheduledExecutorService;
        // Read once and stamped on every request.
        this.clientVersion = Configuration.getProperty("version");
        // Scheduling starts in the constructor, before the setters run. This is harmless because
        // messages are queued only once both restClient and context are set, and sendLogs returns
        // at once on an empty queue.
        startPeriodicLogFlushing();
    }

    private void startPeriodicLogFlushing() {
        // Periodically flush logs every 20 seconds
        periodicLogFlushTask = scheduledExecutorService.scheduleAtFixedRate(this::sendLogs, LOG_FLUSH_INTERVAL_SECONDS, LOG_FLUSH_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    @PreDestroy
    public void shutdown() {
        if (periodicLogFlushTask != null) {
            periodicLogFlushTask.cancel(false);
        }
        // The final drain runs on the calling thread, after the periodic task is cancelled.
        // cancel(false) lets a run already in progress finish.
        sendLogs();
    }

    public void info(final String message, final String... args) {
        send(INFO, message, false, null, args);
    }

    public void warn(final String message, final String... args) {
        send(WARN, message, false, null, args);
    }

    public void error(final String message, final String... args) {
        send(ERROR, message, false, null, args);
    }

    /**
     * Overloads that take a Throwable format the message here and pass no args, so the second
     * format in send returns the text unchanged.
     */
    public void error(final String message, final Throwable exception) {
        send(ERROR, format(message, exception), false, null);
    }

    public void info(final String message, final Map<String, String> metadata, final String... args) {
        send(INFO, message, false, metadata, args);
    }

    public void warn(final String message, final Map<String, String> metadata, final String... args) {
        send(WARN, message, false, metadata, args);
    }

    public void error(final String message, final Map<String, String> metadata, final String... args) {
        send(ERROR, message, false, metadata, args);
    }

    public void error(final String message, final Map<String, String> metadata, final Throwable exception) {
        send(ERROR, format(message, exception), false, metadata);
    }

    /**
     * flush=true starts a drain at once, whatever the queue size, but only on the REST path.
     */
    public void info(final String message, final boolean flush, final String... args) {
        send(INFO, message, flush, null, args);
    }

    public void warn(final String message, final boolean flush, final String... args) {
        send(WARN, message, flush, null, args);
    }

    public void error(final String message, final boolean flush, final String... args) {
        send(ERROR, message, flush, null, args);
    }

    public void error(final String message, final boolean flush, final Throwable exception) {
        send(ERROR, format(message, exception), flush, null);
    }

    public void info(final String message, final Map<String, String> metadata, final boolean flush, final String... args) {
        send(INFO, message, flush, metadata, args);
    }

    public void warn(final String message, final Map<String, String> metadata, final boolean flush, final String... args) {
        send(WARN, message, flush, metadata, args);
    }

    public void error(final String message, final Map<String, String> metadata, final boolean flush, final String... args) {
        send(ERROR, message, flush, metadata, args);
    }

    public void error(final String message, final Map<String, String> metadata, final boolean flush, final Throwable exception) {
        send(ERROR, format(message, exception), flush, metadata);
    }

    private void send(final String level, final String message, final boolean forceFlush, final Map<String, String> metadata, final String... args) {
                
        // For example, "user {} failed" with "x" becomes "user x failed". With no args the message
        // is used as is.
        var formattedMessage = format(message, args);
        var sanitized = sanitize(formattedMessage);
        // Messages that are null, empty, or only whitespace and control characters are dropped
        // completely: they are neither sent nor logged locally.
        if (sanitized.isEmpty()) {
            return;
        }
        LogRequest body = new LogRequest();
        body.setLevel(level);
        body.setMessage(sanitized);
        body.setClientVersion(clientVersion);
        if (metadata != null) {
            body.setMetadata(metadata);
        }

        // The REST path needs both setters to have run, the client not to be working offline until
        // the next login, and the disabling feature flag to be off. Otherwise the message is
        // written locally at once.
        if (context != null && restClient != null
                && !context.isWorkingOfflineUntilNextLogin()
                && !context.isFeatureFlagEnabled("emrserver.client.rest.logging.disabled")) {
            logQueue.offer(body);
            // For example, the ninth queued message triggers nothing, and the tenth reaches 10 and
            // submits sendLogs to the executor.
            if (logQueue.size() >= BATCH_SIZE || forceFlush) {
                scheduledExecutorService.execute(this::sendLogs);
            }
        } else {
            regularLog(body);
        }
    }

    private void sendLogs() {
        if (logQueue.isEmpty()) {
            return;
        }
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.log");
        List<LogRequest> batch = new ArrayList<>();
        // drainTo moves each queued request into exactly one batch, so runs that overlap never
        // send the same entry twice.
        logQueue.drainTo(batch);

        try {
            Response response = restClient.resource()
                    .path(wsPath)
                    .request(restClient.getDefaultMediaType())
                    .accept(restClient.getDefaultMediaType())
                    .post(Entity.entity(batch, restClient.getDefaultMediaType()));
            // An exception from the post or from checkPostOK goes to the catch below.
            checkPostOK(response);
            response.close();
        } catch (Exception e) {
            // A failed batch is not put back on the queue. Each entry is written locally at its
            // own level instead, without its metadata or client version.
            LOG.severe(String.format("Failed to send log message to %s: %s", wsPath, e.getMessage()));
            // fallback to regular logging
            batch.forEach(this::regularLog);
        }
    }

    private String format(final String message, final Throwable exception) {
        if (exception == null) {
            return message;
        }
        // Only text is kept: the throwable's stack trace, when no placeholder took it, follows
        // the formatted message. The throwable itself is not stored in the LogRequest.
        var parameterized = new ParameterizedMessage(message, exception);
        if (parameterized.getThrowable() == null) {
            return parameterized.getFormattedMessage();
        }
        return parameterized.getFormattedMessage() + " " + ExceptionUtils.getStackTrace(exception);
    }

    private String format(final String message, final String[] args) {
        if (args == null || args.length == 0) {
            return message;
        }
        return new ParameterizedMessage(message, args).getFormattedMessage();
    }

    private String sanitize(String input) {
        if (input == null) {
            return "";
        }
        // 1. Remove control characters (newlines, tabs, etc.) + trim whitespace
        String s = input.replaceAll("\\p{Cntrl}", " ").trim();
        // 2. Truncate to 2000 characters
        if (s.length() > MAX_MESSAGE_LENGTH) {
            // The result can be at most 2001 characters: the first 2000 plus the ellipsis.
            s = s.substring(0, MAX_MESSAGE_LENGTH) + "…"; // Unicode ellipsis        
        }
        return s;
    }

    private void regularLog(LogRequest logRequest) {
        // The level is always one of the three constants set in send, so exactly one branch runs.
        switch (logRequest.getLevel()) {
            case INFO -> LOG.info(logRequest.getMessage());
            case WARN -> LOG.warning(logRequest.getMessage());
            case ERROR -> LOG.severe(logRequest.getMessage());
        }
    }

}
