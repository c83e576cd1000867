/*
 * Forwards messages to the Log4j2 logger OTEL_LOGGER, placing the key/value pairs of a map in the
 * thread's ThreadContext for the duration of each call so that appenders can read them. The plain
 * overloads use the map {service.type: default}, while the WithContext methods take the caller's
 * map. withContext saves any entries it overwrites, applies the map, runs the log call, and
 * restores the thread's earlier state even if the call throws.
 */
package be.seldetor.emr.client.logging;

import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

/**
 * Give an interface for the Log4j2 logger named OTEL_LOGGER.
 */
@Singleton
public class OtelLogger {

    private static final Logger LOG_OTEL = LogManager.getLogger("OTEL_LOGGER");

    public void info(final String message) {
        // Map.of gives an immutable single-entry map with no null key or value.
        infoWithContext(message, Map.of("service.type", "default"));
    }

    /**
     * The args are passed on as Log4j parameters that fill {} placeholders in the message.
     */
    public void info(final String message, final Object... args) {
        infoWithContext(message, Map.of("service.type", "default"), args);
    }

    public void info(final String message, final Throwable throwable) {
        infoWithContext(message, throwable, Map.of("service.type", "default"));
    }

    public void warn(final String message) {
        warnWithContext(message, Map.of("service.type", "default"));
    }

    public void warn(final String message, final Throwable throwable) {
        warnWithContext(message, throwable, Map.of("service.type", "default"));
    }

    public void error(final String message) {
        errorWithContext(message, Map.of("service.type", "default"));
    }

    public void error(final String message, final Throwable throwable) {
        errorWithContext(message, throwable, Map.of("service.type", "default"));
    }

    public void infoWithContext(final String message, final Map<String, String> context, final Object... args) {
        withContext(context, () -> LOG_OTEL.info(message, args));
    }

    public void infoWithContext(final String message, final Throwable throwable, final Map<String, String> context) {
        withContext(context, () -> LOG_OTEL.info(message, throwable));
    }

    public void warnWithContext(final String message, final Map<String, String> context) {
        withContext(context, () -> LOG_OTEL.warn(message));
    }

    public void warnWithContext(final String message, final Throwable throwable, final Map<String, String> context) {
        withContext(context, () -> LOG_OTEL.warn(message, throwable));
    }

    public void errorWithContext(final String message, final Map<String, String> context) {
        withContext(context, () -> LOG_OTEL.error(message));
    }

    public void errorWithContext(final String message, final Throwable throwable, final Map<String, String> context) {
        withContext(context, () -> LOG_OTEL.error(message, throwable));
    }

    private void withContext(final Map<String, String> context, final Runnable loggingAction) {
        Objects.requireNonNull(loggingAction, "loggingAction is required");

        // Holds the earlier values of keys that already existed, so they can be put back
        // afterwards.
        Map<String, String> previousValues = new HashMap<>();

        if (context != null && !context.isEmpty()) {
            context.forEach((key, value) -> {
                // Null keys are ignored when the map is applied.
                if (key == null) {
                    return;
                }
                if (ThreadContext.containsKey(key)) {
                    previousValues.put(key, ThreadContext.get(key));
                }
                if (value != null) {
                    ThreadContext.put(key, value);
                } else {
                    // A null value hides the key only for this call. Its earlier value, if any, is
                    // restored in the finally block.
                    ThreadContext.remove(key);
                }
            });
        }

        // finally makes sure the restore happens even when the logging call throws.
        try {
            loggingAction.run();
        } finally {
            if (context != null && !context.isEmpty()) {
                context.keySet().forEach(key -> {
                    // For example, with service.type=batch before the call, the event sees
                    // "default" and the thread sees "batch" again afterwards. Keys that did not
                    // exist before are removed, so the map leaves no entries behind.
                    if (previousValues.containsKey(key)) {
                        ThreadContext.put(key, previousValues.get(key));
                    } else {
                        ThreadContext.remove(key);
                    }
                });
            }
        }
    }
}
