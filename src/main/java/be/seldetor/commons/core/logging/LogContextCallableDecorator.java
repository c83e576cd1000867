/*
 * Carries the caller's log context to another thread: decorate captures the current Application
 * and a copy of the MDC, and the returned Callable installs both before running the task and
 * clears them afterwards.
 */
package be.seldetor.commons.core.logging;

import be.seldetor.commons.core.concurrent.CallableDecorator;
import be.seldetor.commons.core.context.Application;
import be.seldetor.commons.core.context.ApplicationContextHolder;

import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;

public class LogContextCallableDecorator implements CallableDecorator {

    @Override
    public <T> Callable<T> decorate(final Callable<T> callable) {
        Validate.notNull(callable);

        // Read at decorate time, so decorate must be called on the thread whose context should be
        // carried over.
        Application application = ApplicationContextHolder.getApplication();

        Map<String, String> contextMap = LogContext.getContextMap();

        return () -> {
            ApplicationContextHolder.setApplication(application);

            LogContext.setContextMap(contextMap);

            try {
                return callable.call();

            } finally {
                // Runs even on failure, so worker threads do not keep the copied principal,
                // correlation id or application.
                LogContext.clearMDC();

            }
        };
    }

}
